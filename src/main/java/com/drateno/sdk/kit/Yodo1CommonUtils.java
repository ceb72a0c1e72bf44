/*
 * Holds two unrelated helpers: a pattern check on phone numbers and reads from the manifest
 * meta-data Bundle. Both meta-data getters fetch the application info again on every call through
 * metaData, which gives null on any lookup failure. They fall back to the caller's default when
 * the bundle is missing or lacks the key.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.regex.Pattern;

public final class Yodo1CommonUtils {

    /**
     * Eleven digits in all: a leading 1, then 3 to 9, then nine more; 13812345678 matches,
     * 12812345678 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private Yodo1CommonUtils() {
    }

    /** True for an 11-digit mainland China mobile number. */
    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /** The manifest meta-data text under the key, or the default when it is absent. */
    public static String getMetedataStr(Context context, String key, String defValue) {
        Bundle data = metaData(context);
        if (data == null || !data.containsKey(key)) {
            return defValue;
        }
        Object value = data.get(key);
        // A key present with a null value also gives the default, and non-string values come back
        // as their String.valueOf text, so an Integer 42 comes back as "42".
        return value == null ? defValue : String.valueOf(value);
    }

    /** The manifest meta-data boolean under the key, or the default when it is absent. */
    public static boolean getMetedataStr(Context context, String key, boolean defValue) {
        Bundle data = metaData(context);
        if (data == null || !data.containsKey(key)) {
            return defValue;
        }
        Object value = data.get(key);
        // A real Boolean is returned as is and anything else is parsed. Only text equal to "true",
        // ignoring case, gives true, so an Integer 1 or a null value gives false, not the default.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }
}
