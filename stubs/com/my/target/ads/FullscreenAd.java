// Stand-in for myTarget (com.my.target.ads): what its interstitial and rewarded ad share for one slot. A load answers
// loaded, or no ad when the slot id is 0 or below; a show plays the ad's events; all on the main looper.
package com.my.target.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullscreenAd {
    private final int slotId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;

    FullscreenAd(int slotId) {
        this.slotId = slotId;
    }

    public String getAdSource() {
        return "myTarget";
    }

    public void load() {
        main.post(() -> {
            // No ad only for a slot id of 0 or below; any other slot always loads, unlike
            // myTarget, which asks its servers.
            loaded = slotId > 0;
            if (loaded) onLoad();
            else onNoAd("No ad");
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(this::showEvents);
    }

    public void dismiss() {
        loaded = false;
    }

    // What the listener hears: a load, no ad, and the events of a show.
    abstract void onLoad();

    abstract void onNoAd(String reason);

    abstract void showEvents();
}
