// Stand-in for Google Play Games Services v2: leaderboards. A submitted score is kept when it beats the player's
// best; the leaderboard screens are intents for the Play Games app.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class LeaderboardsClient {
    static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    static final String ACTION_LEADERBOARD_SCORES = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";

    LeaderboardsClient() {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return screen(new Intent(ACTION_LEADERBOARDS));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return screen(new Intent(ACTION_LEADERBOARD_SCORES).putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (PlayGames.class) {
            if (!PlayGames.signedIn) {
                return;
            }
            Long best = PlayGames.scores.get(leaderboardId);
            if (best == null || score > best) {
                PlayGames.scores.put(leaderboardId, score);
            }
        }
    }

    static Task<Intent> screen(Intent intent) {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        synchronized (PlayGames.class) {
            if (PlayGames.signedIn) {
                source.setResult(intent.setPackage("com.google.android.play.games"));
            } else {
                source.setException(new IllegalStateException("Not signed in"));
            }
        }
        return source.getTask();
    }
}
