// Stand-in for Google Play Games Services v2: sign-in. isAuthenticated() answers the account's state; signIn() signs
// the account in, or fails when Google Play services are missing. Both answer later, on the main looper.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    private final Activity activity;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return PlayGames.answer(() -> new AuthenticationResult(PlayGames.signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        return PlayGames.answer(() -> {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
                throw new IllegalStateException("Google Play services are not available");
            }
            // No account picker appears; unlike the real client, sign-in succeeds at once whenever
            // Play services are available.
            PlayGames.signedIn = true;
            return new AuthenticationResult(true);
        });
    }
}
