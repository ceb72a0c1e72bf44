// Stand-in for the TopOn Hyperbid interstitial listener (com.velvatra.core.api.MCInterstitialListener).
package com.velvatra.core.api;

public interface MCInterstitialListener {
    void onInterstitialAdLoaded(MCAdInfo info);

    void onInterstitialAdLoadFail(MCAdError error);

    void onInterstitialAdShow(MCAdInfo info);

    void onInterstitialAdShowFail(MCAdError error);

    void onInterstitialAdClicked(MCAdInfo info);

    void onInterstitialAdClose(MCAdInfo info);
}
