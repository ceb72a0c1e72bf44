package com.drateno.mas.mediation.fyber;

import android.app.Activity;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * Interstitial adapter: each load creates a fresh spot and controller, and the events listener
 * turns dismiss and click into base callbacks.
 */
public class Yodo1MasFyberInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    private InneractiveAdSpot interstitialAd;

    public Yodo1MasFyberInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        String appId = getAdUnitId();

        // An empty unit id skips the load and leaves the status as it was.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // A load already in flight is not restarted, so a second spot is never created while the
        // first one is pending.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");

        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // The start time is taken here so that getAdLoadDuration in either request callback
        // measures this request.
        adLoadStartTimeStamp = System.currentTimeMillis();
        InneractiveFullscreenUnitController fullscreenController = new InneractiveFullscreenUnitController();
        fullscreenController.setEventsListener(eventsListener);

        InneractiveAdRequest request = new InneractiveAdRequest(appId);
        // Any earlier spot is replaced without being destroyed, so destroy only ever releases the
        // latest one.
        interstitialAd = InneractiveAdSpotManager.get().createSpot();
        interstitialAd.addUnitController(fullscreenController);
        interstitialAd.setRequestListener(interstitialListener);
        interstitialAd.requestAd(request);
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);

        // Showing needs a ready spot; otherwise nothing is shown and no open callback is sent.
        if (!isInterstitialAdLoaded())
            return;

        Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");

        InneractiveFullscreenUnitController fullscreenController = (InneractiveFullscreenUnitController) interstitialAd.getSelectedUnitController();
        fullscreenController.show(activity);

        // The open callback is sent straight after show is called, not on the impression event.
        callbackOpen();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

    private final InneractiveAdSpot.RequestListener interstitialListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onInneractiveSuccessfulAdRequest, interstitial: ");

            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(
                    Yodo1Mas.AdType.Interstitial,
                    advertCode,
                    getAdUnitId(),
                    true,
                    getAdLoadDuration(),
                    null,
                    null
            );
            callbackLoad(adRequestResult);
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {

            final String errorMessage = "method: onInneractiveFailedAdRequest, interstitial: " + "errorCode: " + errorCode.name();
            Yodo1MasLog.d(TAG, errorMessage);

            // The error code handed on is the enum ordinal, so it changes if the SDK reorders
            // InneractiveErrorCode.
            Yodo1MasError advertError = new Yodo1MasError(-600202, TAG + ":{" + errorMessage + "}");

            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(
                    Yodo1Mas.AdType.Interstitial,
                    advertCode,
                    getAdUnitId(),
                    false,
                    getAdLoadDuration(),
                    errorCode.ordinal() + "",
                    errorMessage
            );
            callbackError(advertError, errorCode.ordinal(), errorMessage, adRequestResult);
        }
    };

    private final InneractiveFullscreenAdEventsListener eventsListener = new InneractiveFullscreenAdEventsListener() {
        @Override
        public void onAdDismissed(InneractiveAdSpot adSpot) {

            // This log text names the internal browser even though it runs on dismiss; the close
            // callback is the event that matters.
            Yodo1MasLog.d(TAG, "method: onAdWillCloseInternalBrowser, interstitial: ");

            callbackClose();
        }

        @Override
        public void onAdClicked(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onAdClicked, interstitial: ");

            callbackClick();
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error) {
            Yodo1MasLog.d(TAG, "method: onAdEnteredErrorState, interstitial: ");
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onAdWillCloseInternalBrowser, interstitial: ");
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onAdWillOpenExternalApp, interstitial: ");
        }

        @Override
        public void onAdImpression(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onAdImpression, interstitial: ");
        }
    };

}
