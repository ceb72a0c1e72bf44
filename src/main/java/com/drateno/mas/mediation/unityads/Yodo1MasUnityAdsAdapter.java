/*
 * Connects the Unity Ads SDK to MAS mediation. initSDK starts the SDK once, pushing the privacy
 * choices into its metadata first, and reports success or failure through the base callbacks.
 * isInitSDK holds only when both the base class and the SDK count as initialised. The adapter
 * offers reward, interstitial and banner adapter classes and returns null for app open, native and
 * rewarded interstitial. Privacy changes are pushed again through updatePrivacy.
 */
package com.drateno.mas.mediation.unityads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

/**
 * Binds Unity Ads into MAS mediation; it supplies reward, interstitial and banner adapters. The SDK
 * starts with config.appId as its game id.
 */
public class Yodo1MasUnityAdsAdapter extends Yodo1MasAdapterBase {

    /**
     * Pushes the GDPR, CCPA and COPPA choices from Yodo1MasHelper into the SDK's metadata.
     */
    public static void setUnityAdsPrivacy(Context context) {
        Yodo1MasHelper helper = Yodo1MasHelper.getInstance();
        MetaData metaData = new MetaData(context);
        metaData.set("gdpr.consent", helper.isGDPRUserConsent());
        // Unity takes CCPA as consent, so "do not sell" is inverted.
        metaData.set("privacy.consent", !helper.isCCPADoNotSell());
        // A COPPA age-restricted user is flagged as non-behavioural, so the SDK gets true for that
        // case.
        metaData.set("user.nonbehavioral", helper.isCOPPAAgeRestricted());
        // The values set above reach the SDK only after commit.
        metaData.commit();
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);

        // Already initialised: the callback succeeds at once and the SDK is not started again.
        if (isInitSDK()) {
            initSucceeded(callback);
            return;
        }

        // Without a game id the SDK can't start, so the failure is reported and initialize is
        // never called.
        if (TextUtils.isEmpty(config.appId)) {
            initFailed(callback, "config.appId is null");
            return;
        }

        // Privacy metadata is set before initialize, so the SDK starts with the current consent
        // values.
        updatePrivacy();
        // The third argument is test mode, which stays off.
        UnityAds.initialize(applicationContext, config.appId, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                Yodo1MasLog.d(TAG, "method: onInitializationComplete, init successful");
                initSucceeded(callback);
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                String s = "method: onInitializationFailed, error: " + error + ", message: " + message;
                Yodo1MasLog.d(TAG, s);
                initFailed(callback, s);
            }
        });
    }

    @Override
    public boolean isInitSDK() {
        // Both the base flag and UnityAds.isInitialized must be true, so a base flag alone doesn't
        // skip a real SDK start.
        return super.isInitSDK() && UnityAds.isInitialized();
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();

        // Uses the application context from Yodo1MasHelper rather than an activity, because this
        // call takes no activity.
        setUnityAdsPrivacy(Yodo1MasHelper.getInstance().getApplication());
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasUnityAdsRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasUnityAdsInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasUnityAdsBannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        // A null class means Unity Ads offers no adapter for this ad type.
        return null;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return null;
    }

    @Override
    public String networkName() {
        return "Unity Ads";
    }

    @Override
    public String getAdvertCode() {
        return "unityads";
    }

    @Override
    public String getMediationVersion() {
        // A fixed adapter version string, unlike getSDKVersion, which asks the SDK at run time.
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public String getSDKVersion() {
        return UnityAds.getVersion();
    }
}
