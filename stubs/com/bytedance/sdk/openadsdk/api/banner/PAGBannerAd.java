// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.banner): a banner. A load answers loaded, or an error (20001,
// no fill) when the ad unit id contains "fail" or the SDK is not started, on the main looper; a loaded banner reports
// it showed once its view is in a window.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGBannerAd {
    private final View view = new FrameLayout(PAGSdk.getContext()) {
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (!destroyed && listener != null) listener.onAdShowed();
        }
    };
    private PAGBannerAdInteractionListener listener;
    private boolean destroyed;

    public static void loadAd(String adUnitId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGSdk.answerLoad(adUnitId, listener::onError, () -> listener.onAdLoaded(new PAGBannerAd()));
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        return view;
    }

    public void destroy() {
        destroyed = true;
    }
}
