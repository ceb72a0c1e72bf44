/*
 * Process-wide wrapper around one private preferences file. The first getInstance call creates it
 * from the given context, or from the helper's application when that context is null, and every
 * later call returns the same instance.
 */
package com.drateno.mas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drateno.mas.helper.Yodo1MasHelper;

/**
 * The MAS preferences file. Callers may pass a null context once the SDK knows its application.
 */
public class Yodo1MasSPUtils {

    private static final String NAME = "drateno_mas";
    private static Yodo1MasSPUtils instance;
    private final SharedPreferences preferences;

    private Yodo1MasSPUtils(Context context) {
        // Uses the application context, so the singleton holds no reference to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Yodo1MasSPUtils getInstance(Context context) {
        if (instance == null) {
            // The context matters only on the first call; later calls ignore it.
            instance = new Yodo1MasSPUtils(context != null ? context : Yodo1MasHelper.getInstance().getApplication());
        }
        return instance;
    }

    public boolean checkWithKey(String key) {
        return preferences.contains(key);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() writes in the background, but a read straight afterwards already sees the new
        // value in memory.
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
