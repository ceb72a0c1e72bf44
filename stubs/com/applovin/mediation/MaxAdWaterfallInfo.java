// Stand-in for AppLovin MAX (com.applovin.mediation): the networks tried for one load.
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    List<MaxNetworkResponseInfo> getNetworkResponses();
}
