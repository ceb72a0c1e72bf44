/*
 * Loads and shows a Pangle rewarded ad for one ad unit, following the same flow as the
 * interstitial adapter. A load builds the request once, returns on an empty unit id or a load in
 * progress, records the start time and hands the load listener to the SDK. On success the load
 * listener stores the ad and attaches the interaction listener; on error it reports the failure,
 * and each branch carries a tracking result. The interaction listener maps open, click and close,
 * and calls callbackEarned when the SDK reports an earned reward.
 */
package com.drateno.mas.mediation.pangle;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasPangleRewardAdapter extends Yodo1MasRewardAdapterBase {

    private PAGRewardedAd rewardAd;
    /**
     * Protected, so a subclass can set the request before the first load; the null check below
     * keeps any preset value and otherwise creates one empty request and reuses it.
     */
    protected PAGRewardedRequest rewardedRequest;

    public Yodo1MasPangleRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isRewardAdLoaded() {
        // True only when an ad is stored and the base class also reports it loaded.
        return rewardAd != null && super.isRewardAdLoaded();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        if (rewardedRequest == null) {
            rewardedRequest = new PAGRewardedRequest();
        }

        String adUnitId = getAdUnitId();
        // An empty unit id returns before rewardStatus changes, so there is no LOADING state and
        // no callback.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // A call during a load returns without a new request; this class sets rewardStatus only to
        // LOADING.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");

        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // Read later through getAdLoadDuration in both load-listener branches.
        adLoadStartTimeStamp = System.currentTimeMillis();
        PAGRewardedAd.loadAd(adUnitId, rewardedRequest, rewardAdLister);
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");
            if (rewardAd != null) {
                rewardAd.show(activity);
            }
        }
    }

    private final PAGRewardedAdInteractionListener eventsListener = new PAGRewardedAdInteractionListener() {
        @Override
        public void onAdShowed() {
            Yodo1MasLog.d(TAG, "method: onAdShowed, Reward");
            callbackOpen();
        }

        @Override
        public void onAdClicked() {
            Yodo1MasLog.d(TAG, "method: onAdClicked, Reward");
            callbackClick();
        }

        @Override
        public void onAdDismissed() {
            Yodo1MasLog.d(TAG, "method: onAdDismissed, Reward");
            callbackClose();
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem rewardItem) {
            // Amount and name are read only for the log, printing null when the SDK passes no
            // item; callbackEarned itself receives no reward details.
            String message = "RewardVideoAd onUserEarnedReward, rewardAmount: " + (rewardItem != null ? rewardItem.getRewardAmount() : null)
                    + ", rewardName:" + (rewardItem != null ? rewardItem.getRewardName() : null);
            Yodo1MasLog.d(TAG, message);

            callbackEarned();
        }

        @Override
        public void onUserEarnedRewardFail(int i, String s) {
            // A failed reward is only logged, without its code or message, and no callback fires.
            String message = "method: onUserEarnedRewardFail, Reward i";
            Yodo1MasLog.d(TAG, message);
        }
    };

    private final PAGRewardedAdLoadListener rewardAdLister = new PAGRewardedAdLoadListener() {
        @Override
        public void onError(int code, String s) {
            String message = "method: onError, code: " + code + ", message: " + s;
            Yodo1MasLog.d(TAG, message);

            // The error object holds only the SDK message; the numeric code reaches callbackError
            // and the tracking result.
            Yodo1MasError yodo1MasError = new Yodo1MasError(-600202, TAG + ":{" + s + "}");

            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(),
                    false, getAdLoadDuration(), code + "", s);
            callbackError(yodo1MasError, code, s, adRequestResult);
        }

        @Override
        public void onAdLoaded(PAGRewardedAd ad) {
            Yodo1MasLog.d(TAG, "RewardVideoAd onRewardVideoAdLoad");

            // The new ad replaces any earlier one, and the interaction listener is attached before
            // callbackLoad, so reward and close events are wired before a show.
            rewardAd = ad;
            // 设置广告互动监听回调
            rewardAd.setAdInteractionListener(eventsListener);

            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(),
                    true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);

        }
    };
}
