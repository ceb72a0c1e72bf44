// Stand-in for the Yandex Mobile Ads SDK banner view (com.yandex.mobile.ads.banner.BannerAdView): an ad
// unit id containing "fail" gets no fill; a loaded banner in a window reports an impression.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private BannerAdEventListener listener;
    private BannerAdSize adSize;
    private String adUnitId;
    private boolean loaded;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            // Fill here turns only on whether the ad unit id contains "fail", and the ad size and
            // request are ignored, unlike the real SDK, which requests an ad over the network.
            AdRequestError error = AdRequestError.forAdUnit(adUnitId);
            if (error != null) {
                listener.onAdFailedToLoad(error);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            if (isAttachedToWindow()) {
                reportImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            reportImpression();
        }
    }

    private void reportImpression() {
        listener.onImpression(null);
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
