// Stand-in for Google Play Games Services v2: the loaded achievements.
package com.google.android.gms.games.achievement;

public class AchievementBuffer {
}
