// Stand-in for the Liftoff Monetize (Vungle) SDK full-screen ad com.vungle.ads.InterstitialAd.
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public void play(Context context) {
        playFullScreen();
    }
}
