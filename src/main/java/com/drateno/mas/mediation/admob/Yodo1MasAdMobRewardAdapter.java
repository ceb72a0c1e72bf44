/*
 * Wraps an AdMob rewarded ad as a Yodo1MasRewardAdapterBase, following the interstitial adapter's
 * load and show flow with a reward step added. loadRewardAdvert sends the request, and
 * rewardLoadListener stores the loaded ad and attaches rewardShowListener plus a paid-event
 * listener. When the ad is shown, userEarnedRewardListener sets isRewarded. The dismiss callback
 * then reads that flag to deliver the reward and close events in that order. The inherited price,
 * revenue, adSource and status fields are shared by all the callbacks.
 */
package com.drateno.mas.mediation.admob;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasAdMobRewardAdapter extends Yodo1MasRewardAdapterBase {
    private RewardedAd rewardAd;
    /**
     * This flag is set when the user earns the reward during a show and cleared once the reward
     * has been delivered on dismissal.
     */
    private boolean isRewarded;

    public Yodo1MasAdMobRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isRewardAdLoaded() {
        // This is false until a load succeeds, even if the base class reports the ad as loaded.
        return rewardAd != null && super.isRewardAdLoaded();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        String adUnitId = getAdUnitId();
        if (TextUtils.isEmpty(adUnitId))
            return;
        // A request already in flight makes this call a no-op, so the load listener never has two
        // results pending.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING)
            return;

        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");
        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // Taken just before the request; the load callbacks report getAdLoadDuration() with their
        // tracking result.
        adLoadStartTimeStamp = System.currentTimeMillis();
        RewardedAd.load(activity, adUnitId, Yodo1MasAdMobAdapter.buildRequest(), rewardLoadListener);
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");
            // The earned-reward listener is passed with each show; it only sets the flag, and
            // delivery waits for dismissal.
            rewardAd.show(activity, userEarnedRewardListener);
        }
    }

    private final FullScreenContentCallback rewardShowListener = new FullScreenContentCallback() {
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();

            String logChar = Yodo1MasAdMobUtils.getFormatString("onAdShowedFullScreenContent", "reward", rewardAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logChar);
            callbackOpen();
        }

        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();

            String logChar = Yodo1MasAdMobUtils.getFormatString("onAdDismissedFullScreenContent", "reward", rewardAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logChar);
            // Price and revenue are reset when the ad closes, so a later impression only reports
            // values from its own paid event.
            price = 0;
            revenue = 0;
            // the reward is delivered only once the ad has been closed
            if (isRewarded) {
                // callbackEarned always comes before callbackClose, and clearing the flag stops a
                // later close without a reward from delivering it again. If the user closes before
                // earning, only the close is reported.
                callbackEarned();
                isRewarded = false;
            }
            callbackClose();
        }

        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);

            String logChar = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "reward", adError);
            Yodo1MasLog.d(TAG, logChar);
            price = 0;
            revenue = 0;
            // This uses the same -600201 code as interstitial show failures, with no request
            // result because the load already succeeded.
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + logChar + "}");
            callbackError(error, adError.getCode(), adError.getMessage(), null);
        }

        public void onAdClicked() {
            callbackClick();
        }
    };

    private final RewardedAdLoadCallback rewardLoadListener = new RewardedAdLoadCallback() {
        public void onAdLoaded(RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);

            // The listeners are bound to the new ad before it is stored, so events from this ad
            // reach the shared adapter state.
            rewardedAd.setFullScreenContentCallback(rewardShowListener);
            rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    // value is reported in micros
                    revenue = adValue.getValueMicros() * 0.000001d;
                    // For example, 1,500,000 micros gives revenue 1.5 and price 1500.
                    price = revenue * 1000;
                    revenuePrecision = Yodo1MasAdMobUtils.getRevenuePrecision(adValue.getPrecisionType());
                    // Only adapters with isMax set forward the revenue; the others just keep the
                    // values.
                    if (isMax)
                        callbackPayRevenue();
                }
            });

            // The field is assigned first, so the next lines read the response info from the ad
            // just stored.
            Yodo1MasAdMobRewardAdapter.this.rewardAd = rewardedAd;
            adSource = Yodo1MasAdMobUtils.getAdSourceName(rewardAd.getResponseInfo());
            adNetworkUnitId = rewardAd.getAdUnitId();
            adSourceUnitId = Yodo1MasAdMobUtils.getAdSourceUnitId(rewardAd.getResponseInfo(), Yodo1MasAdMobRewardAdapter.this);
            String logChar = Yodo1MasAdMobUtils.getFormatString("onAdLoaded", "reward", rewardAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logChar);

            // For AdMob mediation the tracked result includes adSource; the other branch tracks
            // only the code, unit id and timing.
            if (Yodo1MasAdMobUtils.isAdmobMediation(advertCode)) {
                adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, adSource, rewardedAd.getAdUnitId(), true, getAdLoadDuration(), null, null);
            } else {
                adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, rewardedAd.getAdUnitId(), true, getAdLoadDuration(), null, null);
            }
            callbackLoad(adRequestResult);
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            String logChar = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToLoad", "reward", loadAdError);
            Yodo1MasLog.d(TAG, logChar);
            price = 0;
            revenue = 0;
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + logChar + "}");

            if (Yodo1MasAdMobUtils.isAdmobMediation(advertCode)) {
                // With no ad object available, the configured unit id is used, and the numeric
                // error code is stored as text.
                adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, adSource,
                        getAdUnitId(), false, getAdLoadDuration(), "" + loadAdError.getCode(), loadAdError.getMessage());
            } else {
                adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode,
                        getAdUnitId(), false, getAdLoadDuration(), "" + loadAdError.getCode(), loadAdError.getMessage());
            }
            callbackError(error, loadAdError.getCode(), loadAdError.getMessage(), adRequestResult);
        }
    };

    private final OnUserEarnedRewardListener userEarnedRewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // The rewardAd field is already set here, because this listener is only passed to
            // show() on an ad that is reported as loaded.
            String logChar = Yodo1MasAdMobUtils.getFormatString("onUserEarnedReward", "reward", rewardAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logChar);
            isRewarded = true;
        }
    };
}
