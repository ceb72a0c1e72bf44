/*
 * Receives the revenue value of each shown rewarded interstitial ad, together with that ad.
 */
package com.drateno.mas.rewardedinterstitial;

import com.drateno.mas.revenue.Yodo1MasAdValue;

public interface Yodo1MasRewardedInterstitialAdRevenueListener {
    void onRewardedInterstitialAdPayRevenue(Yodo1MasRewardedInterstitialAd ad, Yodo1MasAdValue adValue);
}
