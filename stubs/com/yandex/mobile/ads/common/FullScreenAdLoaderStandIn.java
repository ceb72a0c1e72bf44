// Stand-in for the Yandex Mobile Ads SDK: the common part of its interstitial and rewarded loaders. An ad unit id
// containing "fail" gets no fill, any other loads; the listener hears it on the main looper.
package com.yandex.mobile.ads.common;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAdLoaderStandIn<L> {
    private L listener;

    public void setAdLoadListener(L listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            L l = listener;
            if (l == null) {
                return;
            }
            AdRequestError error = AdRequestError.forAdUnit(configuration.getAdUnitId());
            if (error != null) {
                failedToLoad(l, error);
            } else {
                loaded(l, configuration.getAdUnitId());
            }
        });
    }

    protected abstract void failedToLoad(L listener, AdRequestError error);

    // Hands the listener a new ad for the ad unit.
    protected abstract void loaded(L listener, String adUnitId);
}
