/*
 * Receives the paid revenue of an interstitial together with the ad that earned it.
 */
package com.drateno.mas.interstitial;

import com.drateno.mas.revenue.Yodo1MasAdValue;

public interface Yodo1MasInterstitialAdRevenueListener {
    void onInterstitialAdPayRevenue(Yodo1MasInterstitialAd ad, Yodo1MasAdValue adValue);
}
