/*
 * Small run-time checks: the device's region, taken from its first locale, and whether a given
 * adapter class is on the classpath.
 */
package com.drateno.mas.utils;

import android.content.Context;

import java.util.Locale;

public class Yodo1MasUtils {

    /**
     * Google Play area: every region but mainland China.
     */
    public static boolean isAreaGP(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Compared ignoring case; a locale with no country gives an empty string and so counts as
        // Google Play area.
        return !"CN".equalsIgnoreCase(locale.getCountry());
    }

    /**
     * Whether the network adapter class (relative to com.drateno.mas.mediation) is in the app.
     */
    public static boolean isNetworkExist(String adapterClassName) {
        try {
            Class.forName("com.drateno.mas.mediation." + adapterClassName);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
