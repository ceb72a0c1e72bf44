/*
 * Wraps a myTarget InterstitialAd for the mediation interstitial base. Each loadInterstitialAdvert
 * builds a new ad object. A shared listener turns that object's events into the base's load,
 * error, open, close and click callbacks. Each load outcome also carries a request-result record
 * built by Yodo1MasAdRequestTrackUtil. interstitialStatus blocks overlapping loads. Showing needs
 * both a live ad object and the base's loaded state, and destroy dismisses and drops the object.
 */
package com.drateno.mas.mediation.mytarget;

import android.app.Activity;
import android.text.TextUtils;

import com.my.target.ads.InterstitialAd;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasMyTargetInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    /**
     * Replaced on every load and set to null by destroy. isInterstitialAdLoaded checks it for
     * null.
     */
    private InterstitialAd interstitialAd;

    /**
     * One listener instance is attached to every ad object this adapter creates.
     */
    private final InterstitialAd.InterstitialAdListener interstitialListener = new InterstitialAd.InterstitialAdListener() {

        @Override
        public void onLoad(InterstitialAd interstitialAd) {
            String log = "method: onLoad, interstitial: " + interstitialAd.getAdSource();
            Yodo1MasLog.d(TAG, log);

            // Builds a success record with no error reason from the ad type, advertCode, unit id
            // and load duration. It is stored in adRequestResult and then passed to callbackLoad.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onNoAd(String reason, InterstitialAd interstitialAd) {
            String log = "method: onNoAd, interstitial: " + interstitialAd.getAdSource() + ", reason: " + reason;
            Yodo1MasLog.d(TAG, log);

            // No-fill uses the same error code as the banner adapter. The SDK's reason string goes
            // both into the failure record and to callbackError.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + log + "}");
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), false, getAdLoadDuration(), null, reason);
            callbackError(error, 0, reason, adRequestResult);
        }

        @Override
        public void onDisplay(InterstitialAd interstitialAd) {
            String log = "method: onDisplay, interstitial: " + interstitialAd.getAdSource();
            Yodo1MasLog.d(TAG, log);

            callbackOpen();
        }

        @Override
        public void onDismiss(InterstitialAd interstitialAd) {
            String log = "method: onDismiss, interstitial: " + interstitialAd.getAdSource();
            Yodo1MasLog.d(TAG, log);

            callbackClose();
        }

        @Override
        public void onClick(InterstitialAd interstitialAd) {
            String log = "method: onClick, interstitial: " + interstitialAd.getAdSource();
            Yodo1MasLog.d(TAG, log);

            callbackClick();
        }

        // Video completion is only logged and triggers no callback.
        @Override
        public void onVideoCompleted(InterstitialAd interstitialAd) {
            String log = "method: onVideoCompleted, interstitial: " + interstitialAd.getAdSource();
            Yodo1MasLog.d(TAG, log);
        }
    };

    public Yodo1MasMyTargetInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Both conditions are required: an ad object must exist and the base must report it as
        // loaded.
        return interstitialAd != null && super.isInterstitialAdLoaded();
    }

    @Override
    public void loadInterstitialAdvert(Activity context) {
        super.loadInterstitialAdvert(context);

        String interstitialId = getAdUnitId();

        if (TextUtils.isEmpty(interstitialId)) {
            return;
        }

        // While a request is in flight, a second call returns without creating another ad object.
        if (this.interstitialStatus == AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        // The status is set and the start time stamped before the request is built, so a listener
        // callback sees LOADING and a start time already in place.
        this.interstitialStatus = AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();

        // A new object is created for each load and replaces the previous reference. A unit id
        // that is not a decimal integer makes Integer.parseInt throw NumberFormatException.
        interstitialAd = new InterstitialAd(Integer.parseInt(interstitialId), context);
        interstitialAd.setListener(interstitialListener);
        interstitialAd.load();
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity context) {
        super.showInterstitialAdvertFromActivity(context);
        // If the ad is not loaded, the call does nothing beyond the super call.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.show();
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        if (interstitialAd != null) {
            interstitialAd.dismiss();
        }
        // The reference is cleared whether or not an ad existed, so isInterstitialAdLoaded returns
        // false afterwards.
        interstitialAd = null;
    }
}
