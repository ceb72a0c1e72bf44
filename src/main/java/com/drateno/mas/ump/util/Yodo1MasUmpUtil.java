/*
 * The consent check runs only when the app contains the UMP SDK and the server has not switched it
 * off. The server switch is cached in the helper's preferences, so a start whose config has not
 * yet arrived can still use it.
 */
package com.drateno.mas.ump.util;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasInitData;
import com.drateno.mas.utils.Yodo1MasUtils;

/**
 * The switches of the UMP consent check and what the consent form left behind.
 */
public class Yodo1MasUmpUtil {

    private static final String KEY_UMP_ON_SERVER = "DRATENO_UMP_ON_SERVER";

    /**
     * "true" when the UMP SDK is in the app.
     */
    public static String getUmpLocalValue() {
        try {
            // Looking the class up by name checks for it without a compile-time dependency on the
            // UMP library.
            Class.forName("com.google.android.ump.UserMessagingPlatform");
            return "true";
        } catch (ClassNotFoundException e) {
            return "false";
        }
    }

    /**
     * The init config's UMP switch: "true" or "false"; the last one seen is kept for a check that runs before this
     * start's config came, and "unknown" when none ever came.
     */
    public static String getUmpServerValue(Application application) {
        SharedPreferences prefs = Yodo1MasHelper.getInstance().getSharedPreferences(application);
        Yodo1MasInitData data = Yodo1MasHelper.getInstance().getInitData();
        if (data != null && data.ump_enable != null) {
            // apply() writes asynchronously, and the value is returned straight from the config
            // without waiting for the write.
            prefs.edit().putString(KEY_UMP_ON_SERVER, String.valueOf(data.ump_enable)).apply();
            return String.valueOf(data.ump_enable);
        }
        return prefs.getString(KEY_UMP_ON_SERVER, "unknown");
    }

    public static boolean isUmpEnable(Application application) {
        // Only an explicit "false" from the server turns the check off; "unknown" counts as on, so
        // with the SDK present and no config ever received the check runs.
        return "true".equals(getUmpLocalValue()) && !"false".equals(getUmpServerValue(application));
    }

    public static boolean isAdmobSDKExist() {
        return Yodo1MasUtils.isNetworkExist("admob.Yodo1MasAdMobAdapter");
    }

    /**
     * The purposes the user agreed to, as the IAB TCF string the consent form wrote ("1" = agreed, by purpose).
     */
    public static String getUmpValueByIAB(Activity activity) {
        // Read from the default preferences, not from the MAS file; null when the key was never
        // written.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_PurposeConsents", null);
    }
}
