/*
 * Reads a stored string by forwarding the context and key to Yodo1SharedPreferences, adding no
 * caching or defaults of its own.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;

import com.drateno.sdk.kit.Yodo1SharedPreferences;

/**
 * The second name of the SDK's preferences; Yodo1SharedPreferences holds them.
 */
public final class YSharedPreferences {

    private YSharedPreferences() {
    }

    public static String getString(Context context, String key) {
        return Yodo1SharedPreferences.getString(context, key);
    }
}
