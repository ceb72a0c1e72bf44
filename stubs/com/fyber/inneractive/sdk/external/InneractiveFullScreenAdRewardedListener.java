// Stand-in for Fyber / DT Exchange (com.fyber.inneractive.sdk.external): the reward of a rewarded ad.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot adSpot);
}
