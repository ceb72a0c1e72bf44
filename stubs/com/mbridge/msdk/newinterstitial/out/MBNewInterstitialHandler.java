// Stand-in for the Mintegral SDK interstitial (com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler):
// loads fail before init or for a unit id containing "fail"; events reach the listener on the main looper.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler {
    private final MBridgeIds ids;
    private final Handler main = new Handler(Looper.getMainLooper());
    private NewInterstitialListener listener;
    private boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (!MBridgeSDK.isInitialized()) {
                listener.onResourceLoadFail(ids, "SDK not initialized");
            } else if (ids.getUnitId().contains("fail")) {
                listener.onResourceLoadFail(ids, "no ads available");
            } else {
                ready = true;
                listener.onResourceLoadSuccess(ids);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        main.post(() -> {
            if (!ready) {
                listener.onShowFail(ids, "no ad ready");
                return;
            }
            ready = false;
            listener.onAdShow(ids);
            listener.onAdClicked(ids);
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }
}
