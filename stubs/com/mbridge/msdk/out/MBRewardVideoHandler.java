// Stand-in for the Mintegral SDK rewarded video (com.mbridge.msdk.out.MBRewardVideoHandler): loads fail
// before init or for a unit id containing "fail"; a show is watched to the end.
package com.mbridge.msdk.out;

import android.content.Context;

import com.drateno.stub.AdSlot;
import com.mbridge.msdk.MBridgeSDK;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private final AdSlot<MBridgeIds> slot = new AdSlot<>();
    private RewardVideoListener listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Same rule as the interstitial: a load fails only before init or for a unit id containing
        // "fail".
        slot.load(() -> !MBridgeSDK.isInitialized() ? "SDK not initialized"
                        : ids.getUnitId().contains("fail") ? "no ads available" : null,
                () -> ids, error -> listener.onVideoLoadFail(ids, error), ready -> listener.onVideoLoadSuccess(ids));
    }

    public boolean isReady() {
        return slot.isReady();
    }

    public void show() {
        // Every show counts as clicked and watched to the end, where the real SDK reports what the
        // user did.
        slot.show(() -> listener.onShowFail(ids, "no ad ready"), shown -> {
            listener.onAdShow(ids);
            listener.onVideoAdClicked(ids);
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }
}
