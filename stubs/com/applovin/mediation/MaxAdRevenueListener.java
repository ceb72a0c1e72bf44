// Stand-in for AppLovin MAX (com.applovin.mediation): paid impression events.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
