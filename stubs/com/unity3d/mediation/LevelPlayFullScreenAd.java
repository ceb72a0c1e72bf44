// Stand-in for the Unity LevelPlay SDK: what its interstitial and rewarded ads share. A load answers loaded, or fails as
// LevelPlayAdInfo.loadError says for the ad unit; a show reports displayed, clicked, the reward (rewarded ads) and
// closed; all on the main looper.
package com.unity3d.mediation;

import android.app.Activity;

import com.drateno.stub.AdSlot;

public abstract class LevelPlayFullScreenAd<L extends LevelPlayFullScreenAd.Listener> {
    /** The events both ad types report. */
    public interface Listener {
        void onAdLoaded(LevelPlayAdInfo adInfo);

        void onAdLoadFailed(LevelPlayAdError error);

        void onAdDisplayed(LevelPlayAdInfo adInfo);

        default void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
        }

        default void onAdClicked(LevelPlayAdInfo adInfo) {
        }

        default void onAdClosed(LevelPlayAdInfo adInfo) {
        }
    }

    private final String adUnitId;
    private final AdSlot<LevelPlayAdInfo> slot = new AdSlot<>();
    private L listener;

    protected LevelPlayFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        slot.load(() -> LevelPlayAdInfo.loadError(adUnitId), () -> new LevelPlayAdInfo(adUnitId),
                error -> listener.onAdLoadFailed(error), info -> listener.onAdLoaded(info));
    }

    public boolean isAdReady() {
        return slot.isReady();
    }

    public void showAd(Activity activity) {
        showAd(activity, null);
    }

    /**
     * This stub ignores the activity and placement name; LevelPlay shows the ad in that activity
     * and reports it under that placement.
     */
    public void showAd(Activity activity, String placementName) {
        slot.show(() -> listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, 509, "No ad to show"), null), info -> {
            listener.onAdDisplayed(info);
            listener.onAdClicked(info);
            reward(listener, info);
            listener.onAdClosed(info);
        });
    }

    /** A rewarded ad reports its reward between click and close. */
    protected void reward(L listener, LevelPlayAdInfo info) {
    }
}
