// Stand-in for the TopOn Hyperbid rewarded video (com.velvatra.core.api.MCRewardVideoAd): events reach the
// listener on the main looper; a show reports started, clicked, reward and closed.
package com.velvatra.core.api;

import android.app.Activity;
import android.content.Context;

import com.drateno.stub.AdSlot;

public class MCRewardVideoAd {
    private final String placementId;
    private final AdSlot<MCAdInfo> slot = new AdSlot<>();
    private MCRewardVideoListener listener;

    public MCRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(MCRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        slot.load(() -> MCAdInfo.loadError(placementId), () -> new MCAdInfo(placementId),
                error -> listener.onRewardedVideoAdFailed(error), info -> listener.onRewardedVideoAdLoaded(info));
    }

    public boolean isAdReady() {
        return slot.isReady();
    }

    public void show(Activity activity) {
        slot.show(() -> listener.onRewardedVideoAdPlayFailed(new MCAdError("4003", "No ad ready for " + placementId)), info -> {
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayClicked(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
