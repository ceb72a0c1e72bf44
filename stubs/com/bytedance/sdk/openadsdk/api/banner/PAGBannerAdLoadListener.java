// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.banner): the answer to a banner load.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdLoadListener {
    void onAdLoaded(PAGBannerAd ad);

    void onError(int code, String message);
}
