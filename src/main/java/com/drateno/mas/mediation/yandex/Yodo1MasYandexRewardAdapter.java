/*
 * Bridges the Yandex Mobile Ads rewarded SDK to the mediation base class's reward contract.
 * loadRewardAdvert sets the status to LOADING, records a start time and starts a new
 * RewardedAdLoader. Its load listener stores the ad or clears it, and in both cases reports a
 * tracked request result. showRewardAdvertFromActivity attaches the event listener just before
 * showing; it forwards open, click, close, show-failure and reward-earned events to the base-class
 * callbacks. The stored ad is released on dismissal and on destroy, which also detaches the
 * loader's listener.
 */
package com.drateno.mas.mediation.yandex;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasYandexRewardAdapter extends Yodo1MasRewardAdapterBase {

    /**
     * Holds the last successfully loaded ad. It is non-null only between a load success and the
     * next failure, dismissal or destroy, and isRewardAdLoaded depends on it.
     */
    private RewardedAd mRewardedAd = null;
    /**
     * A new loader is created on every accepted load call and replaces the earlier reference.
     */
    private RewardedAdLoader rewardedAdLoader = null;
    private final RewardedAdLoadListener rewardedAdLoadListener = new RewardedAdLoadListener() {
        @Override
        public void onAdLoaded(@NonNull final RewardedAd rewardedAd) {
            String message = "method: onAdLoaded, Reward";
            Yodo1MasLog.d(TAG, message);

            mRewardedAd = rewardedAd;

            // A success result has no SDK error code or description, hence the two nulls.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
            String message = "method: onAdFailedToLoad, Reward, error:" + adRequestError.getDescription();
            Yodo1MasLog.d(TAG, message);

            mRewardedAd = null;

            // This code is distinct from the show-failure code below, which separates load errors
            // from show errors. The SDK code is turned into a string for the tracking record.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, getAdUnitId(), false, getAdLoadDuration(), adRequestError.getCode() + "", adRequestError.getDescription());
            callbackError(error, adRequestError.getCode(), adRequestError.getDescription(), adRequestResult);
        }
    };

    private final RewardedAdEventListener rewardedAdEventListener = new RewardedAdEventListener() {
        @Override
        public void onAdShown() {
            String message = "method: onAdShown, Reward";
            Yodo1MasLog.d(TAG, message);

            callbackOpen();
        }

        @Override
        public void onAdFailedToShow(@NonNull final AdError adError) {
            String message = "method: onAdFailedToShow, error: " + adError.getDescription() + "}";
            Yodo1MasLog.d(TAG, message);

            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            // Show failures report 0 as the SDK code and no request result, since no load is being
            // tracked here.
            callbackError(error, 0, adError.getDescription(), null);
        }

        @Override
        public void onAdDismissed() {
            String message = "method: onAdDismissed, Reward";
            Yodo1MasLog.d(TAG, message);

            // Detaching the listener before dropping the reference stops stray events from this
            // ad. With the field null, isRewardAdLoaded returns false until another load succeeds.
            if (mRewardedAd != null) {
                mRewardedAd.setAdEventListener(null);
                mRewardedAd = null;
            }

            callbackClose();
        }

        @Override
        public void onAdClicked() {
            String message = "method: onAdClicked, Reward";
            Yodo1MasLog.d(TAG, message);

            callbackClick();
        }

        @Override
        public void onAdImpression(@Nullable final ImpressionData impressionData) {
            // Impressions are only logged, with no base-class callback.
            String message = "method: onAdImpression, Reward";
            Yodo1MasLog.d(TAG, message);
        }

        @Override
        public void onRewarded(@NonNull final Reward reward) {
            String message = "method: onRewarded, Reward, ad: " + reward;
            Yodo1MasLog.d(TAG, message);

            // This is the only path to callbackEarned. A viewer who closes the ad without this
            // event gets callbackClose but no earned callback.
            callbackEarned();
        }
    };

    public Yodo1MasYandexRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isRewardAdLoaded() {
        // Requires both the stored ad and the base class's own readiness. For example, right after
        // onAdDismissed the field is null, so the result is false.
        return (mRewardedAd != null) && super.isRewardAdLoaded();
    }

    @Override
    public void loadRewardAdvert(final Activity activity) {
        // The base call always runs; only the SDK request below is skipped by the early returns.
        super.loadRewardAdvert(activity);

        String adUnitId = getAdUnitId();
        // An empty or null unit id ends the call with no request and no load callback.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // While a request is pending, further calls return early, so only one loader request runs
        // at a time.
        if (rewardStatus == AdvertStatus.LOADING) {
            return;
        }

        String message = "method: loadRewardAdvert, loading reward ad...";
        Yodo1MasLog.d(TAG, message);
        rewardStatus = AdvertStatus.LOADING;

        // Recorded immediately before the SDK request begins.
        adLoadStartTimeStamp = System.currentTimeMillis();

        // The listener is attached before loadAd so the load result has a receiver.
        rewardedAdLoader = new RewardedAdLoader(activity);
        rewardedAdLoader.setAdLoadListener(rewardedAdLoadListener);
        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(adUnitId).build();
        rewardedAdLoader.loadAd(adRequestConfiguration);
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);

        if (isRewardAdLoaded()) {
            String message = "method: showRewardAdvert, show reward ad...";
            Yodo1MasLog.d(TAG, message);

            if (mRewardedAd != null) {
                // The event listener is attached only here, so reward and close events come from
                // the ad actually shown.
                mRewardedAd.setAdEventListener(rewardedAdEventListener);
                mRewardedAd.show(activity);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // Clearing the loader's listener keeps a late load result from storing an ad or firing
        // callbacks after destroy.
        if (rewardedAdLoader != null) {
            rewardedAdLoader.setAdLoadListener(null);
            rewardedAdLoader = null;
        }

        if (mRewardedAd != null) {
            mRewardedAd.setAdEventListener(null);
            mRewardedAd = null;
        }
    }
}
