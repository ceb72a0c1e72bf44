// Stand-in for Google Play Games Services v2: the entry to its clients. It keeps this device's Play Games account
// here: signed in or not, the player's id (made once), submitted scores, achievement steps and saved games. Sign-in
// needs Google Play services (GoogleApiAvailability) and then stands for the user choosing the account. Each request
// answers later, on the main looper, as the real client does.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;

public final class PlayGames {
    static boolean signedIn;
    static String playerId;
    static final Map<String, Long> scores = new HashMap<>();
    static final Map<String, Integer> achievementSteps = new HashMap<>();
    static final Set<String> unlocked = new HashSet<>();
    static final Map<String, byte[]> savedGames = new HashMap<>();

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        // The activity is ignored here and in the getters below, while the real getters build each
        // client for that activity.
        return new PlayersClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient();
    }

    /** A request's task: it completes later, on the main looper, with what the work returns or throws. */
    static <T> Task<T> answer(final Callable<T> work) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            T result;
            try {
                synchronized (PlayGames.class) {
                    result = work.call();
                }
            } catch (Exception e) {
                source.setException(e);
                return;
            }
            source.setResult(result);
        });
        return source.getTask();
    }

    static void requireSignedIn() {
        if (!signedIn) {
            throw new IllegalStateException("Not signed in");
        }
    }

    static synchronized String playerId() {
        if (playerId == null) {
            // The id is random, made on first use and dropped by reset(), unlike a real player id,
            // which stays with the account.
            playerId = "g" + Math.abs(new Random().nextLong());
        }
        return playerId;
    }

    /** The best score submitted to a leaderboard, or null (for tests). */
    public static synchronized Long getSubmittedScore(String leaderboardId) {
        return scores.get(leaderboardId);
    }

    /** The steps an achievement has, and whether it is unlocked (for tests). */
    public static synchronized int getAchievementSteps(String achievementId) {
        Integer steps = achievementSteps.get(achievementId);
        return steps == null ? 0 : steps;
    }

    public static synchronized boolean isAchievementUnlocked(String achievementId) {
        return unlocked.contains(achievementId);
    }

    /** The saved game's committed contents, or null (for tests). */
    public static synchronized byte[] getSavedGame(String name) {
        return savedGames.get(name);
    }

    /** Signs the account out and forgets what it had (for tests). */
    public static synchronized void reset() {
        signedIn = false;
        playerId = null;
        scores.clear();
        achievementSteps.clear();
        unlocked.clear();
        savedGames.clear();
    }
}
