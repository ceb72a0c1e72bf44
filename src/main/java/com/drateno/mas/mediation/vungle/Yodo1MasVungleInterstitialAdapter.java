/*
 * Loads and shows one Vungle interstitial for a single ad unit and forwards SDK events to the base
 * class callbacks. Each load builds a new InterstitialAd, records the start time and attaches the
 * shared listener. onAdLoaded and onAdFailedToLoad then report a tracked request result that
 * includes the elapsed load time. Show plays the ad only when the SDK says it can play. The start,
 * end and click events map to the open, close and click callbacks.
 */
package com.drateno.mas.mediation.vungle;

import android.app.Activity;
import android.text.TextUtils;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasVungleInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    /**
     * Replaced on every load and kept between load and show so that canPlayAd can be checked.
     */
    private InterstitialAd interstitialAd;

    public Yodo1MasVungleInterstitialAdapter(AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Relies on the SDK's canPlayAd, so an ad that loaded but can no longer play reads as not
        // loaded.
        return interstitialAd != null && interstitialAd.canPlayAd();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        String adUnitId = getAdUnitId();
        // With no ad unit id, nothing is requested and no callback fires.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // A second call while a load is running is ignored, so the pending ad is not replaced.
        if (interstitialStatus == AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        interstitialStatus = AdvertStatus.LOADING;
        // getAdLoadDuration in both load-outcome callbacks below measures from this start time.
        adLoadStartTimeStamp = System.currentTimeMillis();

        // A fresh ad with a default AdConfig is made on each load, and any earlier ad object is
        // dropped.
        interstitialAd = new InterstitialAd(activity, adUnitId, new AdConfig());
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.load(null);
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);

        // If the ad cannot play, show does nothing beyond the base call and raises no error here.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.play(activity);
        }
    }

    private final InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(BaseAd baseAd) {
            String s = "method: onAdLoaded, placementId: " + baseAd.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, s);

            // The success result carries no error code or message. Its placement id comes from the
            // SDK event, not from getAdUnitId.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, baseAd.getPlacementId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdStart(BaseAd baseAd) {
            String s = "method: onAdStart, placementId: " + baseAd.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, s);

            callbackOpen();
        }

        @Override
        public void onAdImpression(BaseAd baseAd) {
            String s = "method: onAdImpression, placementId: " + baseAd.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, s);
        }

        @Override
        public void onAdEnd(BaseAd baseAd) {
            String s = "method: onAdEnd, placementId: " + baseAd.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, s);

            callbackClose();
        }

        @Override
        public void onAdClicked(BaseAd baseAd) {
            String s = "method: onAdClicked, placementId: " + baseAd.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, s);

            callbackClick();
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
            Yodo1MasError yodo1MasError = new Yodo1MasError(-600202, TAG + ":{" + s + "}");
            // The SDK error code goes into the tracked result as a string, and the int code also
            // goes to callbackError.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, baseAd.getPlacementId(), false, getAdLoadDuration(), "" + vungleError.getCode(), vungleError.getErrorMessage());
            callbackError(yodo1MasError, vungleError.getCode(), vungleError.getErrorMessage(), adRequestResult);
        }

        @Override
        public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {
            String s = "method: onAdFailedToPlay, placementId: " + baseAd.getPlacementId() + ", exception: " + vungleError.getErrorMessage() + "}";
            Yodo1MasLog.d(TAG, s);
            Yodo1MasError yodo1MasError = new Yodo1MasError(-600201, TAG + ":{" + s + "}");
            // Play failures pass null in place of a request result, whereas the load-failure path
            // builds one.
            callbackError(yodo1MasError, vungleError.getCode(), vungleError.getErrorMessage(), null);
        }
    };
}
