// Stand-in for Google Play Games Services v2: leaderboards. A submitted score is kept when it beats the player's
// best; the leaderboard screens are intents for the Play Games app.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    LeaderboardsClient() {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return screen(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return screen(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }

    public void submitScore(final String leaderboardId, final long score) {
        PlayGames.answer(() -> {
            PlayGames.requireSignedIn();
            Long best = PlayGames.scores.get(leaderboardId);
            // Only higher scores are kept, unlike the real service, where a leaderboard may rank
            // smaller scores as better.
            if (best == null || score > best) {
                PlayGames.scores.put(leaderboardId, score);
            }
            return null;
        });
    }

    static Task<Intent> screen(final Intent intent) {
        return PlayGames.answer(() -> {
            PlayGames.requireSignedIn();
            return intent.setPackage("com.google.android.play.games");
        });
    }
}
