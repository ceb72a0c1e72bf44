/*
 * Adapts the Google Mobile Ads rewarded interstitial format to the mediation base class callbacks.
 * Loading goes through loadRewardedInterstitialAdvert, which marks the status LOADING and passes
 * the request to the load listener; on success that listener stores the ad, attaches the show and
 * paid-event listeners, records source and unit ids, and reports the load. Showing needs a loaded
 * ad and passes the reward listener, which only sets isRewarded; the reward itself is reported on
 * dismissal. The price and revenue fields are set by paid events and reset to zero on dismissal
 * and on either error.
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
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

import java.util.List;

public class Yodo1MasAdMobRewardedInterstitialAdapter extends Yodo1MasRewardedInterstitialAdapterBase {
    /**
     * Set by the reward listener during a show and consumed on dismissal, so the earned callback
     * fires at most once per show and always just before close.
     */
    private boolean isRewarded = false;
    /**
     * Stays null until the first successful load; each later successful load replaces it.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;

    private final FullScreenContentCallback rewardedInterstitialShowListener = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            callbackClick();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            String logString = Yodo1MasAdMobUtils.getFormatString("onAdDismissedFullScreenContent", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logString);

            // Clearing price and revenue on dismissal keeps one ad's paid values from carrying
            // into the next load.
            price = 0;
            revenue = 0;
            // Reward is reported here rather than in onUserEarnedReward so that earned precedes
            // close; the flag is reset so a later show without a reward does not report one again.
            if (isRewarded) {
                callbackEarned();
                isRewarded = false;
            }
            callbackClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            String logString = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "rewardedInterstitial", adError);
            Yodo1MasLog.d(TAG, logString);

            price = 0;
            revenue = 0;
            // The wrapped error carries the formatted log text, while the SDK's raw code and
            // message are passed alongside it.
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + logString + "}");
            callbackError(error, adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            String logString = Yodo1MasAdMobUtils.getFormatString("onAdShowedFullScreenContent", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logString);

            callbackOpen();
        }
    };

    private final RewardedInterstitialAdLoadCallback rewardedInterstitialLoadListener = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
            super.onAdLoaded(rewardedInterstitialAd);

            // Listeners are attached before the ad is stored and the load is reported, so any show
            // started after callbackLoad already routes its events here.
            rewardedInterstitialAd.setFullScreenContentCallback(rewardedInterstitialShowListener);
            rewardedInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    // Micros are converted to currency units and price is scaled by 1000; for
                    // example, 2500 micros gives revenue 0.0025 and price 2.5.
                    revenue = adValue.getValueMicros() * 0.000001;
                    price = revenue * 1000;
                    revenuePrecision = Yodo1MasAdMobUtils.getRevenuePrecision(adValue.getPrecisionType());
                    // Revenue is always stored, but the revenue callback fires only when isMax is
                    // set.
                    if (isMax) {
                        callbackPayRevenue();
                    }
                }
            });

            // The qualified this is needed because the callback parameter shadows the field of the
            // same name.
            Yodo1MasAdMobRewardedInterstitialAdapter.this.rewardedInterstitialAd = rewardedInterstitialAd;
            adSource = Yodo1MasAdMobUtils.getAdSourceName(rewardedInterstitialAd.getResponseInfo());
            adNetworkUnitId = rewardedInterstitialAd.getAdUnitId();
            adSourceUnitId = Yodo1MasAdMobUtils.getAdSourceUnitId(rewardedInterstitialAd.getResponseInfo(), Yodo1MasAdMobRewardedInterstitialAdapter.this);
            String logString = Yodo1MasAdMobUtils.getFormatString("onAdLoaded", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logString);

            callbackLoad();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            String logString = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToLoad", "rewardedInterstitial", adError);
            Yodo1MasLog.d(TAG, logString);

            price = 0;
            revenue = 0;
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + logString + "}");
            callbackError(error, adError.getCode(), adError.getMessage());
        }
    };

    private final OnUserEarnedRewardListener userEarnedRewardedInterstitialListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            String logString = Yodo1MasAdMobUtils.getFormatString("onUserEarnedReward", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logString);
            isRewarded = true;
        }
    };

    public Yodo1MasAdMobRewardedInterstitialAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isRewardedInterstitialAdLoaded() {
        // Both conditions must hold: an ad object exists and the base class status also reports it
        // as loaded.
        return rewardedInterstitialAd != null && super.isRewardedInterstitialAdLoaded();
    }

    @Override
    public void loadRewardedInterstitialAdvert(Activity activity) {
        super.loadRewardedInterstitialAdvert(activity);
        // An empty ad unit id ends the load without any request being made.
        String adUnitId = getAdUnitId(false);
        if (TextUtils.isEmpty(adUnitId)) return;

        // Prevents a second request while one is in flight; the status is set to LOADING before
        // load is called, so re-entry before a callback returns here.
        if (rewardedInterstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) return;

        Yodo1MasLog.d(TAG, "method: loadRewardedInterstitialAdvert, loading RewardedInterstitial ad...");
        rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        RewardedInterstitialAd.load(activity, adUnitId, Yodo1MasAdMobAdapter.buildRequest(), rewardedInterstitialLoadListener);
    }

    @Override
    public void showRewardedInterstitialAdvertFromActivity(Activity activity) {
        super.showRewardedInterstitialAdvertFromActivity(activity);
        // Without a loaded ad, the show request is silently dropped.
        if (!isRewardedInterstitialAdLoaded()) return;

        Yodo1MasLog.d(TAG, "method: showRewardedInterstitialAdvert, show rewardedinterstitial ad...");
        rewardedInterstitialAd.show(activity, userEarnedRewardedInterstitialListener);
    }
}
