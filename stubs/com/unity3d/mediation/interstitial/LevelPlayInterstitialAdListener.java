// Stand-in for the Unity LevelPlay SDK interstitial listener (com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener).
package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayFullScreenAd;

public interface LevelPlayInterstitialAdListener extends LevelPlayFullScreenAd.Listener {
}
