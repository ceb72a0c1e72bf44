// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.reward): rewarded ad events.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

public interface PAGRewardedAdInteractionListener extends PAGFullScreenAd.Listener {
    void onUserEarnedReward(PAGRewardItem item);

    void onUserEarnedRewardFail(int code, String message);
}
