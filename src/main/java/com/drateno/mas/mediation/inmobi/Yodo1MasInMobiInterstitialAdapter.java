/*
 * Loads and shows InMobi interstitials for one ad unit id. loadInterstitialAdvert returns quietly
 * when the id is empty. It reports an error with a request-tracking record when the network is not
 * initialized, and ignores calls while a load is running. Otherwise it stamps the start time and
 * builds a new InMobiInterstitial wired to the shared listener. The listener turns InMobi events
 * into base-class callbacks: load success and failure build request-tracking results with the load
 * duration, while display, dismissal, click and display failure map to open, close, click and
 * error. Showing goes through only when the SDK reports the ad ready.
 */
package com.drateno.mas.mediation.inmobi;

import android.app.Activity;
import android.text.TextUtils;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

import java.util.Map;

public class Yodo1MasInMobiInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    private InMobiInterstitial interstitialAd = null;

    public Yodo1MasInMobiInterstitialAdapter(AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Readiness comes from the SDK object itself, not from interstitialStatus.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        String adUnitId = getAdUnitId();
        // An empty ad unit id returns with no callback at all, so callers get no error for it.
        if (TextUtils.isEmpty(adUnitId)) return;

        if (!isNetworkInited()) {
            Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, the inmobi sdk has not been initialized yet ");
            // This failure is reported as unsuccessful with zero duration and code 0, because no
            // request reached InMobi.
            callbackError(new Yodo1MasError(-600202, TAG + ":{method: loadInterstitialAdvert, the inmobi sdk has not been initialized yet }"),
                    0, "Yodo1Mas Inmobi network error: the inmobi sdk has not been initialized yet",
                    adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(
                            Yodo1Mas.AdType.Interstitial,
                            advertCode,
                            getAdUnitId(),
                            false,
                            0,
                            null, "Yodo1Mas Inmobi network error: the inmobi sdk has not been initialized yet"));
            return;
        }

        // A second call during a pending load is dropped, so the existing InMobiInterstitial keeps
        // its listener and result.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) return;

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // The start time is recorded before the SDK object is created, then the load begins.
        adLoadStartTimeStamp = System.currentTimeMillis();
        // The ad unit id must be a decimal number that fits in a long; otherwise Long.parseLong
        // throws NumberFormatException.
        interstitialAd = new InMobiInterstitial(activity.getApplicationContext(), Long.parseLong(adUnitId), interstitialListener);
        interstitialAd.load();
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // When the ad is not ready, nothing is shown and no error callback is made.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.show();
        }
    }

    private final InterstitialAdEventListener interstitialListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
            String methodInfo = "method: onAdLoadSucceeded, interstitial: " + inMobiInterstitial + ", adMetaInfo: " + adMetaInfo;
            Yodo1MasLog.d(TAG, methodInfo);
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(
                    Yodo1Mas.AdType.Interstitial, advertCode,
                    getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            String methodInfo = "method: onAdLoadFailed, interstitial: " + inMobiInterstitial + ", status: " + inMobiAdRequestStatus;
            Yodo1MasLog.d(TAG, methodInfo);

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + methodInfo + "}");
            // The tracked code is the ordinal of InMobi's status-code enum, as a string, and the
            // SDK message is passed on unchanged.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode,
                    getAdUnitId(), false, getAdLoadDuration(), inMobiAdRequestStatus.getStatusCode().ordinal() + "", inMobiAdRequestStatus.getMessage());
            callbackError(error, inMobiAdRequestStatus.getStatusCode().ordinal(), inMobiAdRequestStatus.getMessage(), adRequestResult);
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            String methodInfo = "method: onAdDisplayed, interstitial: " + inMobiInterstitial + ", info: " + adMetaInfo;
            Yodo1MasLog.d(TAG, methodInfo);

            callbackOpen();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            String methodInfo = "method: onAdDisplayFailed, interstitial: " + inMobiInterstitial;
            Yodo1MasLog.d(TAG, methodInfo);

            // A display failure carries no request-tracking result, because it happens after the
            // load.
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + methodInfo + "}");
            callbackError(error, 0, methodInfo, null);
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            String methodInfo = "method: onAdDismissed, interstitial: " + inMobiInterstitial;
            Yodo1MasLog.d(TAG, methodInfo);

            callbackClose();
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            // A click goes straight to the base callback, without logging.
            callbackClick();
        }
    };
}
