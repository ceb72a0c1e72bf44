// Stand-in for the Liftoff Monetize (Vungle) SDK full-screen ad com.vungle.ads.RewardedAd.
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends BaseAd {
    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(placementId);
    }

    public void setAdListener(RewardedAdListener listener) {
        adListener = listener;
    }

    /**
     * Puts nothing on screen; it only reports the play events.
     */
    public void play(Context context) {
        playFullScreen();
    }
}
