/*
 * Loads one Bigo banner at a time for the current placement and moves down the placement list when
 * a load fails. bannerState blocks overlapping loads and, together with bannerAd, decides whether
 * a banner counts as loaded; advertAdapterState follows the same changes for the adapter-state
 * callbacks. A fill destroys any older banner, attaches the interaction listener, takes the bid
 * price and reports through numbered callbacks. A failure retries the next placement after a delay
 * until the last one fails, and a dismiss with destroy releases the banner and resets both states.
 */
package com.drateno.mas.mediation.bigo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

/**
 * Banner adapter for Bigo, modelled on the Yandex banner: one banner per load, placements tried in
 * turn until one fills; a loaded bid sets the price.
 */
public class Yodo1MasBigoBannerAdapter extends Yodo1MasBannerAdapterBase {

    /**
     * Holds at most one banner, since each new fill destroys the previous one.
     */
    private BannerAd bannerAd;

    public Yodo1MasBigoBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        // The base result is not used; a banner counts as loaded only when it exists and its state
        // is LOADED.
        super.isBannerAdvertLoaded();
        return bannerAd != null && bannerState == Yodo1MasAdapterBase.AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        // A linked network adapter that has not finished init stops the load; when there is no
        // linked adapter, the load goes on.
        if (null != relateAdapter && !relateAdapter.isInitSDK()) {
            return;
        }
        Yodo1MasAdapterBase.AdId adId = getBannerAdId();
        // A placement that carries an object and whose price fails isPriceValuable is passed to
        // handlePricyNotAbaliable instead of being loaded.
        if (adId != null && adId.object != null && !isPriceValuable(adId)) {
            handlePricyNotAbaliable();
            return;
        }
        // Nothing is loaded without a unit id, and no second request is sent while one is loading.
        if (adId == null || TextUtils.isEmpty(adId.adId) || bannerState == Yodo1MasAdapterBase.AdvertState.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");
        // Only IABMediumRectangle maps to MEDIUM_RECTANGLE; every other configured size requests a
        // standard BANNER.
        AdSize adSize = Yodo1MasBannerAdSize.IABMediumRectangle == bannerConfig.size ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER;
        BannerAdRequest request = new BannerAdRequest.Builder().withSlotId(adId.adId).withAdSizes(adSize).build();
        new BannerAdLoader.Builder(activity).withAdLoadListener(adLoadListener).build().loadAd(request);
        // Setting LOADING here is what lets the check above turn away a second request.
        bannerState = Yodo1MasAdapterBase.AdvertState.LOADING;
        advertAdapterState = AdvertAdapterState.LOADING;
        logAdIdInfo(adId);
    }

    @Override
    public View getBannerView() {
        // Null until a banner fills, and again after a destroying dismiss.
        return bannerAd != null ? bannerAd.adView() : null;
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        super.dismissBannerAdvert(destroy);
        // Without destroy, the banner is kept and its view can be shown again; with destroy, both
        // states reset to NONE so a fresh load is allowed.
        if (null != bannerAd && destroy) {
            bannerAd.destroy();
            bannerAd = null;
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            advertAdapterState = AdvertAdapterState.NONE;
        }
    }

    @Override
    public boolean isSupportMultipleInstance() {
        // One banner per adapter, matching the single bannerAd field.
        return false;
    }

    private final AdLoadListener<BannerAd> adLoadListener = new AdLoadListener<BannerAd>() {
        @Override
        public void onAdLoaded(BannerAd ad) {
            Yodo1MasLog.d(TAG, "method: onAdLoaded, Banner");
            // The earlier banner is destroyed before the reference is replaced.
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            bannerAd = ad;
            bannerAd.setAdInteractionListener(interactionListener);
            if (ad.getBid() != null) {
                price = ad.getBid().getPrice();
            }
            // LOADED is set before the callbacks, so isBannerAdvertLoaded reads true inside them.
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;
            trackAdRequestSuccessed();
            callback(1003, TAG + ":{method: onAdLoaded, Banner}");
            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onError(AdError adError) {
            String msg = "method: onError, Banner, errorCode: " + adError.getCode() + ", errorMessage: " + adError.getMessage();
            Yodo1MasLog.d(TAG, msg);
            trackAdRequestFailed(adError.getCode(), adError.getMessage());
            // The state becomes NONE, not LOADING, so the delayed retry gets past the LOADING
            // check in loadBannerAdvert.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            // Only the last placement's failure is reported; earlier failures move on to the next
            // placement. With three placements, failures on the first and second each advance and
            // retry after a delay, and a failure on the third reports the error and FAILED.
            if (isLastPlacement()) {
                callback(new Yodo1MasError(-600202, TAG + ":{" + msg + "}"));
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                nextBanner();
                loadBannerAdvertDelayed();
            }
        }
    };

    private final AdInteractionListener interactionListener = new AdInteractionListener() {
        @Override
        public void onAdError(AdError adError) {
            // Errors after the load are only logged; the state and price are left unchanged.
            Yodo1MasLog.d(TAG, "method: onAdError, Banner, errorMessage: " + adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            Yodo1MasLog.d(TAG, "method: onAdImpression, Banner");
            callback(1001, TAG + ":{method: onAdImpression, Banner}");
        }

        @Override
        public void onAdClicked() {
            // Clicks are only logged and trigger no callback.
            Yodo1MasLog.d(TAG, "method: onAdClicked, Banner");
        }

        @Override
        public void onAdOpened() {
            Yodo1MasLog.d(TAG, "method: onAdOpened, Banner");
        }

        @Override
        public void onAdClosed() {
            Yodo1MasLog.d(TAG, "method: onAdClosed, Banner");
            callback(1002, TAG + ":{method: onAdClosed, Banner}");
        }
    };
}
