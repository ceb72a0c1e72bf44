// Stand-in for the InMobi SDK full-screen ad (com.inmobi.ads.InMobiInterstitial), used for
// interstitial and rewarded placements.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            InMobiAdRequestStatus status = InMobiAdRequestStatus.forPlacement(placementId);
            if (status != null) {
                listener.onAdLoadFailed(this, status);
            } else {
                ready = true;
                listener.onAdLoadSucceeded(this, InMobiAdRequestStatus.metaFor(placementId));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        main.post(() -> {
            if (!ready) {
                listener.onAdDisplayFailed(this);
                return;
            }
            ready = false;
            Map<Object, Object> params = new HashMap<>();
            listener.onAdDisplayed(this, InMobiAdRequestStatus.metaFor(placementId));
            // Every show reports a click and unlocked rewards with an empty map and no user
            // action, unlike the real ad.
            listener.onAdClicked(this, params);
            listener.onRewardsUnlocked(this, params);
            listener.onAdDismissed(this);
        });
    }
}
