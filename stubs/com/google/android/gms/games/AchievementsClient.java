// Stand-in for Google Play Games Services v2: achievements. increment() adds steps, unlock() unlocks; load() lists
// the achievements the player has made progress on.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient {
    AchievementsClient() {
    }

    public void increment(String achievementId, int numSteps) {
        synchronized (PlayGames.class) {
            if (PlayGames.signedIn) {
                PlayGames.achievementSteps.put(achievementId, PlayGames.getAchievementSteps(achievementId) + numSteps);
            }
        }
    }

    public void unlock(String achievementId) {
        synchronized (PlayGames.class) {
            if (PlayGames.signedIn) {
                PlayGames.unlocked.add(achievementId);
            }
        }
    }

    public Task<Intent> getAchievementsIntent() {
        return LeaderboardsClient.screen(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        TaskCompletionSource<AnnotatedData<AchievementBuffer>> source = new TaskCompletionSource<>();
        synchronized (PlayGames.class) {
            if (PlayGames.signedIn) {
                Set<String> ids = new HashSet<>(PlayGames.achievementSteps.keySet());
                ids.addAll(PlayGames.unlocked);
                source.setResult(new AnnotatedData<>(new AchievementBuffer(ids.size()), false));
            } else {
                source.setException(new IllegalStateException("Not signed in"));
            }
        }
        return source.getTask();
    }
}
