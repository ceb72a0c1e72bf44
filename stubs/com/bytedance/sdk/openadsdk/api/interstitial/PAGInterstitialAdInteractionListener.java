// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.interstitial): interstitial events.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
