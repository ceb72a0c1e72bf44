// Stand-in for the Yandex Mobile Ads SDK loader com.yandex.mobile.ads.interstitial.InterstitialAdLoader: an ad unit
// id containing "fail" gets no fill, any other loads; the listener hears it on the main looper.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdLoadListener l = listener;
            if (l == null) {
                return;
            }
            AdRequestError error = AdRequestError.forAdUnit(configuration.getAdUnitId());
            if (error != null) {
                l.onAdFailedToLoad(error);
            } else {
                l.onAdLoaded(new InterstitialAd(configuration.getAdUnitId()));
            }
        });
    }
}
