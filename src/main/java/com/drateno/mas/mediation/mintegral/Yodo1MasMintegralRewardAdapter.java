/*
 * Loads and shows Mintegral rewarded videos for one MAS ad id, with the same checks and status
 * flow as the interstitial adapter. Each load builds a new handler wired to rewardListener, and
 * the listener maps SDK events to the base's load, error, open, click, earned and close callbacks.
 * At close, the earned callback is decided by the rewardInfo that the SDK passes. isRewardAdLoaded
 * asks the current handler, and destroy drops it.
 */
package com.drateno.mas.mediation.mintegral;

import android.app.Activity;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * Rewarded-video adapter for Mintegral, mirroring the interstitial flow. The reward is granted on
 * close when Mintegral reports the video as fully watched.
 */
public class Yodo1MasMintegralRewardAdapter extends Yodo1MasRewardAdapterBase {

    /**
     * This handler is replaced on every load. It is null before the first load and after destroy,
     * and both cases count as not loaded.
     */
    private MBRewardVideoHandler rewardHandler;

    public Yodo1MasMintegralRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the handler makes isRewardAdLoaded false until the next load.
        rewardHandler = null;
    }

    @Override
    public boolean isRewardAdLoaded() {
        return rewardHandler != null && rewardHandler.isReady();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        // The base call runs first, so its part of the load runs even when this method returns
        // early below.
        super.loadRewardAdvert(activity);

        String adUnitId = getAdUnitId();
        // An empty unit id returns without any callback from this method.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // The network has not started, so the failure is reported through callbackLoadBeforeInit
        // and no handler is created.
        if (!isNetworkInited()) {
            callbackLoadBeforeInit(Yodo1Mas.AdType.Reward, "method: loadRewardAdvert, the mintegral sdk has not been initialized yet ",
                    "Yodo1Mas Mintegral network error: the mintegral sdk has not been initialized yet");
            return;
        }
        // A load already in flight is not doubled, and the second call returns without a callback.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");
        // The status and start time are set right before the SDK call, so the duration reported on
        // success or failure covers only this request.
        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();

        // The business id is the placement id and adUnitId is the unit. The listener is set before
        // load, so no early event is missed.
        rewardHandler = new MBRewardVideoHandler(activity, getAdId().businessId, adUnitId);
        rewardHandler.setRewardVideoListener(rewardListener);
        rewardHandler.load();
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        // Show is skipped without an error when the handler is missing or not ready.
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");
            rewardHandler.show();
        }
    }

    /**
     * This listener is created once per adapter and shared by every handler that the adapter
     * builds.
     */
    private final RewardVideoListener rewardListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {
            Yodo1MasLog.d(TAG, "method: onVideoLoadSuccess, reward: " + ids);
            // A good load is tracked with the measured duration and no error fields, and the
            // result is then passed to callbackLoad.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
            String message = "method: onVideoLoadFail, reward: " + ids + ", errorMessage: " + errorMsg;
            Yodo1MasLog.d(TAG, message);
            // -600202 marks a load failure, and -600201 below marks a show failure.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), false, getAdLoadDuration(), null, errorMsg);
            // The tracked failed result goes with the error, so this failed request is counted.
            callbackError(error, 0, errorMsg, adRequestResult);
        }

        @Override
        public void onAdShow(MBridgeIds ids) {
            Yodo1MasLog.d(TAG, "method: onAdShow, reward: " + ids);
            callbackOpen();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            Yodo1MasLog.d(TAG, "method: onVideoAdClicked, reward: " + ids);
            callbackClick();
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
            Yodo1MasLog.d(TAG, "method: onAdClose, reward: " + ids + ", completeView: " + rewardInfo.isCompleteView());
            // The earned callback fires before close, and only for a view the SDK reports as
            // complete. A view that is not complete closes with no earned callback.
            if (rewardInfo.isCompleteView()) {
                callbackEarned();
            }
            callbackClose();
        }

        @Override
        public void onShowFail(MBridgeIds ids, String errorMsg) {
            String message = "method: onShowFail, reward: " + ids + ", errorMessage: " + errorMsg;
            Yodo1MasLog.d(TAG, message);
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            // A show failure passes null as the request result; only load events build a tracked
            // result.
            callbackError(error, 0, message, null);
        }
    };
}
