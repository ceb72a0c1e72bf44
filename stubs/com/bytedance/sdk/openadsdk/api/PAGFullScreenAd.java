// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api): what its interstitial and rewarded ads share. The first show
// reports showed, clicked, the reward (rewarded ads) and dismissed, on the main looper; a later show does nothing.
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class PAGFullScreenAd<L extends PAGFullScreenAd.Listener> {
    /** The events both ad types report. */
    public interface Listener {
        void onAdShowed();

        void onAdClicked();

        void onAdDismissed();
    }

    private L listener;
    private boolean shown;

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (shown) return;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShowed();
            listener.onAdClicked();
            reward(listener);
            listener.onAdDismissed();
        });
    }

    /** A rewarded ad reports its reward between click and dismiss. */
    protected void reward(L listener) {
    }
}
