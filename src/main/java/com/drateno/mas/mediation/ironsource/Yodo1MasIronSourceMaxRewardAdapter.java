/*
 * Connects a Yodo1 MAS rewarded slot to a LevelPlay rewarded ad, on the same pattern as the
 * interstitial adapter in this package. A load request drops an empty unit id, waits for mediation
 * init when needed and then creates a new LevelPlayRewardedAd wired to one shared listener.
 * Listener events become base-class callbacks, and reporting fields are set on load and partly
 * cleared on close. The reward grant arrives as its own event and maps to callbackEarned, separate
 * from the close callback.
 */
package com.drateno.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasIronSourceMaxRewardAdapter extends Yodo1MasRewardAdapterBase {
    /**
     * Holds the ad from the most recent load; it is null before any load and is swapped for a new
     * instance each time a load starts.
     */
    private LevelPlayRewardedAd rewardedAd;

    public Yodo1MasIronSourceMaxRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isRewardAdLoaded() {
        // Guards against the field still being null before the first load, and otherwise defers to
        // the SDK's own readiness flag.
        return rewardedAd != null && rewardedAd.isAdReady();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        String adUnitId = this.getAdUnitId();
        // A missing unit id stops the request here without raising any error callback.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        if (!this.isNetworkInitCompleted()) {
            Yodo1MasLog.d(TAG, "method: loadRewardAdvert, the mediation sdk has not been initialized yet, waiting for init...");
            // Waiting avoids starting an SDK load before mediation is initialized; the callback's
            // boolean tells the success path from the failure path.
            this.waitForNetworkInit(isSuccess -> {
                if (isSuccess) {
                    Yodo1MasLog.d(TAG, "method: loadRewardAdvert, mediation init completed, proceeding to load");
                    doLoadRewardAd(activity, adUnitId);
                } else {
                    Yodo1MasLog.d(TAG, "method: loadRewardAdvert, the mediation sdk initialization failed");
                    Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: loadRewardAdvert, the mediation sdk initialization failed}");
                    String adErrorMsg = "Yodo1Mas " + this.advertCode + " mediation error: the mediation sdk initialization failed";
                    // This result is built with a zero duration because the network was never
                    // asked for an ad.
                    this.adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, this.advertCode, this.getAdUnitId(), false, 0L, null, adErrorMsg);
                    this.callbackError(error, 0, adErrorMsg, adRequestResult);
                }
            });
            return;
        }
        doLoadRewardAd(activity, adUnitId);
    }

    private void doLoadRewardAd(Activity activity, String adUnitId) {
        // Skipping while LOADING keeps a second request from discarding the in-flight ad object.
        if (this.rewardStatus == AdvertStatus.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");

        this.rewardStatus = AdvertStatus.LOADING;
        // The load and load-failed callbacks read this timestamp through getAdLoadDuration.
        this.adLoadStartTimeStamp = System.currentTimeMillis();
        rewardedAd = new LevelPlayRewardedAd(adUnitId);
        rewardedAd.setListener(adListener);
        rewardedAd.loadAd();
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        // Without a ready ad this method shows nothing and emits no callback of its own.
        if (this.isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");

            // The branches are the reverse of the interstitial adapter's, with the same effect: an
            // empty or null placement uses the plain show call.
            if (TextUtils.isEmpty(placement)) {
                this.rewardedAd.showAd(activity);
            } else {
                this.rewardedAd.showAd(activity, placement);
            }
        }
    }

    @Override
    public void destroy() {
        // Adds nothing to the base cleanup; the rewardedAd field is not touched here.
        super.destroy();
    }

    /**
     * This one listener instance is attached to every rewarded ad that doLoadRewardAd creates.
     */
    private final LevelPlayRewardedAdListener adListener = new LevelPlayRewardedAdListener() {

        @Override
        public void onAdLoaded(LevelPlayAdInfo adInfo) {
            String resultMessage = "method: " + "onAdLoaded, reward, AdUnitId: " + adInfo.getAdUnitId() + ", NetworkName: " + adInfo.getAdNetwork();
            Yodo1MasLog.d(TAG, resultMessage);

            // Data report
            adSource = adInfo.getAdNetwork();
            // Revenue times 1000 gives the price; a revenue of 0.005 yields 5.0.
            price = adInfo.getRevenue() * 1000;
            adNetworkUnitId = adInfo.getAdUnitId();
            adSourceUnitId = adInfo.getInstanceId();
            revenue = adInfo.getRevenue();
            // A null or non-"BID" precision falls through to "publisher_defined"; only "BID" gives
            // "exact".
            revenuePrecision = TextUtils.equals("BID", adInfo.getPrecision()) ? "exact" : "publisher_defined";
            adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, adSource, adNetworkUnitId, true, getAdLoadDuration(), null, null);

            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdLoadFailed(LevelPlayAdError error) {
            String mResultMessage = "method: " + "onAdLoadFailed, reward, AdUnitId: " + error.getAdUnitId() + ", errorCode: " + error.getErrorCode() + " errorMessage: " + error.getErrorMessage();
            Yodo1MasLog.d(TAG, mResultMessage);

            // Data report
            price = 0;

            // The code matches the one used when mediation init fails in loadRewardAdvert.
            Yodo1MasError adBoultError = new Yodo1MasError(-600202, TAG + ":{" + mResultMessage + "}");

            // adSource here is left over from the last successful load, or is still its initial
            // value, because this callback never assigns it.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, adSource, getAdUnitId(), false, getAdLoadDuration(), error.getErrorCode() + "", error.getErrorMessage());

            callbackError(adBoultError, error.getErrorCode(), error.getErrorMessage(), adRequestResult);
        }

        @Override
        public void onAdDisplayed(LevelPlayAdInfo adInfo) {
            String resultMessage = "method: " + "onAdDisplayed, reward, AdUnitId: " + adInfo.getAdUnitId() + ", NetworkName: " + adInfo.getAdNetwork();
            Yodo1MasLog.d(TAG, resultMessage);

            callbackOpen();
        }

        @Override
        public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
            // The interface default runs first, then the adapter's logging and error callback.
            LevelPlayRewardedAdListener.super.onAdDisplayFailed(error, adInfo);

            String mResultMessage = "method: " + "onAdDisplayFailed, reward, AdUnitId: " + error.getAdUnitId() + ", errorCode: " + error.getErrorCode() + " errorMessage: " + error.getErrorMessage();
            Yodo1MasLog.d(TAG, mResultMessage);

            // Data report
            price = 0;

            // A display failure reports its own code and passes null for the request result.
            Yodo1MasError adBoultError = new Yodo1MasError(-600201, TAG + ":{" + mResultMessage + "}");

            callbackError(adBoultError, error.getErrorCode(), error.getErrorMessage(), null);
        }

        @Override
        public void onAdClicked(LevelPlayAdInfo adInfo) {
            LevelPlayRewardedAdListener.super.onAdClicked(adInfo);
            Yodo1MasLog.d(TAG, "onAdClicked: ");
            callbackClick();
        }

        @Override
        public void onAdClosed(LevelPlayAdInfo adInfo) {
            LevelPlayRewardedAdListener.super.onAdClosed(adInfo);

            String resultMessage = "method: " + "onAdClosed, reward, AdUnitId: " + adInfo.getAdUnitId() + ", NetworkName: " + adInfo.getAdNetwork();
            Yodo1MasLog.d(TAG, resultMessage);

            // Data report
            price = 0;
            revenue = 0;

            // Only price and revenue are reset before closing; source, unit ids and precision
            // remain from the load.
            callbackClose();
        }

        @Override
        public void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
            String resultMessage = "method: " + "onAdRewarded, reward, AdUnitId: " + adInfo.getAdUnitId() + ", NetworkName: " + adInfo.getAdNetwork();
            Yodo1MasLog.d(TAG, resultMessage);

            // The grant is reported on its own, independent of callbackClose in onAdClosed.
            callbackEarned();
        }
    };
}
