// Stand-in for the Unity LevelPlay SDK reward (com.unity3d.mediation.rewarded.LevelPlayReward).
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
    private final String name;
    private final int amount;

    public LevelPlayReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }
}
