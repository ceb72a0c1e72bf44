// Stand-in for the Mintegral SDK rewarded video (com.mbridge.msdk.out.MBRewardVideoHandler): loads fail
// before init or for a unit id containing "fail"; a show is watched to the end.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.MBridgeSDK;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (!MBridgeSDK.isInitialized()) {
                listener.onVideoLoadFail(ids, "SDK not initialized");
            } else if (ids.getUnitId().contains("fail")) {
                listener.onVideoLoadFail(ids, "no ads available");
            } else {
                ready = true;
                listener.onVideoLoadSuccess(ids);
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
            listener.onVideoAdClicked(ids);
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }
}
