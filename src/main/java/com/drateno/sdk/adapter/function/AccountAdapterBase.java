/*
 * Base for a channel's account features. Only login must be written; every other operation returns
 * false until a channel overrides it, so callers can read false as not handled.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;

/** A channel's account: sign-in, leaderboards, achievements and cloud save. A channel without a part answers false. */
public abstract class AccountAdapterBase {
    public boolean hasSupport() {
        // Defaults to false; a channel must override it to claim account support.
        return false;
    }

    public abstract boolean login(Activity activity, boolean isChange, String subChannelName, ChannelSDKLoginCallback callback);

    /**
     * Reports not signed in unless overridden.
     */
    public boolean isLoggin(Context context) {
        return false;
    }

    public boolean openLeaderboards(Activity activity) {
        return false;
    }

    public boolean openAssignLeaderboards(Activity activity, String leaderboardId) {
        return false;
    }

    public boolean updateScore(Activity activity, String leaderboardId, long score) {
        return false;
    }

    public boolean achievementsUnlock(Activity activity, String achievement, int count) {
        return false;
    }

    public boolean achievementsOpen(Activity activity) {
        return false;
    }

    /**
     * The steps come back through the pay callback type, as cloud data does for loadToCloud.
     */
    public boolean getAchievementSteps(Activity activity, ChannelSDKPayCallback callback) {
        return false;
    }

    public boolean saveToCloud(Context context, String name, String data) {
        return false;
    }

    public boolean loadToCloud(Context context, String name, ChannelSDKPayCallback callback) {
        return false;
    }
}
