/*
 * Drives a single Facebook interstitial placement through load, show and destroy for the mediation
 * layer. A load builds a new InterstitialAd for the ad unit id and starts a request. The listener
 * turns the SDK outcome into a request result record and passes it to callbackLoad or
 * callbackError, and forwards display, dismissal and click events as the open, close and click
 * callbacks. Showing happens only once the SDK reports the ad loaded.
 */
package com.drateno.mas.mediation.facebook;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasFacebookInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    public Yodo1MasFacebookInterstitialAdapter(AdId adId) {
        super(adId);
    }

    /**
     * Holds the most recent ad object, and each load that passes the guards replaces it with a new
     * one.
     */
    private InterstitialAd interstitialAd;

    @Override
    public boolean isInterstitialAdLoaded() {
        // Readiness comes from the SDK's own flag, not from interstitialStatus.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        String adUnitId = getAdUnitId();
        // A null or empty unit id ends the call with no state change.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // Prevents overlapping requests for this adapter.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // Start time of this request, taken before the SDK call; both listener outcomes pass
        // getAdLoadDuration into their request result.
        adLoadStartTimeStamp = System.currentTimeMillis();
        interstitialAd = new InterstitialAd(activity, adUnitId);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
    }

    private final InterstitialAdListener interstitialListener = new InterstitialAdListener() {

        @Override
        public void onAdLoaded(Ad ad) {
            String infoMsg = "method: onAdLoaded, interstitial: " + ad.getPlacementId();
            Yodo1MasLog.d(TAG, infoMsg);
            // A success record carries no error code or message, hence the two nulls.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, ad.getPlacementId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            String errMsg = "method: onError, interstitial: " + ad.getPlacementId() + ", error: " + adError.getErrorMessage();
            Yodo1MasLog.d(TAG, errMsg);
            // Every SDK error is reported as the load code -600202, unlike the banner adapter,
            // which can map to the display code.
            Yodo1MasError error = new Yodo1MasError(-600202,
                    TAG + ":{" + errMsg + "}");
            // The SDK's numeric code is turned into a string by concatenation, so a code of 5
            // becomes "5".
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, ad.getPlacementId(), false, getAdLoadDuration(), adError.getErrorCode() + "", adError.getErrorMessage());
            callbackError(error, adError.getErrorCode(), adError.getErrorMessage(), adRequestResult);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            String infoMsg = "method: onInterstitialDisplayed, interstitial: " + ad.getPlacementId();
            Yodo1MasLog.d(TAG, infoMsg);
            callbackOpen();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            String infoMsg = "method: onInterstitialDismissed, interstitial: " + ad.getPlacementId();
            Yodo1MasLog.d(TAG, infoMsg);
            callbackClose();
        }

        @Override
        public void onAdClicked(Ad ad) {
            String infoMsg = "method: onAdClicked, interstitial: " + ad.getPlacementId();
            Yodo1MasLog.d(TAG, infoMsg);
            callbackClick();
        }

        // Impressions are only logged, because the open callback comes from
        // onInterstitialDisplayed instead.
        @Override
        public void onLoggingImpression(Ad ad) {
            String infoMsg = "method: onLoggingImpression, interstitial: " + ad.getPlacementId();
            Yodo1MasLog.d(TAG, infoMsg);
        }

    };

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // If the ad is not loaded, nothing is shown and no callback is raised here.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.show();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Nulled after destroy so that isInterstitialAdLoaded returns false until the next load.
        interstitialAd = null;
    }

}
