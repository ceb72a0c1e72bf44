// Stand-in for the Unity LevelPlay SDK interstitial ad (com.unity3d.mediation.interstitial.LevelPlayInterstitialAd).
package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayFullScreenAd;

public class LevelPlayInterstitialAd extends LevelPlayFullScreenAd<LevelPlayInterstitialAdListener> {
    public LevelPlayInterstitialAd(String adUnitId) {
        super(adUnitId);
    }
}
