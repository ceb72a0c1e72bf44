/*
 * Loads and shows Bigo rewarded video ads for one ad unit, following the same steps as the
 * interstitial adapter. loadRewardAdvert guards on unit id, network readiness and any load in
 * flight, then runs a loader whose adLoadListener stores the ad and price and reports the outcome.
 * showRewardAdvertFromActivity attaches rewardListener, which also turns the SDK's reward event
 * into an earned callback. The stored rewardAd is shared by show, win/loss notification and
 * destroy.
 */
package com.drateno.mas.mediation.bigo;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class Yodo1MasBigoRewardAdapter extends Yodo1MasRewardAdapterBase {

    /**
     * Assigned in onAdLoaded and cleared in destroy. Null means nothing can be shown or notified.
     */
    private RewardVideoAd rewardAd;

    public Yodo1MasBigoRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        rewardAd = null;
    }

    @Override
    public boolean isRewardAdLoaded() {
        // Expired ads are treated as absent, so show does nothing for them.
        return rewardAd != null && !rewardAd.isExpired();
    }

    @Override
    public void loadRewardAdvert(final Activity activity) {
        super.loadRewardAdvert(activity);

        String adUnitId = getAdUnitId();
        // A missing unit id ends the call silently, with no load or error callback.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        if (!isNetworkInited()) {
            String message = "method: loadRewardAdvert, the bigo sdk has not been initialized yet ";
            Yodo1MasLog.d(TAG, message);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            // A fixed duration of 0 is used because no load timestamp was recorded for this
            // attempt.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), false, 0L, null, "Yodo1Mas Bigo network error: the bigo sdk has not been initialized yet");
            callbackError(error, 0, "Yodo1Mas Bigo network error: the bigo sdk has not been initialized yet", adRequestResult);
            return;
        }
        // A repeated call during LOADING is ignored, which keeps one request in flight.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        String message = "method: loadRewardAdvert, loading reward ad...";
        Yodo1MasLog.d(TAG, message);
        // The timestamp is stamped here so getAdLoadDuration covers the whole request.
        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();

        RewardVideoAdRequest.Builder builder = new RewardVideoAdRequest.Builder();
        builder.withSlotId(adUnitId);
        // A positive age is added to the request, as during SDK initialization; otherwise it is
        // omitted.
        if (Yodo1MasHelper.getInstance().getUserAge() > 0) {
            builder.withAge(Yodo1MasHelper.getInstance().getUserAge());
        }
        RewardVideoAdRequest request = builder.build();

        RewardVideoAdLoader loader = new RewardVideoAdLoader.Builder().withAdLoadListener(adLoadListener).build();
        loader.loadAd(request);
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        // Without a loaded, unexpired ad, the call ends after the base call and no error is
        // raised.
        if (isRewardAdLoaded()) {
            String message = "method: showRewardAdvert, show reward ad...";
            Yodo1MasLog.d(TAG, message);
            rewardAd.setAdInteractionListener(rewardListener);
            rewardAd.show();
        }
    }

    @Override
    public void notifyWin(Double secondPrice, String secondApdapterKey) {
        // Does nothing unless the held ad carries a bid; otherwise the second price and adapter
        // key go to Bigo.
        if (rewardAd != null && rewardAd.getBid() != null) {
            rewardAd.getBid().notifyWin(secondPrice, secondApdapterKey);
        }
    }

    @Override
    public void notifyLoss(Double winPrice, String winApdapterKey, int lostReason) {
        if (rewardAd != null && rewardAd.getBid() != null) {
            rewardAd.getBid().notifyLoss(winPrice, winApdapterKey, lostReason);
        }
    }

    private final AdLoadListener<RewardVideoAd> adLoadListener = new AdLoadListener<RewardVideoAd>() {
        @Override
        public void onAdLoaded(RewardVideoAd rewardVideoAd) {
            String message = "method: onAdLoaded, reward: " + getAdUnitId();
            Yodo1MasLog.d(TAG, message);
            Yodo1MasBigoRewardAdapter.this.rewardAd = rewardVideoAd;
            // The bid price is copied only when the ad has a bid.
            if (rewardVideoAd.getBid() != null) {
                price = rewardVideoAd.getBid().getPrice();
            }
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onError(AdError adError) {
            String message = "method: onError, reward: erroCode" + adError.getCode() + ", errorMessage: " + adError.getMessage();
            Yodo1MasLog.d(TAG, message);
            // A failed load sets price to 0 before the error is reported.
            Yodo1MasBigoRewardAdapter.this.price = 0;
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), false, getAdLoadDuration(), adError.getCode() + "", adError.getMessage());
            callbackError(error, adError.getCode(), adError.getMessage(), adRequestResult);
        }
    };

    private final RewardAdInteractionListener rewardListener = new RewardAdInteractionListener() {
        @Override
        public void onAdError(AdError adError) {
            String message = "method: onAdError, errorCode: " + adError.getCode() + " errorMessage: " + adError.getMessage();
            Yodo1MasLog.d(TAG, message);
            Yodo1MasBigoRewardAdapter.this.price = 0;
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            // Unlike the load error, this passes 0 and the built message rather than the SDK error
            // code and message.
            callbackError(error, 0, message, null);
        }

        @Override
        public void onAdImpression() {
            Yodo1MasLog.d(TAG, "method: onAdImpression");
            // Open is reported on impression; onAdOpened only logs.
            callbackOpen();
        }

        @Override
        public void onAdClicked() {
            Yodo1MasLog.d(TAG, "method: onAdClicked");
            callbackClick();
        }

        @Override
        public void onAdOpened() {
            Yodo1MasLog.d(TAG, "method: onAdOpened");
        }

        @Override
        public void onAdRewarded() {
            Yodo1MasLog.d(TAG, "method: onAdRewarded");
            // The reward event is relayed as the earned callback and is independent of close.
            callbackEarned();
        }

        @Override
        public void onAdClosed() {
            Yodo1MasLog.d(TAG, "method: onAdClosed");
            // Price is reset when the ad closes, since that ad cannot be shown again.
            Yodo1MasBigoRewardAdapter.this.price = 0;
            callbackClose();
        }
    };
}
