// Stand-in for the Liftoff Monetize (Vungle) SDK rewarded listener (com.vungle.ads.RewardedAdListener).
package com.vungle.ads;

public interface RewardedAdListener extends InterstitialAdListener {
    void onAdRewarded(BaseAd ad);
}
