/*
 * Receives the revenue value of each shown rewarded ad, together with that ad.
 */
package com.drateno.mas.reward;

import com.drateno.mas.revenue.Yodo1MasAdValue;

public interface Yodo1MasRewardAdRevenueListener {
    void onRewardAdPayRevenue(Yodo1MasRewardAd ad, Yodo1MasAdValue adValue);
}
