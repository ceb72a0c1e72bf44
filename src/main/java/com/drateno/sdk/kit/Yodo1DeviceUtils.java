/*
 * Picks a country code, preferring the SIM's ISO code and falling back to the default locale's
 * country, then upper-cases it.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class Yodo1DeviceUtils {

    private Yodo1DeviceUtils() {
    }

    /** The upper-case country code of the SIM, else of the locale; "" when neither has one. */
    public static String getCountryCode(Context context) {
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
            }
        } catch (Exception e) {
            YLog.e("country code not read from the SIM: " + e);
        }
        // An empty SIM value also falls through to the locale. Locale.ROOT keeps the upper-casing
        // the same whatever the device language, so "de" always becomes "DE".
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.ROOT);
    }
}
