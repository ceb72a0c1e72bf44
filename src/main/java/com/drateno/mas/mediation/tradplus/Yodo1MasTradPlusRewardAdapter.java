/*
 * Loads and shows TradPlus rewarded ads for MAS mediation. Each load builds a new TPReward for the
 * configured unit id and attaches one shared listener. The listener turns SDK events into the base
 * class callbacks: load, error, open, click, reward earned and close. On a fill, the ad source and
 * the parsed eCPM go into adSource and price. The price is zeroed on failure and on close. Showing
 * only happens when an ad object exists and the SDK reports it ready.
 */
package com.drateno.mas.mediation.tradplus;

import android.app.Activity;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * Reward adapter for TradPlus: one ad object per load; the filled ad's eCPM becomes the price.
 */
public class Yodo1MasTradPlusRewardAdapter extends Yodo1MasRewardAdapterBase {

    /**
     * Replaced on every load and nulled by destroy; it is only used after isRewardAdLoaded has
     * checked it.
     */
    private TPReward rewardAd;

    public Yodo1MasTradPlusRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // With the reference gone, isRewardAdLoaded returns false and show calls do nothing.
        rewardAd = null;
    }

    @Override
    public boolean isRewardAdLoaded() {
        return rewardAd != null && rewardAd.isReady();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        String adUnitId = getAdUnitId();
        // An empty or null unit id ends the load with no callback.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // Before TradPlus is initialised, the failure is reported through callbackLoadBeforeInit
        // and no ad object is built.
        if (!isNetworkInited()) {
            callbackLoadBeforeInit(Yodo1Mas.AdType.Reward, "method: loadRewardAdvert, the tradplus sdk has not been initialized yet ",
                    "Yodo1Mas TradPlus network error: the tradplus sdk has not been initialized yet");
            return;
        }
        // A call made while a load is pending returns, so one request is never shadowed by a
        // second ad object.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");
        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        // A fresh ad object per load; any earlier one is discarded.
        rewardAd = new TPReward(activity, adUnitId);
        // Attached before loadAd so that the result of this request is delivered to the shared
        // listener.
        rewardAd.setAdListener(adListener);
        rewardAd.loadAd();
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        // Shows nothing and reports nothing when no ready ad exists.
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvertFromActivity, show reward ad...");
            rewardAd.showAd(activity, placement);
        }
    }

    /**
     * Shared by all ad objects this adapter creates; its callbacks write the adapter's adSource,
     * price and adRequestResult.
     */
    private final RewardAdListener adListener = new RewardAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onAdLoaded, reward: " + info.tpAdUnitId + ", ecpm: " + info.ecpm);
            adSource = info.adSourceName;
            // Empty or null eCPM maps to 0; otherwise "0.8" parses to 0.8.
            price = TextUtils.isEmpty(info.ecpm) ? 0 : Double.parseDouble(info.ecpm);
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdFailed(TPAdError error) {
            String message = "method: onAdFailed, reward: errorCode: " + error.getErrorCode() + ", errorMessage: " + error.getErrorMsg();
            Yodo1MasLog.d(TAG, message);
            // Clears any price left from an earlier fill, so a failed load carries none.
            price = 0;
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            // The SDK error code is stored as its decimal text, for example 3001 becomes "3001".
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), false, getAdLoadDuration(), error.getErrorCode() + "", error.getErrorMsg());
            callbackError(masError, error.getErrorCode(), error.getErrorMsg(), adRequestResult);
        }

        @Override
        public void onAdImpression(TPAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onAdImpression, reward: " + info.tpAdUnitId);
            callbackOpen();
        }

        @Override
        public void onAdClicked(TPAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onAdClicked, reward: " + info.tpAdUnitId);
            callbackClick();
        }

        @Override
        public void onAdReward(TPAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onAdReward, reward: " + info.tpAdUnitId);
            // The reward event is forwarded on its own, separate from the close callback.
            callbackEarned();
        }

        @Override
        public void onAdClosed(TPAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onAdClosed, reward: " + info.tpAdUnitId);
            // A closed ad can't be shown again, so its price is reset.
            price = 0;
            callbackClose();
        }

        @Override
        public void onAdVideoError(TPAdInfo info, TPAdError error) {
            String message = "method: onAdVideoError, reward: errorCode: " + error.getErrorCode() + ", errorMessage: " + error.getErrorMsg();
            Yodo1MasLog.d(TAG, message);
            price = 0;
            // Passes a null request result, because the error comes from playback and not from a
            // load.
            callbackError(new Yodo1MasError(-600201, TAG + ":{" + message + "}"), error.getErrorCode(), error.getErrorMsg(), null);
        }
    };
}
