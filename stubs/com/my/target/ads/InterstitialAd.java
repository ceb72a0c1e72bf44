// Stand-in for myTarget (com.my.target.ads): an interstitial for one slot. A load answers loaded, or no ad when the
// slot id is 0 or below; a show reports display, click, video completed and dismiss; all on the main looper.
package com.my.target.ads;

import android.content.Context;

public class InterstitialAd extends FullscreenAd {
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }

    private InterstitialAdListener listener;

    public InterstitialAd(int slotId, Context context) {
        super(slotId);
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onLoad() {
        listener.onLoad(this);
    }

    @Override
    void onNoAd(String reason) {
        listener.onNoAd(reason, this);
    }

    @Override
    void showEvents() {
        listener.onDisplay(this);
        // A click is reported on every show without a tap, unlike myTarget.
        listener.onClick(this);
        listener.onVideoCompleted(this);
        listener.onDismiss(this);
    }
}
