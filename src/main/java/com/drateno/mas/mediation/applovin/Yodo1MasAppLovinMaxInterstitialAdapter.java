/*
 * Loads and shows AppLovin MAX interstitials for the Drateno interstitial base class, using one ad
 * id given at construction. Each load creates a new MaxInterstitialAd and records its start time.
 * The shared listener fills revenue and source fields, builds a request result on load success or
 * failure, and forwards open, click and close events to the base callbacks. An optional record
 * listener is also told about each displayed ad.
 */
package com.drateno.mas.mediation.applovin;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

public class Yodo1MasAppLovinMaxInterstitialAdapter extends
        Yodo1MasInterstitialAdapterBase {
    /**
     * Replaced by a new instance on each load that passes the guards; null after destroy.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Optional; while null, displayed ads are reported only through the base callbacks.
     */
    private Yodo1MasMaxAdRecordListener adRecordListener;

    public Yodo1MasAppLovinMaxInterstitialAdapter(AdId interstitialId) {
        super(interstitialId);
    }

    public void setAdRecordListener(Yodo1MasMaxAdRecordListener listener) {
        this.adRecordListener = listener;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Cleared even when it was already null, so isInterstitialAdLoaded reports false after
        // destroy.
        interstitialAd = null;
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Readiness comes from the MAX ad itself, not from interstitialStatus.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);
        AdId adId = getAdId();
        if (adId != null && !TextUtils.isEmpty(adId.adId)) {
            String interstitialUnitId = adId.adId;
            // While the status is LOADING, a second call returns without creating another ad; an
            // empty id skips loading entirely.
            if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
                return;
            }
            Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
            interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
            interstitialAd = new MaxInterstitialAd(interstitialUnitId, activity);
            interstitialAd.setListener(interstitialListener);
            // The start time is taken before loadAd, so it is set before any listener call can
            // measure the load duration.
            adLoadStartTimeStamp = System.currentTimeMillis();

            interstitialAd.loadAd();
        }
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // If no ad is ready, only the base show logic runs and nothing is shown here.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.showAd(placement, customData);
        }
    }

    private final MaxAdListener interstitialListener = new MaxAdListener() {

        @Override
        public void onAdLoaded(MaxAd ad) {
            String logMessage = "method: onAdLoaded, interstitial, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: ";
            logMessage += ad.getNetworkName();
            Yodo1MasLog.d(TAG, logMessage);
            // Interstitial ad is ready to be shown.
            adSource = Yodo1MasAppLovinMaxUtil.getLoadedNetworkName(ad);
            // Price is revenue times 1000, so a revenue of 0.004 gives a price of 4.0.
            price = ad.getRevenue() * 1000;
            adNetworkUnitId = ad.getAdUnitId();
            adSourceUnitId = ad.getNetworkPlacement();
            revenue = ad.getRevenue();
            revenuePrecision = ad.getRevenuePrecision();
            // A successful request result carries the waterfall and null error code and message.
            adRequestResult = Yodo1MasAppLovinMaxUtil.getAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, ad.getAdUnitId(), true, getAdLoadDuration(), ad.getWaterfall(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdLoadFailed(String adUnitIdentifier, MaxError error) {
            String logMessage = "method: onAdLoadFailed, interstitial, AdUnitId: " + adUnitIdentifier + ", error: " + error.getWaterfall();
            Yodo1MasLog.d(TAG, logMessage);
            price = 0;
            Yodo1MasError e = new Yodo1MasError(-600202, TAG + ":{" + logMessage + "}");
            // The numeric error code is turned into a string for the request result, while
            // callbackError also gets the raw code.
            adRequestResult = Yodo1MasAppLovinMaxUtil.getAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, adUnitIdentifier, false, getAdLoadDuration(), error.getWaterfall(), error.getCode() + "", error.getMessage());
            callbackError(e, error.getCode(), error.getMessage(), adRequestResult);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            String logMessage = "method: onAdDisplayFailed, interstitial, AdUnitId: " + ad.getAdUnitId() + ", error: ";
            logMessage += error.getWaterfall();
            Yodo1MasLog.d(TAG, logMessage);
            price = 0;
            Yodo1MasError e = new Yodo1MasError(-600201, TAG + ":{" + logMessage + "}");
            // A display failure passes no request result because no request was made at this
            // point.
            callbackError(e, error.getCode(), error.getMessage(), null);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            String logMessage = "method: onAdDisplayed, interstitial, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: ";
            logMessage += ad.getNetworkName();
            Yodo1MasLog.d(TAG, logMessage);
            adSource = ad.getNetworkName();
            callbackOpen();
            // The record listener is told only after the base open callback has run.
            if (adRecordListener != null) {
                adRecordListener.onAdDisplayed(Yodo1Mas.AdType.Interstitial, ad);
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            String logMessage = "method: onAdClicked, interstitial, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: ";
            logMessage += ad.getNetworkName();
            Yodo1MasLog.d(TAG, logMessage);
            adSource = ad.getNetworkName();
            callbackClick();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            String logMessage = "method: onAdHidden, interstitial, AdUnitId: " + ad.getAdUnitId() + ", NetworkName: ";
            logMessage += ad.getNetworkName();
            Yodo1MasLog.d(TAG, logMessage);
            // Price is reset on close so a value from the shown ad does not carry over to the next
            // load.
            price = 0;
            adSource = ad.getNetworkName();
            callbackClose();
        }
    };
}
