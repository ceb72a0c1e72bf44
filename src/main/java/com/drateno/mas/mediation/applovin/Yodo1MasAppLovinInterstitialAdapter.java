/*
 * Loads a single interstitial through AppLovin's ad service and shows it in an AppLovin dialog,
 * reporting each stage to the interstitial base class. loadInterstitialAdvert marks the status
 * LOADING, records a start time and asks for the next interstitial. The load listener stores the
 * received ad and builds a request result that includes the load duration, then reports success
 * through callbackLoad or failure through callbackError. Showing requires a loaded ad and builds a
 * new dialog each time, whose listeners forward open, close and click events.
 */
package com.drateno.mas.mediation.applovin;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasAppLovinInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    /**
     * Set only by adReceived and null until the first successful load; this class never clears it.
     */
    private AppLovinAd interstitialAd;

    public Yodo1MasAppLovinInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Requires both a received ad and the base class's own loaded check.
        return interstitialAd != null && super.isInterstitialAdLoaded();
    }

    @Override
    public void loadInterstitialAdvert(final Activity activity) {
        super.loadInterstitialAdvert(activity);

        // The status is set to LOADING before the request is made, so a second call made before
        // the callback returns early instead of issuing a duplicate request.
        if (interstitialStatus == AdvertStatus.LOADING) {
            return;
        }
        interstitialStatus = AdvertStatus.LOADING;

        // Start time read by getAdLoadDuration in both load callbacks to report how long the
        // request took.
        adLoadStartTimeStamp = System.currentTimeMillis();
        AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, interstitialLoadListener);
    }

    @Override
    public void showInterstitialAdvertFromActivity(final Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);

        // When nothing is loaded, the call does nothing beyond the base class's handling.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");


            // A fresh dialog is built for each show, and its listeners are attached before
            // showAndRender so the first events are not missed.
            AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
            interstitialAdDialog.setAdDisplayListener(interstitialDisplayListener);
            interstitialAdDialog.setAdClickListener(interstitialClickListener);
            interstitialAdDialog.setAdVideoPlaybackListener(interstitialPlayListener);

            interstitialAdDialog.showAndRender(interstitialAd);
        }
    }

    private final AppLovinAdVideoPlaybackListener interstitialPlayListener = new AppLovinAdVideoPlaybackListener() {

        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            Yodo1MasLog.d(TAG, "method: videoPlaybackBegan" + ", interstitial: ");
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentPlayed, boolean fullyWatched) {
            Yodo1MasLog.d(TAG, "method: videoPlaybackEnded"  + ", interstitial: ");
        }
    };

    private final AppLovinAdDisplayListener interstitialDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            Yodo1MasLog.d(TAG, "method: adDisplayed"  + ", interstitial: ");
            callbackOpen();
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            Yodo1MasLog.d(TAG, "method: adHidden" + ", interstitial: ");
            callbackClose();
        }
    };

    private final AppLovinAdClickListener interstitialClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            Yodo1MasLog.d(TAG, "method: adClicked" + ", interstitial: ");
            callbackClick();
        }
    };

    private final AppLovinAdLoadListener interstitialLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            Yodo1MasLog.d(TAG, "method: adReceived"  + ", interstitial: ");
            interstitialAd = ad;

            // A success result carries the ad type, code, unit id and load duration, with null
            // error code and message.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);

            callbackLoad(adRequestResult);
        }

        @Override
        public void failedToReceiveAd(int error) {
            String message = "method: failedToReceiveAd"  + ", error: " + error;
            Yodo1MasLog.d(TAG, message);
            Yodo1MasError yodo1MasError = new Yodo1MasError(-600202, TAG +  ":{" + message + "}");

            // The numeric error is passed to the result as text, while callbackError also receives
            // the raw int and the wrapped -600202 error.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), false, getAdLoadDuration(), error + "", message);
            callbackError(yodo1MasError, error, message, adRequestResult);
        }
    };

}
