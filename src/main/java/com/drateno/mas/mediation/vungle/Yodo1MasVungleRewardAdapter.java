/*
 * Wraps a Vungle rewarded ad for the mediation layer. loadRewardAdvert builds a fresh RewardedAd
 * for the configured unit and starts a load, and showRewardAdvertFromActivity plays it once the
 * SDK says it can play. A listener shared by every instance turns Vungle events into the base
 * class's load, open, click, close, earned and error callbacks. rewardStatus is set to LOADING
 * before each request and blocks a second load while it is set. Load outcomes are also packed into
 * adRequestResult with the measured load duration for tracking.
 */
package com.drateno.mas.mediation.vungle;

import android.app.Activity;
import android.text.TextUtils;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleError;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasVungleRewardAdapter extends Yodo1MasRewardAdapterBase {

    /**
     * Holds the most recent ad and is null until the first load; each load replaces it instead of
     * reusing it.
     */
    private RewardedAd rewardAd;

    public Yodo1MasVungleRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isRewardAdLoaded() {
        // Readiness comes from the SDK's canPlayAd rather than from rewardStatus.
        return null != rewardAd && rewardAd.canPlayAd();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);
        String unitId = getAdUnitId();
        // With no unit id configured, nothing is requested and no callback fires.
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // Keeps overlapping requests from replacing rewardAd while a load is still pending.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");
        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // getAdLoadDuration reads this start time in the load callbacks, so it must be set before
        // load is called.
        adLoadStartTimeStamp = System.currentTimeMillis();
        rewardAd = new RewardedAd(activity, unitId, new AdConfig());
        // The listener is attached before load so that load results reach it.
        rewardAd.setAdListener(rewardedAdListener);
        rewardAd.load(null);
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        // When the ad is not playable, play is skipped and this method raises no error callback.
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");
            rewardAd.play(activity);
        }
    }

    /**
     * One listener serves every RewardedAd this adapter creates, so its callbacks always update
     * this adapter's shared state.
     */
    private final RewardedAdListener rewardedAdListener = new RewardedAdListener() {
        @Override
        public void onAdRewarded(BaseAd ad) {
            String msg = "method: onAdRewarded, placementId: " + ad.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, msg);

            callbackEarned();
        }

        @Override
        public void onAdLoaded(BaseAd ad) {
            String msg = "method: onAdLoaded, placementId: " + ad.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, msg);


            // Success record: ad type Reward, this network's code, the placement, success true,
            // milliseconds since adLoadStartTimeStamp, and no error code or message.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, ad.getPlacementId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdStart(BaseAd ad) {
            String msg = "method: onAdStart, placementId: " + ad.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, msg);

            callbackOpen();
        }

        @Override
        public void onAdImpression(BaseAd ad) {
            // Impression and left-application events are only logged and forward no callback.
            String msg = "method: onAdImpression, placementId: " + ad.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, msg);
        }

        @Override
        public void onAdEnd(BaseAd ad) {
            String msg = "method: onAdEnd, placementId: " + ad.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, msg);

            callbackClose();
        }

        @Override
        public void onAdClicked(BaseAd ad) {
            String msg = "method: onAdClicked, placementId: " + ad.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, msg);

            callbackClick();
        }

        @Override
        public void onAdLeftApplication(BaseAd ad) {
            String msg = "method: onAdLeftApplication, placementId: " + ad.getPlacementId() + "}";
            Yodo1MasLog.d(TAG, msg);
        }

        @Override
        public void onAdFailedToLoad(BaseAd ad, VungleError e) {
            String msg = "method: onAdFailedToLoad, placementId: " + ad.getPlacementId() + ", exception: " + e.getErrorMessage() + "}";
            Yodo1MasLog.d(TAG, msg);

            // -600202 marks a load failure, while play failures use -600201.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + msg + "}");

            // The failure record carries Vungle's numeric code as a string together with its
            // message.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, ad.getPlacementId(), false, getAdLoadDuration(), "" + e.getCode(), e.getErrorMessage());
            callbackError(error, e.getCode(), e.getErrorMessage(), adRequestResult);
        }

        @Override
        public void onAdFailedToPlay(BaseAd ad, VungleError e) {
            String msg = "method: onAdFailedToPlay, placementId: " + ad.getPlacementId() + ", exception: " + e.getErrorMessage() + "}";
            Yodo1MasLog.d(TAG, msg);

            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + msg + "}");
            // A play failure has no request to track, so null is passed as the tracking result.
            callbackError(error, e.getCode(), e.getErrorMessage(), null);
        }
    };
}
