// Stand-in for the TradPlus SDK reward ad (com.tradplus.ads.open.reward.TPReward): loads fail before init or
// for an ad unit id containing "fail"; events reach the listener on the main looper.
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.content.Context;

import com.drateno.stub.AdSlot;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

public class TPReward {
    private final String adUnitId;
    private final AdSlot<TPAdInfo> slot = new AdSlot<>();
    private RewardAdListener listener;

    public TPReward(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        slot.load(() -> TradPlusSdk.getIsInit() ? TPAdInfo.loadError(adUnitId) : new TPAdError(6, "SDK not initialized"),
                () -> new TPAdInfo(adUnitId), error -> listener.onAdFailed(error), info -> listener.onAdLoaded(info));
    }

    public boolean isReady() {
        return slot.isReady();
    }

    public void showAd(Activity activity, String sceneId) {
        slot.show(() -> listener.onAdVideoError(null, new TPAdError(8, "no ad ready for " + adUnitId)), info -> {
            listener.onAdImpression(info);
            listener.onAdClicked(info);
            listener.onAdReward(info);
            listener.onAdClosed(info);
        });
    }
}
