// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.interstitial): interstitial events.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

public interface PAGInterstitialAdInteractionListener extends PAGFullScreenAd.Listener {
}
