// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.reward): the answer to a rewarded load.
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdLoadListener {
    void onAdLoaded(PAGRewardedAd ad);

    void onError(int code, String message);
}
