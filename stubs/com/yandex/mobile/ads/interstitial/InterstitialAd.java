// Stand-in for the Yandex Mobile Ads SDK ad com.yandex.mobile.ads.interstitial.InterstitialAd: a show reports shown,
// impression, click and dismissed on the main looper; a second show fails.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdError;

public class InterstitialAd {
    private final String adUnitId;
    private InterstitialAdEventListener listener;
    private boolean shown;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdEventListener l = listener;
            if (l == null) {
                return;
            }
            if (shown) {
                l.onAdFailedToShow(new AdError("Ad " + adUnitId + " was already shown"));
                return;
            }
            shown = true;
            l.onAdShown();
            l.onAdImpression(() -> "{\"adUnitId\":\"" + adUnitId + "\"}");
            l.onAdClicked();
            l.onAdDismissed();
        });
    }
}
