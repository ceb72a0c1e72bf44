// Stand-in for the Unity LevelPlay SDK rewarded ad (com.unity3d.mediation.rewarded.LevelPlayRewardedAd).
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayFullScreenAd;

public class LevelPlayRewardedAd extends LevelPlayFullScreenAd<LevelPlayRewardedAdListener> {
    public LevelPlayRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    protected void reward(LevelPlayRewardedAdListener listener, LevelPlayAdInfo info) {
        // Fixed here; LevelPlay sends the placement's configured reward.
        listener.onAdRewarded(new LevelPlayReward("reward", 1), info);
    }
}
