// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.interstitial): an interstitial. A load answers loaded, or an
// error (20001, no fill) when the ad unit id contains "fail" or the SDK is not started; a show reports showed,
// clicked and dismissed; all on the main looper.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGInterstitialAd extends PAGFullScreenAd<PAGInterstitialAdInteractionListener> {
    public static void loadAd(String adUnitId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGSdk.answerLoad(adUnitId, listener::onError, () -> listener.onAdLoaded(new PAGInterstitialAd()));
    }
}
