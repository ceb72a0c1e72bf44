package com.drateno.mas.rewardedinterstitial;

import com.drateno.mas.error.Yodo1MasError;

/**
 * Callbacks for one rewarded interstitial; the "fails to show" and "request failed" events both
 * end the current load.
 */
public interface Yodo1MasRewardedInterstitialAdListener {
    // Called when ad is dismissed.
    void onRewardedInterstitialAdClosed(Yodo1MasRewardedInterstitialAd ad);

    // Called when ad is shown.
    void onRewardedInterstitialAdOpened(Yodo1MasRewardedInterstitialAd ad);

    // Called when ad fails to show.
    void onRewardedInterstitialAdFailedToOpen(Yodo1MasRewardedInterstitialAd ad, Yodo1MasError error);

    // Called when the user should be rewarded for watching a video.
    void onRewardedInterstitialAdEarned(Yodo1MasRewardedInterstitialAd ad);

    // Called when an ad is loaded.
    void onRewardedInterstitialAdLoaded(Yodo1MasRewardedInterstitialAd ad);

    // Called when an ad request failed.
    void onRewardedInterstitialAdFailedToLoad(Yodo1MasRewardedInterstitialAd ad, Yodo1MasError error);
}
