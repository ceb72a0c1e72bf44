// Stand-in for the TradPlus SDK interstitial listener (com.tradplus.ads.open.interstitial.InterstitialAdListener).
package com.tradplus.ads.open.interstitial;

import com.tradplus.ads.open.TPFullScreenAd;

public interface InterstitialAdListener extends TPFullScreenAd.Listener {
}
