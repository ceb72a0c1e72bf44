// Stand-in for AppLovin MAX (com.applovin.mediation.ads): what interstitial, rewarded and app-open ads share. Every
// answer reaches the listener on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class MaxFullscreenAd {
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    private MaxResult ready;
    private boolean destroyed;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        long start = System.currentTimeMillis();
        main.post(() -> {
            if (destroyed) return;
            MaxResult result = MaxResult.load(adUnitId, start);
            if (result.isLoaded()) {
                ready = result;
                listener.onAdLoaded(result);
            } else {
                listener.onAdLoadFailed(adUnitId, result);
            }
        });
    }

    public boolean isReady() {
        return ready != null;
    }

    /** Shows the loaded ad once: displayed, clicked, the reward for a rewarded ad, hidden. */
    public void showAd(String placement, String customData) {
        MaxResult ad = ready;
        if (ad == null) return;
        ready = null;
        main.post(() -> {
            listener.onAdDisplayed(ad);
            // Clicks on every show, unlike MAX, which reports a click only when the user taps.
            listener.onAdClicked(ad);
            rewarded(ad);
            listener.onAdHidden(ad);
        });
    }

    void rewarded(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
        ready = null;
    }
}
