// Stand-in for AppLovin MAX (com.applovin.mediation): a loaded MAX ad.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    double getRevenue();

    String getNetworkPlacement();

    String getRevenuePrecision();

    MaxAdWaterfallInfo getWaterfall();
}
