// Stand-in for Google Play Games Services v2: the current player, once the account is signed in.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        TaskCompletionSource<Player> source = new TaskCompletionSource<>();
        synchronized (PlayGames.class) {
            if (PlayGames.signedIn) {
                source.setResult(new Player(PlayGames.playerId()));
            } else {
                source.setException(new IllegalStateException("Not signed in"));
            }
        }
        return source.getTask();
    }
}
