// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.interstitial): an interstitial. A load answers loaded, or an
// error (20001, no fill) when the ad unit id contains "fail" or the SDK is not started; a show reports showed,
// clicked and dismissed; all on the main looper.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener listener;
    private boolean shown;

    public static void loadAd(String adUnitId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGSdk.answerLoad(adUnitId, listener::onError, () -> listener.onAdLoaded(new PAGInterstitialAd()));
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (shown) return;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShowed();
            listener.onAdClicked();
            listener.onAdDismissed();
        });
    }
}
