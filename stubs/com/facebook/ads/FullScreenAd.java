// Stand-in for Meta Audience Network (com.facebook.ads): what its interstitial and rewarded video share. A load answers
// loaded, or an error when the placement id contains "fail"; a show plays the ad's events; all on the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    L listener;
    private boolean loaded;
    private boolean destroyed;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    void load(L listener) {
        this.listener = listener;
        main.post(() -> {
            if (destroyed) return;
            // No ad is fetched here, and no fill is the only error, while the real SDK loads over
            // the network and can report other errors.
            loaded = !placementId.contains("fail");
            if (loaded) this.listener.onAdLoaded(this);
            else this.listener.onError(this, AdError.NO_FILL);
        });
    }

    public boolean show() {
        if (!loaded) {
            main.post(() -> listener.onError(this, AdError.SHOW_CALLED_BEFORE_LOAD_ERROR));
            return false;
        }
        loaded = false;
        main.post(this::showEvents);
        return true;
    }

    // The events a shown ad reports to the listener.
    abstract void showEvents();

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
