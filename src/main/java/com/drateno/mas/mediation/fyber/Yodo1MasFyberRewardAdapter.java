package com.drateno.mas.mediation.fyber;

import android.app.Activity;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * Rewarded adapter: it works like the interstitial one but adds a rewarded listener that reports
 * when the reward is earned.
 */
public class Yodo1MasFyberRewardAdapter extends Yodo1MasRewardAdapterBase {

    private InneractiveAdSpot rewardAd;

    public Yodo1MasFyberRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isRewardAdLoaded() {
        return rewardAd != null && rewardAd.isReady();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        String appId = getAdUnitId();

        // An empty unit id skips the load and leaves the status as it was.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // While a request is pending, further loads are ignored, so only one spot is created at a
        // time.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");

        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // The start time must be set before the request so that both callbacks can compute the
        // load duration.
        adLoadStartTimeStamp = System.currentTimeMillis();

        InneractiveFullscreenUnitController fullscreenController = new InneractiveFullscreenUnitController();
        // Both listeners go on the controller before it is added to the spot, so no reward or
        // display event can happen without a listener.
        fullscreenController.setRewardedListener(earnedListener);
        fullscreenController.setEventsListener(eventsListener);

        InneractiveAdRequest request = new InneractiveAdRequest(appId);
        // Each load makes a new spot and drops the previous reference without destroying it.
        rewardAd = InneractiveAdSpotManager.get().createSpot();
        rewardAd.addUnitController(fullscreenController);
        rewardAd.setRequestListener(rewardListener);
        rewardAd.requestAd(request);
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);

        // Nothing happens when no ready ad exists; the caller gets no open or error callback.
        if (!isRewardAdLoaded())
            return;

        Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");

        InneractiveFullscreenUnitController fullscreenController = (InneractiveFullscreenUnitController) rewardAd.getSelectedUnitController();
        fullscreenController.show(activity);

        // The open callback follows the show call directly rather than waiting for an impression
        // event.
        callbackOpen();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        rewardAd = null;
    }

    // EVENTS

    private final InneractiveAdSpot.RequestListener rewardListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onInneractiveSuccessfulAdRequest, reward: ");

            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(
                    Yodo1Mas.AdType.Reward,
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

            final String errorMessage = "method: onInneractiveFailedAdRequest, reward errorCode:" + errorCode.name();
            Yodo1MasLog.d(TAG, errorMessage);

            // Every failure maps to the same error code; the SDK error is kept only as the ordinal
            // and the message text.
            Yodo1MasError advertError = new Yodo1MasError(-600202, TAG + ":{" + errorMessage + "}");

            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(
                    Yodo1Mas.AdType.Reward,
                    advertCode,
                    getAdUnitId(),
                    false,
                    getAdLoadDuration(),
                    errorCode.ordinal() + "",
                    errorMessage
            );
            // The ordinal passed here depends on the order of the SDK enum and is not a stable
            // identifier.
            callbackError(advertError, errorCode.ordinal(), errorMessage, adRequestResult);
        }
    };

    private final InneractiveFullscreenAdEventsListener eventsListener = new InneractiveFullscreenAdEventsListener() {
        @Override
        public void onAdDismissed(InneractiveAdSpot adSpot) {

            Yodo1MasLog.d(TAG, "method: onAdDismissed, reward: " );

            callbackClose();
        }

        @Override
        public void onAdClicked(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onAdClicked, reward: " );

            callbackClick();
        }

        @Override
        public void onAdImpression(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onAdImpression, reward: " );
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onAdWillOpenExternalApp, reward: " );
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error) {
            Yodo1MasLog.d(TAG, "method: onAdEnteredErrorState, reward: " );
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onAdWillCloseInternalBrowser, reward: " );
        }
    };

    private final InneractiveFullScreenAdRewardedListener earnedListener = new InneractiveFullScreenAdRewardedListener() {
        @Override
        public void onAdRewarded(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onAdRewarded, reward: " );

            // The earned callback is independent of dismiss, so the base class may get it before
            // or after the close callback.
            callbackEarned();
        }
    };
}
