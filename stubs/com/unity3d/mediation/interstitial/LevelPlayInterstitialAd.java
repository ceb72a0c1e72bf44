// Stand-in for the Unity LevelPlay SDK interstitial ad (com.unity3d.mediation.interstitial.LevelPlayInterstitialAd).
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.drateno.stub.AdSlot;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {
    private final String adUnitId;
    private final AdSlot<LevelPlayAdInfo> slot = new AdSlot<>();
    private LevelPlayInterstitialAdListener listener;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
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

    public void showAd(Activity activity, String placementName) {
        slot.show(() -> listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, 509, "No ad to show"), null), info -> {
            listener.onAdDisplayed(info);
            listener.onAdClicked(info);
            listener.onAdClosed(info);
        });
    }
}
