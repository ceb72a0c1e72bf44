/*
 * Adapts one Facebook rewarded video placement to the mediation reward flow. A load creates a
 * fresh RewardedVideoAd for the unit id and sends a request. The listener builds a request result
 * for success or failure and forwards it, then maps impression, completion, click and close to the
 * open, earned, click and close callbacks. Showing depends on the SDK's loaded flag, and destroy
 * releases the ad.
 */
package com.drateno.mas.mediation.facebook;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasFacebookRewardAdapter extends Yodo1MasRewardAdapterBase {

    public Yodo1MasFacebookRewardAdapter(AdId adId) {
        super(adId);
    }

    /**
     * Replaced by every load that passes the unit id and LOADING checks.
     */
    private RewardedVideoAd rewardAd;

    @Override
    public boolean isRewardAdLoaded() {
        return rewardAd != null && rewardAd.isAdLoaded();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        String adUnitId = getAdUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // A call made during an in-flight request returns without creating a second ad.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");
        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        // A new ad object is made for each load, so a previous instance's loaded flag no longer
        // decides isRewardAdLoaded.
        rewardAd = new RewardedVideoAd(activity, adUnitId);
        // The same listener instance serves every ad created here.
        rewardAd.loadAd(rewardAd.buildLoadAdConfig().withAdListener(rewardListener).build());
    }

    private final RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {

        @Override
        public void onAdLoaded(Ad ad) {
            String infoMsg = "method: onAdLoaded, reward: " + ad.getPlacementId();
            Yodo1MasLog.d(TAG, infoMsg);
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, ad.getPlacementId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            String errMsg = "method: onError, reward: " + ad.getPlacementId() + ", error: " + adError.getErrorMessage();
            Yodo1MasLog.d(TAG, errMsg);
            // All SDK errors become the load code -600202, and the SDK code and message are passed
            // alongside for tracking.
            Yodo1MasError error = new Yodo1MasError(-600202,
                    TAG + ":{" + errMsg + "}");
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, ad.getPlacementId(), false, getAdLoadDuration(), adError.getErrorCode() + "", adError.getErrorMessage());
            callbackError(error, adError.getErrorCode(), adError.getErrorMessage(), adRequestResult);
        }

        @Override
        public void onRewardedVideoClosed() {
            Yodo1MasLog.d(TAG, "method: onRewardedVideoClosed");
            callbackClose();
        }

        @Override
        public void onRewardedVideoCompleted() {
            Yodo1MasLog.d(TAG, "method: onRewardedVideoCompleted");
            callbackEarned();
        }

        @Override
        public void onAdClicked(Ad ad) {
            String infoMsg = "method: onAdClicked, reward: " + ad.getPlacementId();
            Yodo1MasLog.d(TAG, infoMsg);
            callbackClick();
        }

        // Unlike the interstitial adapter, here the impression is what raises the open callback.
        @Override
        public void onLoggingImpression(Ad ad) {
            String infoMsg = "method: onLoggingImpression, reward: " + ad.getPlacementId();
            Yodo1MasLog.d(TAG, infoMsg);
            callbackOpen();
        }

    };

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        // Without a loaded ad, the call only runs the base method.
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");
            rewardAd.show();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        // Cleared so that a destroyed ad is never reported as loaded or shown.
        rewardAd = null;
    }

}
