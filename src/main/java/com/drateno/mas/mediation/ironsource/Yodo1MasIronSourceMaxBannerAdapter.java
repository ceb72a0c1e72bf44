/*
 * Loads and holds one LevelPlay banner view for the MAS banner flow, maps MAS banner sizes to
 * LevelPlay sizes, and tracks load progress in bannerState and advertAdapterState.
 * loadBannerAdvert checks SDK readiness, the non-max price rule and the ad id, then reuses or
 * rebuilds the view and starts one load at a time. On success the listener records revenue and
 * network details. On failure it clears them, then either reports the error or moves to the next
 * banner id and reloads after a delay. dismissBannerAdvert(true) destroys the view and resets both
 * states to NONE.
 */
package com.drateno.mas.mediation.ironsource;

import android.app.Activity;
import android.content.Context;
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

/**
 * Banner adapter that holds a single LevelPlayBannerAdView, created lazily and kept until it is
 * dismissed or its ad unit changes.
 */
public class Yodo1MasIronSourceMaxBannerAdapter extends Yodo1MasBannerAdapterBase {

    /**
     * Null until the first load with a usable ad id, and null again after a destroying dismiss or
     * a replacement; getBannerView returns it as is, so callers can receive null.
     */
    private LevelPlayBannerAdView bannerAd;

    public Yodo1MasIronSourceMaxBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIdList) {
        super(adIdList);
    }

    @Override
    public boolean isMax() {
        // Set through setMax, which the IronSource adapter calls each time it hands out this
        // banner adapter.
        return isMax;
    }

    public void setMax(boolean isMax) {
        this.isMax = isMax;
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();
        // True only while a view exists and the last load ended in onAdLoaded; onAdDisplayed and
        // onAdLoadFailed both move bannerState back to NONE.
        return bannerAd != null && bannerState == Yodo1MasAdapterBase.AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        // When a related adapter is present, nothing happens until its SDK reports initialized;
        // when there is none, loading goes ahead.
        if (relateAdapter != null) {
            if (!relateAdapter.isInitSDK()) {
                return; // SDK not initialized
            }
        }

        final Yodo1MasAdapterBase.AdId adId = getBannerAdId();
        // The price check runs only outside max mode and only when the ad id carries an object; a
        // failed check reports through handlePricyNotAbaliable and stops the load.
        if (!isMax()) {
            if (adId != null) {
                if (adId.object != null) {
                    if (!isPriceValuable(adId)) {
                        handlePricyNotAbaliable();
                        return;
                    }
                }
            }
        }

        // A missing or empty ad id ends the call silently, with no state change and no callback.
        if (adId == null) {
            return;
        }

        if (TextUtils.isEmpty(adId.adId)) {
            return;
        }

        // The view keeps the size and placement it was built with; a later size change has no
        // effect until dismissBannerAdvert(true) destroys it. A different ad id replaces the view
        // unless it is on screen.
        if (bannerAd != null && bannerState != Yodo1MasAdapterBase.AdvertState.LOADING
                && bannerAd.getParent() == null && !adId.adId.equals(bannerAd.getAdUnitId())) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (bannerAd == null) {
            LevelPlayAdSize bannerSize = getBannerSize(activity.getApplicationContext());
            LevelPlayBannerAdView.Config.Builder configBuilder = new LevelPlayBannerAdView.Config.Builder()
                    .setAdSize(bannerSize);

            if (!TextUtils.isEmpty(placement)) {
                configBuilder.setPlacementName(placement);
            }

            bannerAd = new LevelPlayBannerAdView(activity, adId.adId, configBuilder.build());
        }

        // A load already in progress is not restarted; the listener still reports for the earlier
        // request.
        if (bannerState == Yodo1MasAdapterBase.AdvertState.LOADING) {
            return;
        }

        final String message = "method: loadBannerAdvert, loading banner ad...";
        Yodo1MasLog.d(TAG, message);

        // The listener is attached before loadAd, and both states switch to LOADING, so a second
        // call returns at the check above.
        bannerAd.setBannerListener(bannerListener);
        bannerAd.loadAd();

        bannerState = Yodo1MasAdapterBase.AdvertState.LOADING;

        advertAdapterState = AdvertAdapterState.LOADING;
    }

    private LevelPlayAdSize getBannerSize(Context context) {
        Yodo1MasBannerAdSize size = bannerConfig.size;
        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());
        // Any size other than the three matched below, including the standard banner, falls back
        // to LevelPlayAdSize.BANNER.
        LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;
        if (Yodo1MasBannerAdSize.LargeBanner == size) {
            adSize = LevelPlayAdSize.LARGE;
        } else if (Yodo1MasBannerAdSize.IABMediumRectangle == size) {
            adSize = LevelPlayAdSize.MEDIUM_RECTANGLE;
        } else if (Yodo1MasBannerAdSize.AdaptiveBanner == size) {
            // The adaptive size is computed from the given context, which loadBannerAdvert passes
            // as the application context.
            adSize = LevelPlayAdSize.createAdaptiveAdSize(context);
        }
        return adSize;
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public void dismissBannerAdvert(boolean dismiss) {
        super.dismissBannerAdvert(dismiss);
        if (bannerAd != null) {
            // With dismiss false the view and both states are left untouched, so a loaded banner
            // stays ready. Only true destroys it, which makes the next load build a new view.
            if (dismiss) {
                bannerAd.destroy();
                bannerAd = null;

                bannerState = Yodo1MasAdapterBase.AdvertState.NONE;

                advertAdapterState = AdvertAdapterState.NONE;
            }
        }
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return super.isSupportMultipleInstance();
    }

    @SuppressWarnings("kotlin:S6530")
    private final LevelPlayBannerAdViewListener bannerListener = new LevelPlayBannerAdViewListener() {
        @Override
        public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
            final String message = "method: onAdLoaded, banner, AdUnitId: " + levelPlayAdInfo.getAdUnitId() + ", NetworkName: " + levelPlayAdInfo.getAdNetwork();
            Yodo1MasLog.d(TAG, message);

            // price scales the per-impression revenue by 1000, so a revenue of 0.002 gives a price
            // of 2.0. Precision BID maps to exact, and any other value, including null, maps to
            // publisher_defined.
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;

            adSource = levelPlayAdInfo.getAdNetwork();
            price = levelPlayAdInfo.getRevenue() * 1000;
            adNetworkUnitId = levelPlayAdInfo.getAdUnitId();
            adSourceUnitId = levelPlayAdInfo.getInstanceId();
            revenue = levelPlayAdInfo.getRevenue();
            revenuePrecision = TextUtils.equals("BID", levelPlayAdInfo.getPrecision()) ? "exact" : "publisher_defined";
            // Tracking, the 1003 callback and then the adapter-state callback run in that order,
            // after every field above has been filled.
            trackAdRequestSuccessed();
            callback(1003, TAG + ":{" + message + "}");

            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
            final String message = "method: onAdLoadFailed, banner, AdUnitId: " + levelPlayAdError.getAdUnitId() + ", errorCode: " + levelPlayAdError.getErrorCode() + " errorMessage: " + levelPlayAdError.getErrorMessage();
            Yodo1MasLog.d(TAG, message);

            // Price, revenue and source are cleared so tracking and later reads do not show values
            // from an earlier successful load.
            price = 0D;
            revenue = 0D;
            adSource = "";

            trackAdRequestFailed(levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage());

            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;

            // Next
            if (isMax()) {
                handleLoadFailedCallback(message);
                nextBanner();
                loadBannerAdvertDelayed();
            } else {
                if (isLastPlacement()) {
                    handleLoadFailedCallback(message);
                } else {
                    nextBanner();
                    loadBannerAdvertDelayed();
                }
            }
        }

        @Override
        public void onAdDisplayed(LevelPlayAdInfo info) {
            LevelPlayBannerAdViewListener.super.onAdDisplayed(info);
            final String message = "method: onAdDisplayed, banner, AdUnitId: " + info.getAdUnitId() + ", NetworkName: " + info.getAdNetwork();
            Yodo1MasLog.d(TAG, message);

            // After display the state returns to NONE, so isBannerAdvertLoaded becomes false and a
            // new load can start.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            callback(1001, TAG + ":{" + message + "}");
        }

        @Override
        public void onAdDisplayFailed(LevelPlayAdInfo info, LevelPlayAdError error) {
            LevelPlayBannerAdViewListener.super.onAdDisplayFailed(info, error);
            final String message = "method: onAdDisplayFailed, banner, AdUnitId: " + error.getAdUnitId() + ", errorCode: " + error.getErrorCode() + " errorMessage: " + error.getErrorMessage();
            // Display failures are only logged; state and callbacks stay unchanged.
            Yodo1MasLog.d(TAG, message);
        }

        @Override
        public void onAdClicked(LevelPlayAdInfo info) {
            LevelPlayBannerAdViewListener.super.onAdClicked(info);
            final String message = "method: onAdClicked, banner, AdUnitId: " + info.getAdUnitId() + ", error: " + info.getAdUnitId();
            Yodo1MasLog.d(TAG, message);
        }

        @Override
        public void onAdExpanded(LevelPlayAdInfo levelPlayAdInfo) {
            LevelPlayBannerAdViewListener.super.onAdExpanded(levelPlayAdInfo);
        }

        @Override
        public void onAdLeftApplication(LevelPlayAdInfo levelPlayAdInfo) {
            LevelPlayBannerAdViewListener.super.onAdLeftApplication(levelPlayAdInfo);
        }

        @Override
        public void onAdCollapsed(LevelPlayAdInfo levelPlayAdInfo) {
            LevelPlayBannerAdViewListener.super.onAdCollapsed(levelPlayAdInfo);
        }
    };

    private void handleLoadFailedCallback(String message) {
        // Every load failure uses code -600202 with the listener message wrapped in TAG braces.
        // The adapter state becomes FAILED and is reported after the error callback.
        final Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
        callback(error);

        advertAdapterState = AdvertAdapterState.FAILED;
        callbackAdapterState();
    }
}
