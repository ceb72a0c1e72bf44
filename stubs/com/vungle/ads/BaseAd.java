// Stand-in for the Liftoff Monetize (Vungle) SDK ad (com.vungle.ads.BaseAd): loads answer loaded unless
// the placement id contains "fail" or the SDK is not initialized; events reach the listener on the main looper.
package com.vungle.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseAd {
    private final String placementId;
    final Handler main = new Handler(Looper.getMainLooper());
    BaseAdListener adListener;
    boolean loaded;

    BaseAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * The bid payload is ignored, so bidding and non-bidding loads behave the same here, unlike
     * the real SDK, which loads the ad from that payload.
     */
    public void load(String bidPayload) {
        main.post(() -> {
            BaseAdListener l = adListener;
            if (l == null) {
                return;
            }
            if (!VungleAds.isInitialized()) {
                l.onAdFailedToLoad(this, new VungleError(9, "SDK not initialized"));
            } else if (placementId.contains("fail")) {
                l.onAdFailedToLoad(this, new VungleError(10001, "No fill for " + placementId));
            } else {
                loaded = true;
                l.onAdLoaded(this);
            }
        });
    }

    public boolean canPlayAd() {
        return loaded;
    }

    /** Full-screen play: start, impression, click, (reward), end. */
    void playFullScreen() {
        main.post(() -> {
            BaseAdListener l = adListener;
            if (!loaded) {
                l.onAdFailedToPlay(this, new VungleError(304, "ad not playable"));
                return;
            }
            loaded = false;
            l.onAdStart(this);
            l.onAdImpression(this);
            l.onAdClicked(this);
            if (l instanceof RewardedAdListener) {
                ((RewardedAdListener) l).onAdRewarded(this);
            }
            l.onAdEnd(this);
        });
    }
}
