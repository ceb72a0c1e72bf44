// Stand-in for Google Play Games Services v2: sign-in. isAuthenticated() answers the account's state; signIn() signs
// the account in, or fails when Google Play services are missing.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GamesSignInClient {
    private final Activity activity;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        TaskCompletionSource<AuthenticationResult> source = new TaskCompletionSource<>();
        synchronized (PlayGames.class) {
            source.setResult(new AuthenticationResult(PlayGames.signedIn));
        }
        return source.getTask();
    }

    public Task<AuthenticationResult> signIn() {
        TaskCompletionSource<AuthenticationResult> source = new TaskCompletionSource<>();
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
            source.setException(new IllegalStateException("Google Play services are not available"));
            return source.getTask();
        }
        synchronized (PlayGames.class) {
            PlayGames.signedIn = true;
        }
        source.setResult(new AuthenticationResult(true));
        return source.getTask();
    }
}
