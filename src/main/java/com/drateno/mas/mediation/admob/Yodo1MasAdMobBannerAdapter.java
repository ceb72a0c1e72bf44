/*
 * Connects AdMob banner views to the base banner adapter, which works through a list of ad ids.
 * loadBannerAdvert takes the current ad id, skips it when not in max mode and its price check
 * fails, reuses or replaces the AdView by unit id, then starts a request. bannerListener moves
 * bannerState and advertAdapterState through LOADING, LOADED, NONE or FAILED and reports events
 * with numeric codes: 1001 opened, 1002 closed, 1003 loaded, 2002 paid. On load failure, it either
 * advances to the next banner and retries after a delay, or reports the error; isMax, set from
 * outside via setMax, decides which.
 */
package com.drateno.mas.mediation.admob;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

public class Yodo1MasAdMobBannerAdapter extends Yodo1MasBannerAdapterBase {
    private AdView bannerAd;
    private boolean isMax;

    public Yodo1MasAdMobBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIdList) {
        super(adIdList);
    }

    @Override
    public boolean isMax() {
        return isMax;
    }

    public void setMax(boolean max) {
        isMax = max;
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        // All three must hold: a view exists, it has a unit id, and the listener has marked it
        // LOADED.
        return bannerAd != null && !TextUtils.isEmpty(bannerAd.getAdUnitId()) && bannerState == AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);

        AdId adId = getBannerAdId();
        // The price check applies only outside max mode and only when the ad id carries an object.
        if (!isMax() && adId != null && adId.object != null && !isPriceValuable(adId)) {
            // 如果价格不满足要求，则不加载
            handlePricyNotAbaliable();
            return;
        }
        if (adId == null || TextUtils.isEmpty(adId.adId)) {
            return;
        }


        // A view is built when none exists or the wanted unit id differs, since an AdView's unit
        // id is set once. The old view is destroyed only when it has no parent; a view still
        // attached to a layout is left alone.
        if (bannerAd == null || !adId.adId.equals(bannerAd.getAdUnitId())) {
            if (bannerAd != null && bannerAd.getParent() == null) {
                bannerAd.destroy();
            }
            bannerAd = new AdView(activity);
            bannerAd.setAdListener(bannerListener);
            setBannerSize(activity, bannerAd);
            bannerAd.setAdUnitId(adId.adId);
        }

        if (bannerAd == null) {
            return;
        }

        // Checked after any view swap, so a changed unit id still gets a fresh view even while the
        // old request is in flight.
        if (bannerState == AdvertState.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");
        bannerAd.loadAd(Yodo1MasAdMobAdapter.buildRequest());
        bannerState = AdvertState.LOADING;
        advertAdapterState = AdvertAdapterState.LOADING;
        logAdIdInfo(adId);
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public void dismissBannerAdvert(boolean refresh) {
        super.dismissBannerAdvert(refresh);
        // Only a refresh destroys the view and resets both states to NONE; otherwise the view is
        // kept for reuse.
        if (bannerAd != null && refresh) {
            bannerAd.destroy();
            bannerAd = null;
            bannerState = AdvertState.NONE;
            advertAdapterState = AdvertAdapterState.NONE;
        }
    }

    private void setBannerSize(Activity activity, AdView view) {
        // Any size not matched below leaves the view's size unset here.
        Yodo1MasBannerAdSize size = bannerConfig.size;
        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());
        if (Yodo1MasBannerAdSize.Banner == size) {
            view.setAdSize(AdSize.BANNER);
        } else if (Yodo1MasBannerAdSize.LargeBanner == size) {
            view.setAdSize(AdSize.LARGE_BANNER);
        } else if (Yodo1MasBannerAdSize.IABMediumRectangle == size) {
            view.setAdSize(AdSize.MEDIUM_RECTANGLE);
        } else if (Yodo1MasBannerAdSize.SmartBanner == size) {
            view.setAdSize(AdSize.SMART_BANNER);
        } else if (Yodo1MasBannerAdSize.AdaptiveBanner == size) {
            view.setAdSize(getAdSize(activity));
        }
    }

    /**
     * Width in dp is pixels divided by density, truncated: 1080 px at density 2.75 gives 392.7, so
     * 392 dp is passed to the anchored adaptive size for the current orientation.
     */
    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private final AdListener bannerListener = new AdListener() {
        @Override
        public void onAdOpened() {
            String msg = Yodo1MasAdMobUtils.getFormatString("onAdOpened", "banner", bannerAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, msg);

            bannerState = AdvertState.NONE;
            callback(1001, TAG + ":{" + msg + "}");
        }

        @Override
        public void onAdClicked() {
            String msg = Yodo1MasAdMobUtils.getFormatString("onAdClicked", "banner", bannerAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, msg);
        }

        @Override
        public void onAdClosed() {
            String msg = Yodo1MasAdMobUtils.getFormatString("onAdClosed", "banner", bannerAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, msg);

            price = 0D;
            revenue = 0D;

            bannerState = AdvertState.NONE;
            callback(1002, TAG + ":{" + msg + "}");

            // The close event is reported first, then a new load starts; adSource is cleared only
            // after the close message has used it.
            loadBannerAdvert();

            adSource = "";
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            bannerAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    // Same micros conversion as elsewhere, but here every paid event is reported
                    // with code 2002, whatever isMax is.
                    revenue = adValue.getValueMicros() * 0.000001;
                    price = revenue * 1000;
                    revenuePrecision = Yodo1MasAdMobUtils.getRevenuePrecision(adValue.getPrecisionType());

                    callback(2002, "");
                }
            });

            // States are set before the callbacks below, so listeners see LOADED.
            bannerState = AdvertState.LOADED;
            advertAdapterState = AdvertAdapterState.LOADED;

            adSource = Yodo1MasAdMobUtils.getAdSourceName(bannerAd.getResponseInfo());
            adNetworkUnitId = bannerAd.getAdUnitId();
            adSourceUnitId = Yodo1MasAdMobUtils.getAdSourceUnitId(bannerAd.getResponseInfo(), Yodo1MasAdMobBannerAdapter.this);

            String msg = Yodo1MasAdMobUtils.getFormatString("onAdLoaded", "banner", bannerAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, msg);

            // Tracking, the 1003 event, then the adapter-state callback, which now reports LOADED.
            trackAdRequestSuccessed();
            callback(1003, TAG + ":{" + msg + "}");

            callbackAdapterState();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            String msg = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToLoad", "banner", loadAdError);
            Yodo1MasLog.d(TAG, msg);

            price = 0D;
            revenue = 0D;

            adSource = "";

            trackAdRequestFailed(loadAdError.getCode(), loadAdError.getMessage());

            bannerState = AdvertState.NONE;
            // In max mode, every failure is reported and the adapter still advances and retries.
            // Otherwise, failures advance silently until isLastPlacement holds, and only then is
            // the error reported, with no further retry.
            if (isMax()) {
                handleLoadFailedCallback(msg);
                nextBanner();
                loadBannerAdvertDelayed();
            } else {
                if (isLastPlacement()) {
                    handleLoadFailedCallback(msg);
                } else {
                    nextBanner();
                    loadBannerAdvertDelayed();
                }
            }
        }
    };

    /**
     * Reports the failure as -600202, then marks the adapter FAILED and publishes that state.
     */
    private void handleLoadFailedCallback(String message) {
        Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
        callback(error);
        advertAdapterState = AdvertAdapterState.FAILED;
        callbackAdapterState();
    }

    @Override
    public boolean isSupportMultipleInstance() {
        // Always true for this adapter.
        return true;
    }
}
