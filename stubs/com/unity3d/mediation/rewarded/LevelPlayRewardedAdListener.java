// Stand-in for the Unity LevelPlay SDK rewarded listener (com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener).
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayFullScreenAd;

public interface LevelPlayRewardedAdListener extends LevelPlayFullScreenAd.Listener {
    void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo);
}
