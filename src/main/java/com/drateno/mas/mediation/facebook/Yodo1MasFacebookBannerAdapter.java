/*
 * Wraps a Facebook Audience Network AdView as a banner source that works through a list of
 * placement ids. A load reuses or rebuilds the view for the current id, sends a request, and marks
 * both the banner state and the adapter state as loading. The shared listener then moves those
 * states to loaded, or on error either advances to the next id and calls the delayed load, or
 * reports failure once the last id has failed. Dismissing with removal destroys the view and
 * resets both states.
 */
package com.drateno.mas.mediation.facebook;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

public class Yodo1MasFacebookBannerAdapter extends Yodo1MasBannerAdapterBase {

    public Yodo1MasFacebookBannerAdapter(List<AdId> adIds) {
        super(adIds);
    }

    /**
     * The one view this adapter owns; a load replaces it when the placement id changes, and only
     * dismissal with removal sets it back to null.
     */
    private AdView bannerAd;

    @Override
    public boolean isBannerAdvertLoaded() {
        // The base result is discarded, and readiness is decided only by the checks below.
        super.isBannerAdvertLoaded();
        // All four must hold: a view exists, the SDK has not invalidated it, a current ad id
        // exists, and the state is LOADED, which in this class only onAdLoaded sets.
        return bannerAd != null && !bannerAd.isAdInvalidated() && getBannerAdId() != null && Yodo1MasAdapterBase.AdvertState.LOADED == bannerState;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);

        // No state changes before this return, so a later call can try again once the related
        // adapter reports its SDK initialised.
        if (relateAdapter == null || !relateAdapter.isInitSDK()) {
            return;
        }

        AdId bannerAdId = getBannerAdId();
        if (bannerAdId != null && !TextUtils.isEmpty(bannerAdId.adId)) {
            // The view is reused while the placement matches; a new id replaces it with a fresh
            // AdView, destroying the old one unless it is on screen.
            if (bannerAd == null || !bannerAd.getPlacementId().equals(bannerAdId.adId)) {
                if (bannerAd != null && bannerAd.getParent() == null) {
                    bannerAd.destroy();
                }
                com.facebook.ads.AdSize adSize = getBannerSize();
                bannerAd = new AdView(activity, bannerAdId.adId, adSize);
            }
        }

        if (bannerAd == null) {
            return;
        }

        // Stops a second request while one is in flight; onError puts the state back to NONE so
        // that a retry passes this check.
        if (bannerState == AdvertState.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(bannerListener).build());
        bannerState = AdvertState.LOADING;
        advertAdapterState = AdvertAdapterState.LOADING;
        logAdIdInfo(bannerAdId);
    }

    private com.facebook.ads.AdSize getBannerSize() {
        Yodo1MasBannerAdSize size = bannerConfig.size;
        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());
        if (Yodo1MasBannerAdSize.Banner == size) {
            return com.facebook.ads.AdSize.BANNER_320_50;
        } else {
            return com.facebook.ads.AdSize.BANNER_320_50;
        }
    }

    /**
     * One listener instance serves every AdView built here, and each callback reads the placement
     * for its log text from the ad argument.
     */
    private final AdListener bannerListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            String errMsg = "method: onError, banner: " + ad.getPlacementId() + ", error: " + adError.getErrorMessage();
            Yodo1MasLog.d(TAG, errMsg);
            trackAdRequestFailed(adError.getErrorCode(), adError.getErrorMessage());
            // Cleared before branching so the LOADING guard in loadBannerAdvert lets the next
            // request through.
            bannerState = AdvertState.NONE;
            boolean isLastPlacement = isLastPlacement();
            if (isLastPlacement) { // 回调给业务层
                // -600201: display error, -600202: load error
                Yodo1MasError error = new Yodo1MasError(adError == AdError.SHOW_CALLED_BEFORE_LOAD_ERROR ? -600201 : -600202,
                        TAG + ":{" + errMsg + "}");
                if (-600202 == error.getCode()) {
                    callback(error);
                } else if (-600201 == error.getCode()) {
                    callbackDisplayError(error, adError.getErrorCode(), adError.getErrorMessage());
                }
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else { // 准备加载下一个广告位
                // The id is advanced before the load, so if getBannerAdId then returns a different
                // placement, loadBannerAdvert builds a new AdView for it.
                nextBanner();
                loadBannerAdvertDelayed();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            String infoMsg = "method: onAdLoaded, banner: " + ad.getPlacementId();
            Yodo1MasLog.d(TAG, infoMsg);
            bannerState = AdvertState.LOADED;
            trackAdRequestSuccessed();
            // Load raises 1003 here and impression raises 1001 below, while clicks are only
            // logged.
            callback(1003, TAG + ":{" + infoMsg + "}");
            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onAdClicked(Ad ad) {
            String infoMsg = "method: onAdClicked, banner: " + ad.getPlacementId();
            Yodo1MasLog.d(TAG, infoMsg);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            String infoMsg = "method: onLoggingImpression, banner: " + ad.getPlacementId();
            Yodo1MasLog.d(TAG, infoMsg);
            callback(1001, TAG + ":{" + infoMsg + "}");
        }
    };

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public void dismissBannerAdvert(boolean removeBannerAdView) {
        super.dismissBannerAdvert(removeBannerAdView);
        // Without removal the view and both states are kept; with removal, the null field makes
        // the next load build a new AdView and the reset states let it pass the LOADING guard.
        if (bannerAd != null && removeBannerAdView) {
            bannerAd.destroy();
            bannerAd = null;
            bannerState = AdvertState.NONE;
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.NONE;
        }
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return true;
    }
}
