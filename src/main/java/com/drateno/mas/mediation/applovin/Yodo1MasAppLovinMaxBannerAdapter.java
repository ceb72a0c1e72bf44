/*
 * Loads and shows one AppLovin MAX banner view on behalf of the Drateno banner base class, reusing
 * the view while the chosen unit id stays the same and building a new one when it changes.
 * loadBannerAdvert picks the current ad id, makes or reuses the MaxAdView, applies size, placement
 * and custom data, then starts a load. The shared listener reports MAX events back through the
 * base callbacks and moves bannerState and advertAdapterState. On a load or display failure it
 * advances to the next banner id and loads again.
 */
package com.drateno.mas.mediation.applovin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

/**
 * Adapts one MaxAdView banner to the Drateno banner base; a new view is built only when the chosen
 * unit id differs from the one last built.
 */
public class Yodo1MasAppLovinMaxBannerAdapter extends Yodo1MasBannerAdapterBase {
    /**
     * The only banner view this adapter holds; it stays null until a load runs with a non-empty id
     * and is cleared again by a destroying dismiss.
     */
    private MaxAdView bannerAd;
    /**
     * Unit id that bannerAd was built with, compared in loadBannerAdvert to decide whether the
     * view can be reused.
     */
    private String currBannerUnitId;

    public Yodo1MasAppLovinMaxBannerAdapter(List<Yodo1MasAdapterBase.AdId> bannerAdIds) {
        super(bannerAdIds);
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return false;
    }

    @Override
    public boolean isMax() {
        return true;
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        super.dismissBannerAdvert(destroy);
        // A dismiss without destroy keeps the view for reuse; destroying also clears
        // currBannerUnitId so the next load builds a fresh view, and resets both states so a new
        // load is not blocked.
        if (bannerAd != null && destroy) {
            bannerAd.destroy();
            bannerAd = null;
            currBannerUnitId = null;
            bannerState = AdvertState.NONE;
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.NONE;
        }
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        // All three must hold, so a view that exists but is still loading or has failed reports
        // not loaded.
        return bannerAd != null && getBannerAdId() != null && bannerState == AdvertState.LOADED;
    }

    private void setBannerSize(Activity activity, MaxAdView bannerAd) {
        Yodo1MasBannerAdSize size = bannerConfig.size;
        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());
        // Only the adaptive size changes the view; for any other size the layout params are left
        // as they are. The view gets full parent width (-1) and the adaptive banner height for
        // this activity, converted from dp to pixels.
        if (Yodo1MasBannerAdSize.AdaptiveBanner == size) {
            int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
            int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);
            bannerAd.setLayoutParams(new FrameLayout.LayoutParams(-1, heightPx));
            bannerAd.setExtraParameter("adaptive_banner", "true");
        }
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        // The base load has already run; nothing MAX-specific happens until the related adapter
        // exists and reports its SDK initialised.
        if (relateAdapter == null || !relateAdapter.isInitSDK()) {
            return;
        }

        AdId bannerAdId = getBannerAdId();

        if (bannerAdId != null && !TextUtils.isEmpty(bannerAdId.adId)) {

            // A new view is built when none has been built yet or the id changed: with "A" built
            // and "A" chosen the view is reused, with "B" chosen a new one is made.
            if (TextUtils.isEmpty(currBannerUnitId) || !bannerAdId.adId.equals(currBannerUnitId)) {
                // The old view is destroyed only when it is not attached to a parent; an attached
                // one is just dropped from the field.
                if (bannerAd != null && bannerAd.getParent() == null) {
                    bannerAd.destroy();
                }
                bannerAd = new MaxAdView(bannerAdId.adId, activity);
                bannerAd.setListener(bannerListener);
                // Revenue data is copied into the shared fields before the callback so that the
                // callback receives the paid ad's values.
                bannerAd.setRevenueListener(new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(MaxAd ad) {
                        String logMessage = " onAdRevenuePaid: AdUnitId: " + ad.getAdUnitId() + " NetworkName: ";
                        logMessage += ad.getNetworkName();
                        Yodo1MasLog.d(TAG, logMessage);
                        adNetworkUnitId = ad.getAdUnitId();
                        adSource = Yodo1MasAppLovinMaxUtil.getLoadedNetworkName(ad);
                        adSourceUnitId = ad.getNetworkPlacement();
                        revenue = ad.getRevenue();
                        revenuePrecision = ad.getRevenuePrecision();
                        callback(2002, "");
                    }
                });
                currBannerUnitId = bannerAdId.adId;
            }
        }

        // Skips a second load while one is in flight. If the chosen id was empty but an earlier
        // view exists, that earlier view is loaded again.
        if (bannerAd != null && bannerState != AdvertState.LOADING) {
            Yodo1MasLog.d(TAG, "method: loadBannerAdvert, load banner ad...");
            // Size, placement and custom data are reapplied before every load, so changes made
            // since the last load take effect.
            setBannerSize(activity, bannerAd);
            // Placement
            if (!TextUtils.isEmpty(placement)) {
                bannerAd.setPlacement(placement);
            }

            // CustomData
            if (!TextUtils.isEmpty(customData)) {
                bannerAd.setCustomData(customData);
            }

            bannerAd.loadAd();
            // Marked LOADING right after loadAd so a repeated call hits the guard above.
            bannerState = AdvertState.LOADING;
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.LOADING;

            logAdIdInfo(bannerAdId);
        }
    }

    private final MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {

        @Override
        public void onAdLoaded(MaxAd ad) {
            String logMessage = "method: onAdLoaded, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: ";
            logMessage += ad.getNetworkName();
            Yodo1MasLog.d(TAG, logMessage);
            bannerState = AdvertState.LOADED;
            // Banner ad is ready to be shown.
            adSource = ad.getNetworkName();
            // Price is revenue times 1000, so a revenue of 0.002 gives a price of 2.0.
            price = ad.getRevenue() * 1000;

            trackAdRequestSuccessed();
            callback(1003, TAG + ":{" + logMessage + "}");

            // Adapter state becomes LOADED only after the success has been tracked and reported.
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onAdLoadFailed(String adUnitIdentifier, MaxError error) {
            String logMessage = "method: onAdLoadFailed, banner, AdUnitId: " + adUnitIdentifier + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, logMessage);
            // Price and source are cleared so nothing from an earlier success is reported with the
            // failure.
            price = 0;
            adSource = "";

            trackAdRequestFailed(error.getCode(), error.getMessage());

            Yodo1MasError e = new Yodo1MasError(-600202, TAG + ":{" + logMessage + "}");
            callback(e);
            // Leaving LOADING is needed so the reload below is not stopped by the guard in
            // loadBannerAdvert.
            bannerState = AdvertState.NONE;

            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.FAILED;
            callbackAdapterState();

            // The banner id is advanced before the delayed reload is requested.
            nextBanner();
            loadBannerAdvertDelayed();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            String logMessage = "method: onAdClicked, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: ";
            logMessage += ad.getNetworkName();
            Yodo1MasLog.d(TAG, logMessage);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            String logMessage = "method: onAdDisplayed, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: ";
            logMessage += ad.getNetworkName();
            Yodo1MasLog.d(TAG, logMessage);
            // Both display and expansion report code 1001.
            callback(1001, "");
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            String logMessage = "method: onAdDisplayFailed, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: ";
            logMessage += ad.getNetworkName() + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, logMessage);
            price = 0;
            Yodo1MasError e = new Yodo1MasError(-600201, TAG + ":{" + logMessage + "}");
            callbackDisplayError(e, error.getCode(), error.getMessage());
            // Unlike a load failure, a display failure advances and reloads at once instead of
            // through the delayed load.
            bannerState = AdvertState.NONE;

            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.FAILED;
            callbackAdapterState();
            nextBanner();
            loadBannerAdvert();
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
            String logMessage = "method: onAdExpanded, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: ";
            logMessage += ad.getNetworkName();
            Yodo1MasLog.d(TAG, logMessage);
            callback(1001, TAG + ":{" + logMessage + "}");
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            String logMessage = "method: onAdCollapsed, banner, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: ";
            logMessage += ad.getNetworkName();
            Yodo1MasLog.d(TAG, logMessage);
            callback(1002, TAG + ":{" + logMessage + "}");
            // Clearing the state makes isBannerAdvertLoaded report false until the reload started
            // next completes.
            bannerState = AdvertState.NONE;

            loadBannerAdvert();
        }
    };
}
