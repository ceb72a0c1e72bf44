// Stand-in for the TopOn Hyperbid rewarded video listener (com.velvatra.core.api.MCRewardVideoListener).
package com.velvatra.core.api;

public interface MCRewardVideoListener {
    void onRewardedVideoAdLoaded(MCAdInfo info);

    void onRewardedVideoAdFailed(MCAdError error);

    void onRewardedVideoAdPlayStart(MCAdInfo info);

    void onRewardedVideoAdPlayFailed(MCAdError error);

    void onRewardedVideoAdPlayClicked(MCAdInfo info);

    void onReward(MCAdInfo info);

    void onRewardedVideoAdClosed(MCAdInfo info);
}
