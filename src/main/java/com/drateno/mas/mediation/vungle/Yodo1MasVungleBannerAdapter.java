/*
 * Drives one Vungle banner through load, show and destroy, and moves through a list of placements
 * when one fails. loadBannerAdvert builds a new BannerAd only when the current placement id
 * differs from the one the existing ad was built for. It then starts a load unless one is already
 * running. The shared listener ignores events whose placement id differs from the current one and
 * updates bannerState and advertAdapterState. On failure it reports an error at the last
 * placement, or otherwise moves to the next placement and retries after a delay.
 * dismissBannerAdvert with destroy releases the ad and resets both states.
 */
package com.drateno.mas.mediation.vungle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BannerAdSize;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleError;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;

import java.util.List;

public class Yodo1MasVungleBannerAdapter extends Yodo1MasBannerAdapterBase {

    /**
     * The current SDK banner. It is replaced when the placement changes and set to null on
     * destroy.
     */
    private BannerAd bannerAd;
    /**
     * The placement id that bannerAd was built for; loadBannerAdvert compares it with the current
     * id to decide whether to build a new ad.
     */
    private String currBannerUnitId;

    public Yodo1MasVungleBannerAdapter(List<AdId> validPlacements) {
        super(validPlacements);
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        AdId adId = getBannerAdId();
        // Counts as loaded only when all three hold: an ad object exists, the current placement id
        // is non-empty, and onAdLoaded has set the state to LOADED.
        return bannerAd != null && !TextUtils.isEmpty(adId.adId) && bannerState == AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);

        AdId adId = getBannerAdId();
        // When the placement carries an object and isPriceValuable returns false, the load stops
        // through handlePricyNotAbaliable before any ad is built.
        if (adId != null && adId.object != null && !isPriceValuable(adId)) {
            handlePricyNotAbaliable();
            return;
        }

        // Example: the ad was built for 'A' and the current placement is now 'B'. The ids differ,
        // so a new BannerAd for 'B' is built. If the id is still 'A', the existing ad is reused.
        if (adId != null && !TextUtils.isEmpty(adId.adId)
                && (TextUtils.isEmpty(currBannerUnitId)
                || !adId.adId.equals(currBannerUnitId))) {
            // The old ad is finished only when its view is missing or has no parent; an attached
            // view is left in place.
            if (bannerAd != null && (bannerAd.getBannerView() == null || bannerAd.getBannerView().getParent() == null)) {
                bannerAd.finishAd();
            }
            BannerAdSize adaptiveAdSize = getBannerSize();
            bannerAd = new BannerAd(activity, adId.adId, adaptiveAdSize);
            // Every ad gets the same listener instance, which filters events by placement id.
            bannerAd.setAdListener(bannerAdListener);

            currBannerUnitId = adId.adId;
        }

        // A load that is already running is not restarted. bannerAd is null here when no usable
        // placement id has been set.
        if (bannerAd == null || bannerState == AdvertState.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");
        bannerAd.load(null);
        // Both states become LOADING right after load is called, and only the listener callbacks
        // move them on.
        bannerState = AdvertState.LOADING;
        advertAdapterState = AdvertAdapterState.LOADING;

        logAdIdInfo(adId);
    }

    /**
     * IABMediumRectangle maps to VUNGLE_MREC; Banner and every other size map to BANNER.
     */
    private BannerAdSize getBannerSize() {
        Yodo1MasBannerAdSize size = bannerConfig.size;
        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());
        if (Yodo1MasBannerAdSize.Banner == size) {
            return BannerAdSize.BANNER;
        } else if (Yodo1MasBannerAdSize.IABMediumRectangle == size) {
            return BannerAdSize.VUNGLE_MREC;
        } else {
            return BannerAdSize.BANNER;
        }
    }

    @Override
    public View getBannerView() {
        // Expects bannerAd to exist, so call it only after a load has created the ad.
        return bannerAd.getBannerView();
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        // Without destroy only the base class acts, and the ad and its states are kept for reuse.
        super.dismissBannerAdvert(destroy);

        if (bannerAd != null && destroy) {
            bannerAd.finishAd();
            bannerAd.setAdListener(null);
            bannerAd = null;
            // Clearing the id makes the next loadBannerAdvert build a new BannerAd.
            currBannerUnitId = null;
            bannerState = AdvertState.NONE;
            advertAdapterState = Yodo1MasBannerAdapterBase.AdvertAdapterState.NONE;
        }
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return false;
    }

    /**
     * One listener serves every BannerAd this adapter creates. Each callback compares the event's
     * placement id with the current one, so events from an older ad are dropped.
     */
    private final BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onAdLoaded(BaseAd baseAd) {
            String s = "method: onAdLoaded, placementId: " + baseAd.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, s);

            if (getBannerAdId() != null
                    && baseAd.getPlacementId().equals(getBannerAdId().adId)) {
                bannerState = AdvertState.LOADED;
                trackAdRequestSuccessed();
                callback(1003, TAG + ":{" + s + "}");

                advertAdapterState = AdvertAdapterState.LOADED;
                callbackAdapterState();
            }
        }

        @Override
        public void onAdImpression(BaseAd baseAd) {

        }

        @Override
        public void onAdStart(BaseAd baseAd) {
            String s = "method: onAdStart, placementId: " + baseAd.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, s);

            if (getBannerAdId() != null
                    && baseAd.getPlacementId().equals(getBannerAdId().adId)) {
                callback(1001, s);
            }
        }

        @Override
        public void onAdEnd(BaseAd baseAd) {
            String s = "method: onAdEnd, placementId: " + baseAd.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, s);

            if (getBannerAdId() != null
                    && baseAd.getPlacementId().equals(getBannerAdId().adId)) {
                callback(1002, s);
                // A new banner load is requested right after the end is reported.
                loadBannerAdvert();
            }
        }

        @Override
        public void onAdClicked(BaseAd baseAd) {
            String s = "method: onAdClicked, placementId: " + baseAd.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, s);

        }

        @Override
        public void onAdLeftApplication(BaseAd baseAd) {
            String s = "method: onAdLeftApplication, placementId: " + baseAd.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, s);
        }

        @Override
        public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
            String s = "method: onAdFailedToLoad, placementId: " + baseAd.getPlacementId() + ", exception: " + vungleError.getErrorMessage() + "}";
            Yodo1MasLog.d(TAG, s);

            if (getBannerAdId() != null
                    && baseAd.getPlacementId().equals(getBannerAdId().adId)) {

                trackAdRequestFailed(vungleError.getCode(), vungleError.getErrorMessage());

                // Resetting to NONE lets the delayed retry below get past the LOADING guard in
                // loadBannerAdvert.
                bannerState = AdvertState.NONE;

                // Example: with placements A and B, a failure on A moves to B and retries after a
                // delay. A failure on B, the last one, reports -600202 and sets FAILED.
                if (isLastPlacement()) {
                    Yodo1MasError yodo1MasError = new Yodo1MasError(-600202, TAG + ":{" + s + "}");
                    callback(yodo1MasError);

                    advertAdapterState = AdvertAdapterState.FAILED;
                    callbackAdapterState();
                } else {
                    nextBanner();

                    loadBannerAdvertDelayed();
                }
            }
        }

        @Override
        public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {
            String s = "method: onError, placementId: " + baseAd.getPlacementId() + ", exception: " + vungleError.getErrorMessage() + "}";
            Yodo1MasLog.d(TAG, s);

            if (getBannerAdId() != null
                    && baseAd.getPlacementId().equals(getBannerAdId().adId)) {

                // Play failures take the same fallback path as load failures, but they report
                // -600201 through callbackDisplayError and leave bannerState unchanged.
                if (isLastPlacement()) {
                    Yodo1MasError yodo1MasError = new Yodo1MasError(-600201, TAG + ":{" + s + "}");
                    callbackDisplayError(yodo1MasError, vungleError.getCode(), vungleError.getErrorMessage());

                    advertAdapterState = AdvertAdapterState.FAILED;
                    callbackAdapterState();
                } else {
                    nextBanner();

                    loadBannerAdvertDelayed();
                }
            }
        }
    };
}
