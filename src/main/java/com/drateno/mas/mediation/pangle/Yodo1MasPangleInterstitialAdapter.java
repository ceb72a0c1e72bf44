/*
 * Loads and shows a Pangle interstitial for a single ad unit. A load creates the request object
 * once, returns on an empty unit id or a load in progress, stamps the start time and hands the
 * load listener to the SDK. On success the listener stores the ad, attaches the interaction
 * listener and reports the load with a tracking result. On failure it reports an error with the
 * same kind of result. Showing happens only when the ad is held and the base reports it loaded.
 */
package com.drateno.mas.mediation.pangle;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasPangleInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {
    private PAGInterstitialAd interstitialAd;
    /**
     * Created on the first load and reused by every later request; no settings are applied to it
     * here.
     */
    private PAGInterstitialRequest interstitialRequest;

    public Yodo1MasPangleInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Requires a stored ad in addition to the base class's own loaded check.
        return interstitialAd != null && super.isInterstitialAdLoaded();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        if (interstitialRequest == null) {
            interstitialRequest = new PAGInterstitialRequest();
        }

        String adUnitId = getAdUnitId();
        // An empty unit id returns before any state change, so LOADING is never set and no
        // callback fires.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // A call during a load returns without a new request; this class writes interstitialStatus
        // only to set LOADING.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // Start time that getAdLoadDuration uses in both listener branches to report how long the
        // request took.
        adLoadStartTimeStamp = System.currentTimeMillis();
        PAGInterstitialAd.loadAd(adUnitId, interstitialRequest, interstitialListener);
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            }
        }
    }

    /**
     * Attached to each ad in onAdLoaded, it maps show, click and dismissal to the base open, click
     * and close callbacks.
     */
    private final PAGInterstitialAdInteractionListener eventsListener = new PAGInterstitialAdInteractionListener() {
        @Override
        public void onAdShowed() {
            Yodo1MasLog.d(TAG, "method: onAdShowed, interstitial");
            callbackOpen();
        }

        @Override
        public void onAdClicked() {
            Yodo1MasLog.d(TAG, "method: onAdClicked, interstitial");
            callbackClick();
        }

        @Override
        public void onAdDismissed() {
            Yodo1MasLog.d(TAG, "method: onAdDismissed, interstitial");
            callbackClose();
        }
    };

    private final PAGInterstitialAdLoadListener interstitialListener = new PAGInterstitialAdLoadListener() {
        @Override
        public void onError(int code, String s) {
            String message = "method: onError, code: " + code + ", message: " + s;
            Yodo1MasLog.d(TAG, message);

            // The error object carries only the SDK message; the SDK code and message go
            // separately to callbackError and the tracking result.
            Yodo1MasError yodo1MasError = new Yodo1MasError(-600202, TAG + ":{" + s + "}");

            // The SDK code is turned into a string for the tracking result; the success branch
            // passes null for both code and message.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(),
                    false, getAdLoadDuration(), code + "", s);
            callbackError(yodo1MasError, code, s, adRequestResult);
        }

        @Override
        public void onAdLoaded(PAGInterstitialAd ad) {
            Yodo1MasLog.d(TAG, "mehtod: onAdLoaded, interstitial");
            interstitialAd = ad;
            // The interaction listener is attached before callbackLoad, so show, click and dismiss
            // events are wired before the ad can be shown.
            interstitialAd.setAdInteractionListener(eventsListener);

            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(),
                    true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }
    };
}
