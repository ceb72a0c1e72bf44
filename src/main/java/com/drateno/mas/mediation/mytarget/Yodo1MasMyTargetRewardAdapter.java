/*
 * Wraps a myTarget RewardedAd for the mediation reward base, in the same way as the interstitial
 * adapter. Each loadRewardAdvert creates a new rewarded ad bound to a shared listener. The
 * listener reports load and no-fill with a request-result record, and forwards open, close, click
 * and reward-earned events. rewardStatus blocks a second load while one is in flight. Showing
 * requires a live ad object and the base's loaded state, and destroy dismisses and forgets it.
 */
package com.drateno.mas.mediation.mytarget;

import android.app.Activity;
import android.text.TextUtils;

import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasMyTargetRewardAdapter extends Yodo1MasRewardAdapterBase {

    /**
     * Replaced on each load and set to null by destroy.
     */
    private RewardedAd rewardAd;

    private final RewardedAd.RewardedAdListener rewardListener= new RewardedAd.RewardedAdListener() {

        @Override
        public void onLoad(RewardedAd rewardedAd) {
            String log = "method: onLoad, reward: " + rewardedAd.getAdSource();
            Yodo1MasLog.d(TAG, log);

            // A successful load is recorded with a result that has no error reason before
            // callbackLoad is called.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onNoAd(String reason, RewardedAd rewardedAd) {
            String log = "method: onNoAd, reward: " + rewardedAd.getAdSource() + ", reason: " + reason;
            Yodo1MasLog.d(TAG, log);

            // No-fill builds error -600202 and a failure record that carries the SDK reason
            // string.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + log + "}");
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), false, getAdLoadDuration(), null, reason);
            callbackError(error, 0, reason, adRequestResult);
        }

        @Override
        public void onDisplay(RewardedAd rewardedAd) {
            String log = "method: onDisplay, reward: " + rewardedAd.getAdSource();
            Yodo1MasLog.d(TAG, log);

            callbackOpen();
        }

        @Override
        public void onDismiss(RewardedAd rewardedAd) {
            String log = "method: onDismiss, reward: " + rewardedAd.getAdSource();
            Yodo1MasLog.d(TAG, log);

            callbackClose();
        }

        @Override
        public void onClick(RewardedAd rewardedAd) {
            String log = "method: onClick, reward: " + rewardedAd.getAdSource();
            Yodo1MasLog.d(TAG, log);

            callbackClick();
        }

        @Override
        public void onReward(Reward reward, RewardedAd rewardedAd) {
            String log = "method: onReward, reward: " + rewardedAd.getAdSource();
            Yodo1MasLog.d(TAG, log);

            // callbackEarned fires from the SDK's reward event only. The Reward payload is not
            // read.
            callbackEarned();
        }
    };

    public Yodo1MasMyTargetRewardAdapter(AdId adId) {
        super(adId);
    }

    @Override
    public boolean isRewardAdLoaded() {
        // Requires both an existing ad object and the base's loaded state.
        return rewardAd != null && super.isRewardAdLoaded();
    }

    @Override
    public void loadRewardAdvert(Activity context) {
        super.loadRewardAdvert(context);

        String rewardId = getAdUnitId();

        if (TextUtils.isEmpty(rewardId)) {
            return;
        }

        // A load already running makes this call return, so no second RewardedAd is created.
        if (this.rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");
        // The status is marked LOADING and the start time stamped before the request is made.
        this.rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();

        // A new object is created per load. The unit id must parse as a decimal integer, or
        // Integer.parseInt throws NumberFormatException.
        rewardAd = new RewardedAd(Integer.parseInt(rewardId), context);
        rewardAd.setListener(rewardListener);
        rewardAd.load();
    }

    @Override
    public void showRewardAdvertFromActivity(Activity context) {
        super.showRewardAdvertFromActivity(context);
        // Nothing is shown unless isRewardAdLoaded returns true.
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");
            rewardAd.show();
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        if (rewardAd != null) {
            rewardAd.dismiss();
        }
        // Cleared unconditionally, so later readiness checks return false until the next load.
        rewardAd = null;
    }
}
