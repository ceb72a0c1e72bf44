// Stand-in for Google Play Games Services v2: the current player, once the account is signed in.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        return PlayGames.answer(() -> {
            PlayGames.requireSignedIn();
            return new Player(PlayGames.playerId());
        });
    }
}
