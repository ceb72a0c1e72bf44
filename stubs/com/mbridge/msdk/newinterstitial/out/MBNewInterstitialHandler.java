// Stand-in for the Mintegral SDK interstitial (com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler):
// loads fail before init or for a unit id containing "fail"; events reach the listener on the main looper.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.drateno.stub.AdSlot;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler {
    private final MBridgeIds ids;
    private final AdSlot<MBridgeIds> slot = new AdSlot<>();
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        // A load fails only before a successful init or for a unit id containing "fail"; otherwise
        // it always succeeds, unlike the real SDK.
        slot.load(() -> !MBridgeSDK.isInitialized() ? "SDK not initialized"
                        : ids.getUnitId().contains("fail") ? "no ads available" : null,
                () -> ids, error -> listener.onResourceLoadFail(ids, error), ready -> listener.onResourceLoadSuccess(ids));
    }

    public boolean isReady() {
        return slot.isReady();
    }

    public void show() {
        // A show fires a click and a complete-view close by itself, where the real SDK reports
        // these only on user action.
        slot.show(() -> listener.onShowFail(ids, "no ad ready"), shown -> {
            listener.onAdShow(ids);
            listener.onAdClicked(ids);
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }
}
