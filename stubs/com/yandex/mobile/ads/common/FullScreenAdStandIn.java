// Stand-in for the Yandex Mobile Ads SDK: the common part of its interstitial and rewarded ads. A show posts on the
// main looper: with no listener set nothing happens, a second show fails, else the ad's events play.
package com.yandex.mobile.ads.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAdStandIn<L> {
    private final String adUnitId;
    private L listener;
    private boolean shown;

    protected FullScreenAdStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(L listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored: nothing is put on screen, and the ad's events are only reported.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            L l = listener;
            if (l == null) {
                return;
            }
            if (shown) {
                failedToShow(l, new AdError("Ad " + adUnitId + " was already shown"));
                return;
            }
            shown = true;
            showEvents(l);
        });
    }

    protected abstract void failedToShow(L listener, AdError error);

    // The events a shown ad reports.
    protected abstract void showEvents(L listener);
}
