/*
 * Loads and shows an Ad Manager rewarded interstitial and forwards its lifecycle to the base
 * adapter's callbacks. The load listener either stores the ad and attaches the full-screen
 * listener, or reports error -600202. Show passes a reward listener that only sets the isRewarded
 * flag. The earned callback is delivered on dismissal, just before close, and the flag is reset
 * there so a reward counts once per shown ad. destroy drops the stored ad reference.
 */
package com.drateno.mas.mediation.gam;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.admob.Yodo1MasAdMobAdapter;
import com.drateno.mas.mediation.admob.Yodo1MasAdMobUtils;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

import java.util.List;

public class Yodo1MasGoogleAdManagerRewardedInterstitialAdapter extends Yodo1MasRewardedInterstitialAdapterBase {
    /**
     * This is null until a load succeeds, and again after destroy. The open, dismiss and reward
     * handlers read its ad unit id.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * The reward listener sets this flag and the dismiss handler consumes it. It stays false if
     * the user closes the ad before earning.
     */
    private boolean isRewarded = false;

    /**
     * 广告加载监听
     */
    private final RewardedInterstitialAdLoadCallback rewardedInterstitialLoadListener = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
            super.onAdLoaded(ad);

            // The show listener is attached before the ad is stored and success is reported, so a
            // show right after callbackLoad already has its events routed.
            ad.setFullScreenContentCallback(rewardedInterstitialShowListener);
            rewardedInterstitialAd = ad;
            adSource = Yodo1MasAdMobUtils.getAdSourceName(ad.getResponseInfo());
            String logMessage = Yodo1MasAdMobUtils.getFormatString("onAdLoaded", "rewardedInterstitial", ad.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logMessage);
            // No request result is tracked in this adapter; callbackLoad and callbackError take no
            // tracking argument here.
            callbackLoad();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            String logMessage = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToLoad", "rewardedInterstitial", loadAdError);
            Yodo1MasLog.d(TAG, logMessage);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + logMessage + "}");
            callbackError(error, loadAdError.getCode(), loadAdError.getMessage());
        }
    };
    /**
     * 广告展示状态监听
     */
    private final FullScreenContentCallback rewardedInterstitialShowListener = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            callbackClick();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();

            String logMessage = Yodo1MasAdMobUtils.getFormatString("onAdDismissedFullScreenContent", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logMessage);
            // The reward is reported only when the ad is dismissed, never while it is showing.
            // Watching to the end and then closing gives callbackEarned followed by callbackClose;
            // closing early gives callbackClose only. Resetting the flag here keeps an earned
            // reward from carrying into the next shown ad.
            if (isRewarded) {
                callbackEarned();
                isRewarded = false;
            }
            callbackClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);

            String logMessage = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "rewardedInterstitial", adError);
            Yodo1MasLog.d(TAG, logMessage);
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + logMessage + "}");
            // Code -600201 marks a show failure, distinct from the load failure code -600202.
            callbackError(error, adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();

            String logMessage = Yodo1MasAdMobUtils.getFormatString("onAdShowedFullScreenContent", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logMessage);
            callbackOpen();
        }
    };
    /**
     * 广告完成状态监听
     */
    private final OnUserEarnedRewardListener userEarnedRewardedInterstitialListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            String logMessage = Yodo1MasAdMobUtils.getFormatString("onUserEarnedReward", "rewardedInterstitial", rewardedInterstitialAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logMessage);
            // The reward is only recorded here; delivery waits for the dismiss handler. The
            // RewardItem's type and amount are not read.
            isRewarded = true;
        }
    };

    public Yodo1MasGoogleAdManagerRewardedInterstitialAdapter(@NonNull List<Yodo1MasAdapterBase.AdId> adId) {
        super(adId);
    }

    @Override
    public boolean isRewardedInterstitialAdLoaded() {
        // The stored ad is checked first, so the base status check matters only once an ad exists.
        if (null == rewardedInterstitialAd) {
            return false;
        }
        return super.isRewardedInterstitialAdLoaded();
    }

    @Override
    public void loadRewardedInterstitialAdvert(Activity activity) {
        super.loadRewardedInterstitialAdvert(activity);

        String adUnitId = getAdUnitId(false);
        // An empty or null ad unit id means no load is started.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // A repeat call while a load is pending returns without starting another request.
        if (rewardedInterstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadRewardedInterstitialAdvert, loading RewardedInterstitial ad...");
        // The status becomes LOADING before the asynchronous call, so the guard above holds from
        // here on. The request comes from the static Yodo1MasAdMobAdapter.buildRequest.
        rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        RewardedInterstitialAd.load(activity, adUnitId, Yodo1MasAdMobAdapter.buildRequest(), rewardedInterstitialLoadListener);
    }

    @Override
    public void showRewardedInterstitialAdvertFromActivity(Activity activity) {
        super.showRewardedInterstitialAdvertFromActivity(activity);

        if (isRewardedInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardedInterstitialAdvert, show rewardedinterstitial ad...");
            // The same shared reward listener is passed on each show, and it writes to isRewarded.
            rewardedInterstitialAd.show(activity, userEarnedRewardedInterstitialListener);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the reference is cleared. After this, isRewardedInterstitialAdLoaded returns false
        // until a new load succeeds.
        if (null != rewardedInterstitialAd) {
            rewardedInterstitialAd = null;
        }
    }
}
