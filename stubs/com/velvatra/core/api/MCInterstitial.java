// Stand-in for the TopOn Hyperbid interstitial (com.velvatra.core.api.MCInterstitial): events reach the
// listener on the main looper; a show reports shown, clicked and closed.
package com.velvatra.core.api;

import android.app.Activity;
import android.content.Context;

import com.drateno.stub.AdSlot;

public class MCInterstitial {
    private final String placementId;
    private final AdSlot<MCAdInfo> slot = new AdSlot<>();
    private MCInterstitialListener listener;

    public MCInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(MCInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        slot.load(() -> MCAdInfo.loadError(placementId), () -> new MCAdInfo(placementId),
                error -> listener.onInterstitialAdLoadFail(error), info -> listener.onInterstitialAdLoaded(info));
    }

    public boolean isAdReady() {
        return slot.isReady();
    }

    public void show(Activity activity) {
        slot.show(() -> listener.onInterstitialAdShowFail(new MCAdError("4003", "No ad ready for " + placementId)), info -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdClicked(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
