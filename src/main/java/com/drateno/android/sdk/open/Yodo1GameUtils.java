/*
 * Gives a stable device id: the system's Android id when present, otherwise a random one stored in
 * the SDK preferences so later calls return the same value.
 */
package com.drateno.android.sdk.open;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.UUID;

/** Device helpers for the game. */
public class Yodo1GameUtils {
    private static final String KEY_DEVICE_ID = "drateno_device_id";

    /** The device's Android id; where it has none, an id made once and kept in the SDK's preferences. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // Reached when the Android id is null or empty; an id stored by an earlier call is
        // preferred over making a new one.
        id = Yodo1SharedPreferences.getString(context, KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            // A random UUID with its dashes removed, which leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            Yodo1SharedPreferences.put(context, KEY_DEVICE_ID, id);
        }
        return id;
    }
}
