/*
 * Reads online parameters from the shared Yodo1OnlineConfig and turns three of them into on/off
 * switches.
 */
package com.drateno.android.sdk.utils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;

/**
 * The game SDK's reading of the online parameters: any key, and the real-name verification switches ("on" = on).
 */
public final class YOnlineConfigUtils {

    /**
     * Passed unchanged to getConfigParam, so these exact strings, spelling included, are what is
     * looked up.
     */
    public static final String KEY_FORCE_NAME_VERIFIED = "ForceTrunOnNameVerified";
    public static final String KEY_NAME_VERIFIED_ONLINE = "TrunOnNameVerifiedOnline";
    public static final String KEY_REAL_NAME_VERIFIED = "TrunOnRealNameVerified";

    private YOnlineConfigUtils() {
    }

    /** The parameter's value, or "" when the service did not give it. */
    public static String getYodo1OnlineConfigParams(String key) {
        return Yodo1OnlineConfig.getInstance().getConfigParam(key, "");
    }

    private static boolean isOn(String key) {
        // Trimmed and case-insensitive, so " ON " counts as on; an absent key gives "" and
        // therefore off.
        return "on".equalsIgnoreCase(getYodo1OnlineConfigParams(key).trim());
    }

    public static boolean isForceTrunOnNameVerified() {
        return isOn(KEY_FORCE_NAME_VERIFIED);
    }

    public static boolean isTrunOnNameVerifiedOnline() {
        return isOn(KEY_NAME_VERIFIED_ONLINE);
    }

    public static boolean isTrunOnRealNameVerified() {
        return isOn(KEY_REAL_NAME_VERIFIED);
    }
}
