// Stand-in for the TopOn Hyperbid rewarded video (com.velvatra.core.api.MCRewardVideoAd): events reach the
// listener on the main looper; a show reports started, clicked, reward and closed.
package com.velvatra.core.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MCRewardVideoAd {
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MCRewardVideoListener listener;
    private MCAdInfo loaded;

    public MCRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(MCRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            MCAdError error = MCAdInfo.loadError(placementId);
            if (error != null) {
                listener.onRewardedVideoAdFailed(error);
            } else {
                loaded = new MCAdInfo(placementId);
                listener.onRewardedVideoAdLoaded(loaded);
            }
        });
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    public void show(Activity activity) {
        main.post(() -> {
            MCAdInfo info = loaded;
            if (info == null) {
                listener.onRewardedVideoAdPlayFailed(new MCAdError("4003", "No ad ready for " + placementId));
                return;
            }
            loaded = null;
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayClicked(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
