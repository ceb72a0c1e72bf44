// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.reward): a rewarded ad. A load answers loaded, or an error
// (20001, no fill) when the ad unit id contains "fail" or the SDK is not started; a show reports showed, clicked,
// the reward and dismissed; all on the main looper.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGRewardedAd extends PAGFullScreenAd<PAGRewardedAdInteractionListener> {
    public static void loadAd(String adUnitId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PAGSdk.answerLoad(adUnitId, listener::onError, () -> listener.onAdLoaded(new PAGRewardedAd()));
    }

    @Override
    protected void reward(PAGRewardedAdInteractionListener listener) {
        listener.onUserEarnedReward(new PAGRewardItem(1, "reward"));
    }
}
