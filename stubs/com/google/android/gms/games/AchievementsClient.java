// Stand-in for Google Play Games Services v2: achievements. increment() adds steps, unlock() unlocks; load() answers
// once the player is signed in.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    AchievementsClient() {
    }

    public void increment(final String achievementId, final int numSteps) {
        PlayGames.answer(() -> {
            PlayGames.requireSignedIn();
            // Steps only add up here, with no cap; unlike the real service, reaching the total
            // never unlocks the achievement.
            PlayGames.achievementSteps.put(achievementId, PlayGames.getAchievementSteps(achievementId) + numSteps);
            return null;
        });
    }

    public void unlock(final String achievementId) {
        PlayGames.answer(() -> {
            PlayGames.requireSignedIn();
            return PlayGames.unlocked.add(achievementId);
        });
    }

    public Task<Intent> getAchievementsIntent() {
        return LeaderboardsClient.screen(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return PlayGames.answer(() -> {
            PlayGames.requireSignedIn();
            return new AnnotatedData<>(new AchievementBuffer());
        });
    }
}
