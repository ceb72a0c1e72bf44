// Stand-in for myTarget (com.my.target.ads): an interstitial for one slot. A load answers loaded, or no ad when the
// slot id is 0 or below; a show reports display, click, video completed and dismiss; all on the main looper.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }

    private final int slotId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public String getAdSource() {
        return "myTarget";
    }

    public void load() {
        main.post(() -> {
            loaded = slotId > 0;
            if (loaded) listener.onLoad(this);
            else listener.onNoAd("No ad", this);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(() -> {
            listener.onDisplay(this);
            listener.onClick(this);
            listener.onVideoCompleted(this);
            listener.onDismiss(this);
        });
    }

    public void dismiss() {
        loaded = false;
    }
}
