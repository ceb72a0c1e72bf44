// Stand-in for the TradPlus SDK: what its interstitial and reward ads share. Loads fail before init or for an ad unit
// id containing "fail"; a show reports impression, click, the reward (reward ads) and close; all on the main looper.
package com.tradplus.ads.open;

import android.app.Activity;

import com.drateno.stub.AdSlot;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public abstract class TPFullScreenAd<L extends TPFullScreenAd.Listener> {
    /** The events both ad types report. */
    public interface Listener {
        void onAdLoaded(TPAdInfo info);

        void onAdFailed(TPAdError error);

        void onAdImpression(TPAdInfo info);

        void onAdClicked(TPAdInfo info);

        void onAdClosed(TPAdInfo info);

        void onAdVideoError(TPAdInfo info, TPAdError error);
    }

    private final String adUnitId;
    private final AdSlot<TPAdInfo> slot = new AdSlot<>();
    private L listener;

    protected TPFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        slot.load(() -> TradPlusSdk.getIsInit() ? TPAdInfo.loadError(adUnitId) : new TPAdError(6, "SDK not initialized"),
                () -> new TPAdInfo(adUnitId), error -> listener.onAdFailed(error), info -> listener.onAdLoaded(info));
    }

    public boolean isReady() {
        return slot.isReady();
    }

    /**
     * The activity and sceneId are ignored here; the real SDK shows the ad over the given
     * activity.
     */
    public void showAd(Activity activity, String sceneId) {
        slot.show(() -> listener.onAdVideoError(null, new TPAdError(8, "no ad ready for " + adUnitId)), info -> {
            listener.onAdImpression(info);
            listener.onAdClicked(info);
            reward(listener, info);
            listener.onAdClosed(info);
        });
    }

    /** A reward ad reports its reward between click and close. */
    protected void reward(L listener, TPAdInfo info) {
    }
}
