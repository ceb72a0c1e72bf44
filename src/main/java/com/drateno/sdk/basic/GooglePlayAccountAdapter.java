/*
 * Connects the SDK's account features to Play Games Services: login, leaderboards, achievements,
 * snapshot cloud saves and activity-result handling. Login runs asynchronously. It tries a silent
 * authentication check, falls back to interactive sign-in, then loads the current player. That
 * player's ID goes into the shared static GooglePlayConstants.playerId and is reported through the
 * most recently supplied login callback. The leaderboard, achievement and snapshot methods each
 * call isLoggin first and return false until a login has stored a player ID. Their results arrive
 * later through Task listeners or callbacks.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;

import java.math.BigInteger;
import java.util.Random;

public class GooglePlayAccountAdapter extends AccountAdapterBase {
    /**
     * Receives the outcome of the login in progress. Each login call replaces it, so only the
     * latest caller is notified.
     */
    private ChannelSDKLoginCallback loginCallback;

    /**
     * Passes the cached player ID as both of the first two onLogin arguments and null as the
     * third. Callers must set GooglePlayConstants.playerId first, as loadCurrentPlayer and the
     * already-logged-in path in login do.
     */
    private void notifyLoginSuccess() {
        if (loginCallback != null) {
            loginCallback.onLogin(GooglePlayConstants.playerId, GooglePlayConstants.playerId, null);
        }
    }

    /**
     * Drops the failure silently when no login has supplied a callback. Codes used in this class
     * are 1 for a cancelled sign-in and 0 for every other failure, always with sub-code 0.
     */
    private void notifyLoginFailed(int code, int subCode, String msg){
        if(loginCallback != null){
            loginCallback.onFailed(code, subCode, msg);
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS. For a user-resolvable problem it also
     * shows the system error dialog with request code 2004, which handleActivityResult recognises.
     * Login only logs a false result and carries on.
     */
    private boolean checkPlayServices(Activity context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(context, resultCode, 2004).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Signed in to Play Games: a sign-in here has loaded the player (GooglePlayConstants.playerId).
     */
    private boolean isGamesAuthenticated(Activity context){
        return !TextUtils.isEmpty(GooglePlayConstants.playerId);
    }

    /**
     * Runs the interactive Play Games sign-in. A positive authentication result moves on to
     * loadCurrentPlayer. A negative or null result, a cancellation and a failure each end the
     * login through notifyLoginFailed, and only cancellation uses code 1.
     */
    private void startSignIn(Activity context){
        YLog.i("ChannelAdapterGooglePlay", "Starting Auth using the method signIn()");
        PlayGames.getGamesSignInClient(context).signIn()
                .addOnSuccessListener(new OnSuccessListener<AuthenticationResult>() {
                    @Override
                    public void onSuccess(AuthenticationResult authenticationResult) {
                        // A null result counts as not authenticated.
                        boolean isAuthenticated = (authenticationResult != null) && authenticationResult.isAuthenticated();
                        YLog.i("ChannelAdapterGooglePlay", "isAuthenticated " + isAuthenticated);

                        if(isAuthenticated){
                            loadCurrentPlayer(context);
                        }
                        else{
                            notifyLoginFailed(0, 0, "Authentication Failed");
                        }
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        YLog.i("ChannelAdapterGooglePlay", "SignIn Canceled");
                        notifyLoginFailed(1, 0, "SignIn Canceled");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@androidx.annotation.NonNull Exception e) {
                        YLog.i("ChannelAdapterGooglePlay", "SignIn Failed, " + e.getMessage());
                        notifyLoginFailed(0, 0, "SignIn Failed");
                    }
                });
    }

    /**
     * Fetches the signed-in player and, on success, stores its ID in the shared
     * GooglePlayConstants.playerId before notifying. On failure the reported message is the
     * exception's own text when there is one; otherwise it is a fixed fallback.
     */
    private void loadCurrentPlayer(Activity context) {
        YLog.i("ChannelAdapterGooglePlay", "Starting using the method getCurrentPlayer()");
        PlayGames.getPlayersClient(context).getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> task) {
                        YLog.i("ChannelAdapterGooglePlay", "getCurrentPlayer onComplete." + task.isSuccessful());

                        if(task.isSuccessful()){
                            Player player = task.getResult();
                            YLog.i("ChannelAdapterGooglePlay", "Player: " + player);

                            String playerId = player.getPlayerId();
                            YLog.i("ChannelAdapterGooglePlay", "Player id: " + playerId);

                            // Must come before notifyLoginSuccess, which reads this static field,
                            // and isLoggin depends on it from now on.
                            GooglePlayConstants.playerId = playerId;
                            notifyLoginSuccess();
                        }
                        else {
                            String message = "Get PlayerId Failed";
                            Throwable throwable = task.getException();
                            if(throwable != null){
                                YLog.i("ChannelAdapterGooglePlay", "getCurrentPlayer Exception.", throwable);
                                String tempMessage = throwable.getMessage();
                                // Example: an exception with message "timeout" reports "timeout",
                                // while an exception with an empty message keeps "Get PlayerId
                                // Failed".
                                if(!TextUtils.isEmpty(tempMessage)){
                                    message = tempMessage;
                                }
                            }
                            notifyLoginFailed(0, 0, message);
                        }
                    }
                });
    }

    @Override
    public boolean hasSupport() {
        return true;
    }

    /**
     * Always returns true; the real outcome reaches the callback later. If the user center is
     * logged in and a player ID is already cached, success is reported at once without calling
     * Play Games. Otherwise the silent isAuthenticated check chooses between loading the player
     * and interactive sign-in.
     */
    @Override
    public boolean login(Activity context, boolean isChange, String subChannelName, ChannelSDKLoginCallback callback) {
        // Stored before any asynchronous work, so every listener in this flow reports to this
        // caller.
        loginCallback = callback;
        YLog.i("ChannelAdapterGooglePlay", "login isChange:" + isChange);
        if(!checkPlayServices(context)){
            YLog.i("ChannelAdapterGooglePlay", "The Google service needs to be updated");
        }

        if (isLoggin(context)) {
            notifyLoginSuccess();
            return true;
        }

        YLog.i("ChannelAdapterGooglePlay", "Starting Auth using the method isAuthenticated()");
        PlayGames.getGamesSignInClient(context).isAuthenticated()
                .addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthenticationResult> task) {
                        YLog.i("ChannelAdapterGooglePlay", "isAuthenticated task result:" + task.isSuccessful());
                        // The short-circuit keeps getResult from running on a failed task, where
                        // it would throw. A failed or unauthenticated check both fall through to
                        // interactive sign-in.
                        boolean isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
                        YLog.i("ChannelAdapterGooglePlay", "isAuthenticated result:" + isAuthenticated);

                        if(isAuthenticated){
                            loadCurrentPlayer(context);
                        }
                        else{
                            startSignIn(context);
                        }
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<AuthenticationResult>() {
                    @Override
                    public void onSuccess(AuthenticationResult authenticationResult) {
                        YLog.i("ChannelAdapterGooglePlay", "isAuthenticated onSuccess:" + ((authenticationResult != null) && authenticationResult.isAuthenticated()));
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        YLog.i("ChannelAdapterGooglePlay", "isAuthenticated canceled");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@androidx.annotation.NonNull Exception e) {
                        YLog.i("ChannelAdapterGooglePlay", "isAuthenticated onFailure", e);
                    }
                });

        return true;
    }

    /**
     * The cast requires the context to be an Activity; any other Context throws
     * ClassCastException. True needs both a user center session and a cached Play Games player ID.
     */
    @Override
    public boolean isLoggin(Context context) {
        return Yodo1UserCenter.isLogin() && isGamesAuthenticated((Activity) context);
    }

    /**
     * Returns true once the intent request is issued. The leaderboard screen opens later with
     * request code 2001, and lookup or launch failures are only logged.
     */
    @Override
    public boolean openAssignLeaderboards(Activity activity, String leaderboardID) {
        YLog.i("ChannelAdapterGooglePlay", "openAssignLeaderboards: " + leaderboardID);
        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlay", "Not logged in, need to log in first");
            return false;
        }
        PlayGames.getLeaderboardsClient(activity)
                .getLeaderboardIntent(leaderboardID)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            activity.startActivityForResult(intent, 2001);
                        } catch (Exception e) {
                            YLog.i("ChannelAdapterGooglePlay", e);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@androidx.annotation.NonNull Exception e) {
                        YLog.i("ChannelAdapterGooglePlay", "openAssignLeaderboards failed... " + e.getMessage());
                    }
                });

        return true;
    }

    @Override
    public boolean updateScore(Activity context, String leaderboardID, long score) {
        YLog.i("ChannelAdapterGooglePlay", "updateScore... id: " + leaderboardID + ", score: " + score);
        if (!isLoggin(context)) {
            YLog.i("ChannelAdapterGooglePlay", "Not logged in, need to log in first");
            return false;
        }
        // True means only that the score was handed to the leaderboards client, not that the
        // submission reached the server.
        PlayGames.getLeaderboardsClient(context).submitScore(leaderboardID, score);

        return true;
    }

    /**
     * Same flow as openAssignLeaderboards but for the list of all leaderboards, sharing request
     * code 2001.
     */
    @Override
    public boolean openLeaderboards(Activity activity) {
        YLog.i("ChannelAdapterGooglePlay", "openLeaderboards...");
        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlay", "Not logged in, need to log in first");
            return false;
        }
        PlayGames.getLeaderboardsClient(activity)
                .getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            activity.startActivityForResult(intent, 2001);
                        } catch (Exception e) {
                            YLog.i("ChannelAdapterGooglePlay", e);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@androidx.annotation.NonNull Exception e) {
                        YLog.i("ChannelAdapterGooglePlay", "openLeaderboards failed... " + e.getMessage());
                    }
                });

        return true;
    }

    /**
     * @param activity     activity
     * @param achievement  Google Developer Console ID
     * @param count 小于0表示直接解锁成就
     */
    @Override
    public boolean achievementsUnlock(Activity activity, String achievement, int count) {
        YLog.i("ChannelAdapterGooglePlay", "achievementsUnlock... achievement: " + achievement + ", step: " + count);
        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlay", "Not logged in, need to log in first");
            return false;
        }

        AchievementsClient client = PlayGames.getAchievementsClient(activity);
        // Zero takes the increment branch, not the unlock branch; only negative values unlock
        // outright. Example: count 3 adds three steps, and count -1 unlocks.
        if (count >= 0) {
            client.increment(achievement, count);
        } else {
            client.unlock(achievement);
        }

        return true;
    }

    /**
     * Opens the achievements screen with request code 2002 once the intent arrives.
     */
    @Override
    public boolean achievementsOpen(Activity activity) {
        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlay", "Not logged in, need to log in first");
            return false;
        }

        YLog.i("ChannelAdapterGooglePlay", "achievementsOpen...");
        PlayGames.getAchievementsClient(activity)
                .getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent, 2002);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        YLog.i("ChannelAdapterGooglePlay", "Google,  achievementsOpen  failed ： " + e.getMessage());
                    }
                });
        return true;
    }

    /**
     * Like loadToCloud, this also reports the not-logged-in case through the callback, with code
     * 0. A successful load reports code 1 with an empty message and does not pass the achievement
     * data on. A failure reports code 0 with the exception message. load(false) lets Play Games
     * answer from its cache instead of forcing a server fetch.
     */
    @Override
    public boolean getAchievementSteps(Activity activity, final ChannelSDKPayCallback callback) {
        if (!isLoggin(activity)) {
            YLog.i("ChannelAdapterGooglePlay", "Not logged in, need to log in first");
            callback.onResult(0, 0, "no login");
            return false;
        }

        PlayGames.getAchievementsClient(activity)
                .load(false)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                    @Override
                    public void onSuccess(AnnotatedData<AchievementBuffer> annotatedData) {
                        callback.onResult(1, 0, "");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        YLog.i("ChannelAdapterGooglePlay", "Google getAchievementSteps Failed : " + e.getMessage());
                        callback.onResult(0, 0, e.getMessage());
                    }
                });
        return true;
    }


    /**
     * Opens or creates the named snapshot, overwrites its contents with fileData and commits it
     * with an empty metadata change. The commit is started inside the continuation but is not
     * chained to it. So the success and complete listeners below fire when the continuation
     * returns, which can be before the commit finishes.
     */
    @Override
    public boolean saveToCloud(Context context, String fileName, String fileData) {
        YLog.i("ChannelAdapterGooglePlay", "saveToCloud...");
        if (!isLoggin(context)) {
            YLog.i("ChannelAdapterGooglePlay", "Not logged in, need to log in first");
            return false;
        }
        // The true argument asks Play Games to create the snapshot when none exists under this
        // name.
        PlayGames.getSnapshotsClient((Activity) context)
                .open(fileName, true, 3)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        YLog.i("ChannelAdapterGooglePlay", "Error while opening Snapshot... " + e.getMessage());
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        Snapshot snapshot = task.getResult().getData();
                        // getBytes uses the platform default charset. loadToCloud decodes with new
                        // String(data), which uses the same default, so text round-trips on the
                        // same device.
                        byte[] data = fileData.getBytes();
                        snapshot.getSnapshotContents().writeBytes(data);

                        // A change with nothing set leaves the snapshot's existing metadata as it
                        // was.
                        SnapshotMetadataChange change = new SnapshotMetadataChange.Builder().build();

                        PlayGames.getSnapshotsClient((Activity) context)
                                .commitAndClose(snapshot, change)
                                .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                    @Override
                                    public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                                        YLog.i("ChannelAdapterGooglePlay", "CommitAndClose complete, closing");
                                    }
                                });

                        return null;
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        YLog.i("ChannelAdapterGooglePlay", "Snapshot onSuccess");
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(@NonNull Task<byte[]> task) {
                        YLog.i("ChannelAdapterGooglePlay", "Snapshot onComplete");
                    }
                });

        return false;
    }

    /**
     * Opens or creates the named snapshot and returns its full contents as a string with code 1.
     * Code 0 with an empty message covers three cases: not being logged in, a failed open and a
     * read error. Returns true once the request has started.
     */
    @Override
    public boolean loadToCloud(Context context, String fileName, final ChannelSDKPayCallback callback) {
        if (!isLoggin(context)) {
            YLog.i("ChannelAdapterGooglePlay", "Not logged in, need to log in first");
            callback.onResult(0, 0, "");
            return false;
        }

        PlayGames.getSnapshotsClient((Activity) context)
                .open(fileName, true, 3)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        YLog.i("ChannelAdapterGooglePlay", "Error while opening Snapshot... " + e.getMessage());
                        callback.onResult(0, 0, "");
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        //Here we would read the data from the Snapshot
                        Snapshot snapshot = task.getResult().getData();
                        try {
                            byte[] data = snapshot.getSnapshotContents().readFully();
                            callback.onResult(1, 0, new String(data));
                        } catch (Exception e) {
                            YLog.i("ChannelAdapterGooglePlay", "Error while reading Snapshot.");
                            callback.onResult(0, 0, "");
                        } finally {
                            // The snapshot was only read, so it is discarded rather than
                            // committed, which releases it without writing. The finally block
                            // makes this happen whether or not reading succeeded.
                            if (snapshot != null) {
                                PlayGames.getSnapshotsClient((Activity) context).discardAndClose(snapshot);
                            }
                        }

                        return null;
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(@NonNull Task<byte[]> task) {

                    }
                });

        return true;
    }

    /**
     * Handles activity results forwarded by GooglePlayBasicAdapter.onActivityResult. Only
     * RESULT_OK results are acted on, chosen by request code. Other codes, including 2001 and 2002
     * from the leaderboard and achievement screens, get only the first log line. The whole body is
     * wrapped so that a null intent or missing extra is logged instead of thrown.
     */
    public void handleActivityResult(Activity context, int requestCode, int resultCode, Intent intent){
        String msg;
        YLog.i("ChannelAdapterGooglePlay", "onActivityResult requestCode: " + requestCode + ", resultCode: "+resultCode);
        String filename ;
        try {
            // Snapshot selection result: uses the unique name of the chosen snapshot, or generates
            // a random name when the intent asks for a new snapshot.
            if (resultCode == Activity.RESULT_OK && (requestCode == 2005)) {
                if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                    SnapshotMetadata snapshotMetadata = intent.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                    filename = snapshotMetadata.getUniqueName();
                }

                else if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
                    BigInteger nextInt = new BigInteger(281, new Random());
                    filename = nextInt.toString(13);
                }

            }
            else if ((resultCode == Activity.RESULT_OK) && (requestCode == 1001)) {
                // 录屏请求的结果码
                if (intent == null) {
                    // A null intent still reaches the shared log call below, with this fixed
                    // message.
                    msg = "Screen recording, data is null";
                } else {
                    YLog.i("ChannelAdapterGooglePlay", "Screen recording: " + intent.toString());
                    Bundle bundle = intent.getExtras();
                    String result = bundle.getString("result");
                    // A missing or empty result extra returns early without logging.
                    if (TextUtils.isEmpty(result)) return;
                    msg = "Screen recording, result: " + result;
                }

                YLog.i("ChannelAdapterGooglePlay", msg);
            }
            else if ((resultCode == Activity.RESULT_OK) && (requestCode == 2004)) {
                // Matches the request code given to the error dialog in checkPlayServices. The
                // result is only logged, and login is not retried from here.
                msg = "PLAY_SERVICES_RESOLUTION_REQUEST";
                YLog.i("ChannelAdapterGooglePlay", msg);
            }
        }catch (Exception e){
            YLog.i("ChannelAdapterGooglePlay", "onActivityResult " + e.getMessage());
        }
    }
}
