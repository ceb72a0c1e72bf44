// Stand-in for Google Play Games Services v2: the loaded achievements (their count).
package com.google.android.gms.games.achievement;

public class AchievementBuffer {
    private final int count;

    public AchievementBuffer(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
