// Stand-in for the TopOn Hyperbid interstitial (com.velvatra.core.api.MCInterstitial): events reach the
// listener on the main looper; a show reports shown, clicked and closed.
package com.velvatra.core.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MCInterstitial {
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MCInterstitialListener listener;
    private MCAdInfo loaded;

    public MCInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(MCInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            MCAdError error = MCAdInfo.loadError(placementId);
            if (error != null) {
                listener.onInterstitialAdLoadFail(error);
            } else {
                loaded = new MCAdInfo(placementId);
                listener.onInterstitialAdLoaded(loaded);
            }
        });
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    public void show(Activity activity) {
        main.post(() -> {
            MCAdInfo info = loaded;
            if (info == null) {
                listener.onInterstitialAdShowFail(new MCAdError("4003", "No ad ready for " + placementId));
                return;
            }
            loaded = null;
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdClicked(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
