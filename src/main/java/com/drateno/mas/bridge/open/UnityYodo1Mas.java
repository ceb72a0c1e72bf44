/*
 * Static facade that forwards each ad, privacy-consent and reward-game call to one shared
 * Yodo1MasAdapter, which is created lazily by whichever method runs first. Short overloads fill
 * the extra string argument with "default" and delegate to the full form, so adapter traffic
 * passes through the longer variants. Nothing here makes initSDK run before the show or ready
 * calls. Each method only makes sure an adapter object exists before using it.
 */
package com.drateno.mas.bridge.open;

import android.app.Activity;

import com.drateno.mas.bridge.adapter.Yodo1MasAdapter;

public class UnityYodo1Mas {

	/**
	 * Shared by all static methods. It stays null until checkMasAdapter first runs, and the same
	 * instance is then reused by every later call.
	 */
	private static Yodo1MasAdapter mMasAdapter;

	/**
	 * Called at the top of every public method that reaches the adapter, so callers need no
	 * separate setup step before any of them.
	 */
	private static void checkMasAdapter() {
		if (mMasAdapter == null) {
			mMasAdapter = new Yodo1MasAdapter();
		}
	}

	/**
	 * Passes the activity and key straight through. A repeated call reuses the existing adapter
	 * and calls init on it again.
	 */
	public static void initSDK(Activity activity, String appKey) {
		checkMasAdapter();
		mMasAdapter.init(activity, appKey);
	}

	public static void setLogEnable(boolean enable) {
		checkMasAdapter();
		mMasAdapter.setLogEnable(enable);
	}

	public static void setUserConsent(boolean consent) {
		checkMasAdapter();
		mMasAdapter.setUserConsent(consent);
	}

	public static void setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
		checkMasAdapter();
		mMasAdapter.setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent);
	}

	public static void setDoNotSell(boolean doNotSell) {
		checkMasAdapter();
		mMasAdapter.setDoNotSell(doNotSell);
	}

	/**
	 * Shorthand that supplies "default" as the third argument, e.g. showVideo("a", "b") becomes
	 * showVideo("a", "b", "default").
	 */
	public static void showVideo(String adId, String shortName) {
		showVideo(adId, shortName, "default");
	}

	public static void showVideo(String adId, String shortName, String jsonString) {
		checkMasAdapter();
		mMasAdapter.showVideo(adId, shortName, jsonString);
	}

	public static boolean videoIsReady() {
		checkMasAdapter();
		return mMasAdapter.videoIsReady();
	}

	public static void showInterstitial(String adId, String shortName) {
		showInterstitial(adId, shortName, "default");
	}

	public static void showInterstitial(String adId, String shortName, String jsonString) {
		checkMasAdapter();
		mMasAdapter.showInterstitial(adId, shortName, jsonString);
	}

	public static boolean interstitialIsReady() {
		checkMasAdapter();
		return mMasAdapter.interstitialIsReady();
	}

	/**
	 * Supplies "default" for jsonString. The public parameter order here differs from the
	 * adapter's order.
	 */
	public static void showNativeAd(String adId, float x, float y, float width, float height, String cached) {
		showNativeAd(adId, "default", x, y, width, height, cached);
	}

	public static void showNativeAd(String adId, String jsonString, float x, float y, float width, float height, String cached) {
		checkMasAdapter();
		// The arguments are reordered for the adapter: cached moves ahead of jsonString, while the
		// four floats keep their x, y, width, height order.
		mMasAdapter.showNative(adId, cached, jsonString, x, y, width, height);
	}

	public static void removeNativeAd() {
		checkMasAdapter();
		mMasAdapter.removeNative();
	}

	public static boolean nativeIsReady() {
		checkMasAdapter();
		return mMasAdapter.nativeIsReady();
	}

	public static void showBanner(String adId, String shortName) {
		showBanner(adId, shortName, "default");
	}

	public static void showBanner(String adId, String shortName, String jsonString) {
		checkMasAdapter();
		mMasAdapter.showBanner(adId, shortName, jsonString);
	}

	/**
	 * The int is passed unchanged, so the meaning of each value is decided by the adapter.
	 */
	public static void setBannerAlign(int bannerAlign) {
		checkMasAdapter();
		mMasAdapter.setBannerAlign(bannerAlign);
	}

	public static void hideBanner() {
		checkMasAdapter();
		mMasAdapter.hideBanner();
	}

	public static void removeBanner() {
		checkMasAdapter();
		mMasAdapter.removeBanner();
	}

	public static boolean bannerIsReady() {
		checkMasAdapter();
		return mMasAdapter.bannerIsReady();
	}


	public static boolean isRewardGameEnable() {
		checkMasAdapter();
		return mMasAdapter.isRewardGameEnable();
	}

	/**
	 * Takes its own appKey argument, because this class stores no key from initSDK.
	 */
	public static void showRewardGame(String appKey, String channelId) {
		checkMasAdapter();
		mMasAdapter.showRewardGame(appKey, channelId);
	}
}
