/*
 * Loads and shows a rewarded ad through an InMobi interstitial object and turns InMobi listener
 * events into the base class callbacks. loadRewardAdvert checks the placement id, SDK
 * initialization and loading status in that order. It then marks the status LOADING, stamps the
 * start time, builds a fresh InMobiInterstitial wired to the shared listener, and calls load. The
 * listener reports load success or failure with a tracking result that carries the load duration,
 * and it also reports open, reward, click, display failure and close. Showing only happens when
 * isRewardAdLoaded finds a ready ad.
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
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

import java.util.Map;

public class Yodo1MasInMobiRewardAdapter extends Yodo1MasRewardAdapterBase {

    /**
     * Null until the first load gets past the guards; each such load replaces it with a new
     * object.
     */
    private InMobiInterstitial rewardAd;

    public Yodo1MasInMobiRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isRewardAdLoaded() {
        // The null check covers calls made before any load, and isReady asks InMobi whether this
        // object has an ad to show.
        return rewardAd != null && rewardAd.isReady();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);
        String placementId = getAdUnitId();

        // An empty placement id returns silently with no callback, unlike the uninitialized-SDK
        // case below.
        if (TextUtils.isEmpty(placementId)) {
            return;
        }

        if (!isNetworkInited()) {
            String errorMsg = "method: loadRewardAdvert, the inmobi sdk has not been initialized yet ";
            Yodo1MasLog.d(TAG, errorMsg);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + errorMsg + "}");
            // Reports failure with code -600202 and a zero duration because no request was
            // started; the assignment inside the argument also stores the tracking result in
            // adRequestResult.
            callbackError(error, 0, "Yodo1Mas Inmobi network error: the inmobi sdk has not been initialized yet", adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), false, 0L, null, "Yodo1Mas Inmobi network error: the inmobi sdk has not been initialized yet"));
            return;
        }

        // A load already in flight is not restarted, so the in-flight ad object is not replaced.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        String infoMsg = "method: loadRewardAdvert, loading reward ad...";
        Yodo1MasLog.d(TAG, infoMsg);
        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // Stamped before the request so the load callbacks can report getAdLoadDuration with their
        // result.
        adLoadStartTimeStamp = System.currentTimeMillis();
        // The placement id must parse as a long, for example "1234567890" becomes 1234567890L; the
        // application context is passed rather than the activity.
        rewardAd = new InMobiInterstitial(activity.getApplicationContext(), Long.parseLong(placementId), rewardListener);
        rewardAd.load();
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        // With no ready ad, show does nothing and sends no callback.
        if (isRewardAdLoaded()) {
            String infoMsg = "method: showRewardAdvert, show reward ad...";
            Yodo1MasLog.d(TAG, infoMsg);
            rewardAd.show();
        }
    }

    private final InterstitialAdEventListener rewardListener = new InterstitialAdEventListener() {
        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            String infoMsg = "method: onAdDismissed, reward: " + ad;
            Yodo1MasLog.d(TAG, infoMsg);
            callbackClose();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            String infoMsg = "method: onAdDisplayFailed, reward: " + ad;
            Yodo1MasLog.d(TAG, infoMsg);
            // Display failures use -600201, which keeps them apart from the -600202 load failures,
            // and they pass no tracking result.
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + infoMsg + "}");
            callbackError(error, 0, infoMsg, null);
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
            String infoMsg = "method: onAdDisplayed, reward: " + ad + ", metaInfo: " + info;
            Yodo1MasLog.d(TAG, infoMsg);
            callbackOpen();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> map) {
            String infoMsg = "method: onRewardsUnlocked, reward: " + ad + ", map: " + map;
            Yodo1MasLog.d(TAG, infoMsg);
            // The reward is reported separately from close; the reward map is only logged.
            callbackEarned();
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> map) {
            callbackClick();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            String infoMsg = "method: onAdLoadFailed, reward: " + ad + ", status: " + status;
            Yodo1MasLog.d(TAG, infoMsg);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + infoMsg + "}");
            // The ordinal of InMobi's status code enum serves as the numeric error code, as a
            // string for tracking and as an int for the callback.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), false, getAdLoadDuration(), status.getStatusCode().ordinal() + "", status.getMessage());
            callbackError(error, status.getStatusCode().ordinal(), status.getMessage(), adRequestResult);
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
            // Runs the listener's own base handling first, then records a successful request with
            // the elapsed load time.
            super.onAdLoadSucceeded(ad, info);
            String infoMsg = "method: onAdLoadSucceeded, reward: " + ad + ", adMetaInfo: " + info;
            Yodo1MasLog.d(TAG, infoMsg);
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }
    };
}
