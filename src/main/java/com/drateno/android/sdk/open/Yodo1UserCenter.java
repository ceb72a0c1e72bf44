/*
 * Reports sign-in state from the account helper's stored yid alone.
 */
package com.drateno.android.sdk.open;

import android.text.TextUtils;

import com.drateno.android.sdk.helper.Yodo1AccountHelper;

/** The player's sign-in with the game's user center. */
public class Yodo1UserCenter {
    /** Whether a login on the account screen (or a device login) gave the player a user-center id. */
    public static boolean isLogin() {
        // A null or empty yid counts as logged out.
        return !TextUtils.isEmpty(Yodo1AccountHelper.getInstance().getYid());
    }
}
