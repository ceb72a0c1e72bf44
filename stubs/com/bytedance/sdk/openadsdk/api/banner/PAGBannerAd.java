// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.banner): a banner. A load answers loaded, or an error (20001,
// no fill) when the ad unit id contains "fail" or the SDK is not started; a loaded banner then reports it showed;
// all on the main looper.
package com.bytedance.sdk.openadsdk.api.banner;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGBannerAd {
    private final View view = new FrameLayout(PAGSdk.getContext());
    private PAGBannerAdInteractionListener listener;
    private boolean destroyed;

    public static void loadAd(String adUnitId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (!PAGSdk.isInitSuccess()) listener.onError(10000, "sdk not initialized");
            else if (adUnitId.contains("fail")) listener.onError(20001, "no fill");
            else {
                PAGBannerAd ad = new PAGBannerAd();
                listener.onAdLoaded(ad);
                main.post(() -> {
                    if (!ad.destroyed && ad.listener != null) ad.listener.onAdShowed();
                });
            }
        });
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
