/*
 * Shows Yandex sticky banners for the mediation layer, stepping through a list of ad ids.
 * loadBannerAdvert builds a BannerAdView for the current id, reuses it while the id stays the
 * same, sizes it through getAdSize, and starts a load unless one is running. The shared listener
 * marks the banner LOADED on success. On failure it moves to the next id and retries after a
 * delay, reporting an error only after the last placement fails. dismissBannerAdvert(true)
 * destroys the view and resets bannerState and advertAdapterState, so the next load starts fresh.
 */
package com.drateno.mas.mediation.yandex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

public class Yodo1MasYandexBannerAdapter extends Yodo1MasBannerAdapterBase {

    /**
     * Unit id the current view was built for; comparing against it decides whether a new view is
     * needed.
     */
    private String currBannerUnitId;
    private BannerAdView bannerAd;

    public Yodo1MasYandexBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();
        // Needs both a view and a finished load, so a banner that is still LOADING or has failed
        // reports false.
        return bannerAd != null && bannerState == Yodo1MasAdapterBase.AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        // When the owning network adapter exists but its SDK is not initialized, the method
        // returns with no load and no callback; a null relateAdapter skips this check.
        if (null != relateAdapter) {
            if (!relateAdapter.isInitSDK()) {
                return;
            }
        }
        Yodo1MasAdapterBase.AdId adId = getBannerAdId();
        // The price check runs only when the ad id carries an object, and a failed check is handed
        // to handlePricyNotAbaliable instead of loading.
        if (adId != null && adId.object != null) {
            if (!isPriceValuable(adId)) {
                handlePricyNotAbaliable();
                return;
            }
        }
        if (adId != null && !TextUtils.isEmpty(adId.adId)) {
            // A view is rebuilt only when the id changes, for example after nextBanner picks
            // another placement; the same id reuses the existing view and its listener.
            if (TextUtils.isEmpty(currBannerUnitId) || !adId.adId.equals(currBannerUnitId)) {
                bannerAd = new BannerAdView(activity);
                bannerAd.setBannerAdEventListener(bannerListener);
                bannerAd.setAdSize(getAdSize(activity));
                bannerAd.setAdUnitId(adId.adId);
                currBannerUnitId = adId.adId;
            }
        }
        // An empty ad id with no earlier view leaves bannerAd null, so nothing loads.
        if (bannerAd != null) {
            if (bannerState != Yodo1MasAdapterBase.AdvertState.LOADING) {
                Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");
                bannerAd.loadAd(new AdRequest.Builder().build());

                // The listener later moves this state to LOADED or NONE, which lifts the guard
                // above.
                bannerState = Yodo1MasAdapterBase.AdvertState.LOADING;
                advertAdapterState = AdvertAdapterState.LOADING;
                logAdIdInfo(adId);
            } 
        }
    }

    /**
     * Picks the sticky banner width in dp: 320 dp for Banner, full screen width otherwise, divided
     * by density. Example: 1080 px wide at density 2.75 gives 393 dp; Banner at any density gives
     * 320 dp.
     */
    private BannerAdSize getAdSize(Context context) {

        // The size setting comes from the base class's bannerConfig.
        Yodo1MasBannerAdSize size = bannerConfig.size;

        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int adWidth = displayMetrics.widthPixels;

        // The 320 dp is turned into pixels here, because the dp conversion below divides it by
        // density as well.
        int adWidthBanner = Yodo1MasBannerAdSize.Banner == size ? Math.round(320 * displayMetrics.density) : adWidth;

        adWidth = Yodo1MasBannerAdSize.AdaptiveBanner == size ? displayMetrics.widthPixels : adWidthBanner;

        int adWidthDp = Math.round(adWidth / displayMetrics.density);

        // Only the width is chosen here; BannerAdSize.stickySize supplies the height for that
        // width.
        return BannerAdSize.stickySize(context, adWidthDp);
    }

    @Override
    public View getBannerView() {
        // Null before the first load and after a destroying dismiss.
        return bannerAd;
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        super.dismissBannerAdvert(destroy);
        // With destroy false, only the base dismiss runs and the view is kept for reuse.
        if (null != bannerAd && destroy) {
            bannerAd.destroy();
            bannerAd = null;
            // Clearing the id forces the next load to build a new view even when the ad id is
            // unchanged.
            currBannerUnitId = null;
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            advertAdapterState = AdvertAdapterState.NONE;
        }
    }

    @Override
    public boolean isSupportMultipleInstance() {
        // Returns false: a single BannerAdView field serves every load.
        return false;
    }

    private final BannerAdEventListener bannerListener = new BannerAdEventListener() {
        @Override
        public void onAdLoaded() {
            Yodo1MasLog.d(TAG, "method: onAdLoaded, Banner");
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;

            // Tracking and the 1003 load callback come first, then the adapter state becomes
            // LOADED and is reported.
            trackAdRequestSuccessed();
            callback(1003, TAG + ":{method: onAdLoaded, Banner}");
            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            String msg = "method: onAdFailedToLoad, Banner, error: " + adRequestError;
            Yodo1MasLog.d(TAG, msg);

            trackAdRequestFailed(adRequestError.getCode(), adRequestError.getDescription());
            // Setting NONE keeps the retry's loadBannerAdvert from being blocked by the LOADING
            // guard.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            if (isLastPlacement()) {
                // The -600202 error reaches the caller only when no placements remain, and the
                // adapter state then becomes FAILED.
                Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + msg + "}");
                callback(error);
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                // The next id differs from currBannerUnitId, so the delayed reload builds a new
                // view for it.
                nextBanner();
                loadBannerAdvertDelayed();
            }
        }

        @Override
        public void onAdClicked() {
            // Clicks, app switches and impressions are only logged here and raise no callback.
            Yodo1MasLog.d(TAG, "method: onAdClicked, Banner");
        }

        @Override
        public void onLeftApplication() {
            Yodo1MasLog.d(TAG, "method: onLeftApplication, Banner");
        }

        @Override
        public void onReturnedToApplication() {
            Yodo1MasLog.d(TAG, "method: onReturnedToApplication, Banner");
        }

        @Override
        public void onImpression(ImpressionData impressionData) {
            Yodo1MasLog.d(TAG, "method: onImpression, Banner");
        }
    };
}
