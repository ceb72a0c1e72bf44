/*
 * Shows banner ads through a LevelPlay banner view and moves along a list of ad ids when a load
 * fails. loadBannerAdvert needs the related adapter's SDK to be initialized and rejects ad ids
 * that fail the price check. It builds a new view only when the current ad id differs from the
 * existing view's placement name, and then it attaches the listener and loads unless a load is
 * already running. The listener drives bannerState and advertAdapterState: a load moves them to
 * LOADED, and a failure tries the next id or, after the last one, reports an error and FAILED. A
 * recycling dismiss destroys the view and resets both states.
 */
package com.drateno.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

public class Yodo1MasIronSourceBannerAdapter extends Yodo1MasBannerAdapterBase {

    public Yodo1MasIronSourceBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        // The super result is discarded; loaded here means a view exists, the current ad id is
        // non-empty and onAdLoaded has set the state to LOADED.
        super.isBannerAdvertLoaded();
        Yodo1MasAdapterBase.AdId bannerAdId = getBannerAdId();
        return bannerAd != null && bannerAdId != null && !TextUtils.isEmpty(bannerAdId.adId) && bannerState == Yodo1MasAdapterBase.AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        // Without an initialized SDK the load returns with no callback and no change of state.
        if (relateAdapter == null || !relateAdapter.isInitSDK()) {
            return;
        }

        Yodo1MasAdapterBase.AdId bannerAdId = getBannerAdId();
        // Only ad ids that carry a price object are price-checked; a failed check goes to
        // handlePricyNotAbaliable and nothing is loaded.
        if (bannerAdId != null && bannerAdId.object != null && !isPriceValuable(bannerAdId)) {
            handlePricyNotAbaliable();
            return;
        }

        // A view is built when none exists or when its placement name no longer matches the ad id,
        // for example after nextBanner has moved to another id.
        if (bannerAdId != null && !TextUtils.isEmpty(bannerAdId.adId) && (bannerAd == null || !bannerAdId.adId.equals(bannerAd.getPlacementName()))) {
            LevelPlayAdSize bannerSize = getBannerSize();
            LevelPlayBannerAdView.Config.Builder builder = new LevelPlayBannerAdView.Config.Builder();
            builder.setAdSize(bannerSize);
            if (!TextUtils.isEmpty(placement)) {
                builder.setPlacementName(placement);
            }
            // The old view is destroyed and the state reset only when the view has no parent; a
            // view still in a layout is not destroyed here.
            if (bannerAd != null && bannerAd.getParent() == null) {
                bannerAd.destroy();
                bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            }
            bannerAd = new LevelPlayBannerAdView(activity, bannerAdId.adId, builder.build());
        }

        if (bannerAd != null) {
            // A load in flight is not restarted.
            if (bannerState == Yodo1MasAdapterBase.AdvertState.LOADING) {
                return;
            }

            String infoMsg = "method: loadBannerAdvert, loading banner ad...";
            Yodo1MasLog.d(TAG, infoMsg);
            bannerAd.setBannerListener(bannerListener);
            bannerAd.loadAd();
            // Both states go to LOADING here, and the listener later moves them to LOADED, or to
            // NONE and possibly FAILED.
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADING;
            advertAdapterState = AdvertAdapterState.LOADING;
            logAdIdInfo(bannerAdId);
        }
    }

    /**
     * Logs the configured size and returns LevelPlayAdSize.BANNER for every size value; the Banner
     * branch and the fallback give the same result.
     */
    private LevelPlayAdSize getBannerSize() {
        Yodo1MasBannerAdSize size = bannerConfig.size;
        String infoMsg = "setBannerSize: size: " + size.name();
        Yodo1MasLog.d(TAG, infoMsg);
        if (Yodo1MasBannerAdSize.Banner == size) {
            return LevelPlayAdSize.BANNER;
        }
        return LevelPlayAdSize.BANNER;
    }

    @Override
    public View getBannerView() {
        // Null before the first load and after a recycling dismiss.
        return bannerAd;
    }

    @Override
    public void dismissBannerAdvert(boolean recycle) {
        super.dismissBannerAdvert(recycle);
        // Without recycle the view is kept so it can be shown again; with recycle it is destroyed
        // and both states return to NONE, so the next load builds a new view.
        if (bannerAd != null && recycle) {
            bannerAd.destroy();
            bannerAd = null;
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.NONE;
        }
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return false;
    }

    /**
     * The single banner view of this adapter; it is replaced when the ad id changes.
     */
    private LevelPlayBannerAdView bannerAd;
    private final LevelPlayBannerAdViewListener bannerListener = new LevelPlayBannerAdViewListener() {
        @Override
        public void onAdLoaded(LevelPlayAdInfo adInfo) {
            String infoMsg = "method: onAdLoaded";
            Yodo1MasLog.d(TAG, infoMsg);
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;
            trackAdRequestSuccessed();
            // Load success is tracked and reported with code 1003 before the adapter state becomes
            // LOADED.
            callback(1003, TAG + ":{" + infoMsg + "}");
            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onAdLoadFailed(LevelPlayAdError error) {
            String infoMsg = "method: onAdLoadFailed, errorCode: " + error.getErrorCode() + " errorMessage: " + error.getErrorMessage();
            Yodo1MasLog.d(TAG, infoMsg);
            trackAdRequestFailed(error.getErrorCode(), error.getErrorMessage());
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            // If ids remain, the adapter moves to the next one and schedules another load; only
            // the last id reports -600202 and FAILED. With ids [A, B], a failure on A loads B, and
            // a failure on B reports the error.
            if (!isLastPlacement()) {
                nextBanner();
                loadBannerAdvertDelayed();
            } else {
                Yodo1MasError exception = new Yodo1MasError(-600202, TAG + ":{" + infoMsg + "}");
                callback(exception);
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            }
        }

        @Override
        public void onAdDisplayed(LevelPlayAdInfo adInfo) {
            LevelPlayBannerAdViewListener.super.onAdDisplayed(adInfo);
            String infoMsg = "method: onAdDisplayed";
            Yodo1MasLog.d(TAG, infoMsg);
            // Display is reported with code 1001.
            callback(1001, TAG + ":{" + infoMsg + "}");
        }

        @Override
        public void onAdDisplayFailed(LevelPlayAdInfo adInfo, LevelPlayAdError displayError) {
            // Display failures, clicks, collapse and leaving the app are only logged, and none of
            // them reaches a base callback.
            LevelPlayBannerAdViewListener.super.onAdDisplayFailed(adInfo, displayError);
            String infoMsg = "method: onAdDisplayFailed";
            Yodo1MasLog.d(TAG, infoMsg);
        }

        @Override
        public void onAdClicked(LevelPlayAdInfo adInfo) {
            LevelPlayBannerAdViewListener.super.onAdClicked(adInfo);
            String infoMsg = "method: onAdClicked";
            Yodo1MasLog.d(TAG, infoMsg);
        }

        @Override
        public void onAdCollapsed(LevelPlayAdInfo adInfo) {
            LevelPlayBannerAdViewListener.super.onAdCollapsed(adInfo);
            String infoMsg = "method: onAdCollapsed";
            Yodo1MasLog.d(TAG, infoMsg);
        }

        @Override
        public void onAdLeftApplication(LevelPlayAdInfo adInfo) {
            LevelPlayBannerAdViewListener.super.onAdLeftApplication(adInfo);
            String infoMsg = "method: onAdLeftApplication";
            Yodo1MasLog.d(TAG, infoMsg);
        }
    };
}
