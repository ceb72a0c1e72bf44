// Stand-in for AppLovin MAX (com.applovin.mediation): a mediated network.
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
    String getName();

    String getAdapterClassName();
}
