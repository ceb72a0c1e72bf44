/*
 * Declares the single callback that passes an app-open ad's revenue value.
 */
package com.drateno.mas.appopenad;

import com.drateno.mas.revenue.Yodo1MasAdValue;

public interface Yodo1MasAppOpenAdRevenueListener {
    void onAppOpenAdPayRevenue(Yodo1MasAppOpenAd ad, Yodo1MasAdValue adValue);
}
