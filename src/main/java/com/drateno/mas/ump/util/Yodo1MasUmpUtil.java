package com.drateno.mas.ump.util;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.utils.Yodo1MasUtils;

/**
 * The switches of the UMP consent check and what the consent form left behind.
 */
public class Yodo1MasUmpUtil {

    /**
     * "true" when the UMP SDK is in the app.
     */
    public static String getUmpLocalValue() {
        try {
            Class.forName("com.google.android.ump.UserMessagingPlatform");
            return "true";
        } catch (ClassNotFoundException e) {
            return "false";
        }
    }

    /**
     * The init config's UMP switch: "true", "false", or "unknown" before any config came.
     */
    public static String getUmpServerValue(Application application) {
        return Yodo1MasHelper.getInstance().getUmpServerValue(application);
    }

    public static boolean isUmpEnable(Application application) {
        return "true".equals(getUmpLocalValue()) && !"false".equals(getUmpServerValue(application));
    }

    public static boolean isAdmobSDKExist() {
        return Yodo1MasUtils.isNetworkExist("admob.Yodo1MasAdMobAdapter");
    }

    /**
     * The purposes the user agreed to, as the IAB TCF string the consent form wrote ("1" = agreed, by purpose).
     */
    public static String getUmpValueByIAB(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_PurposeConsents", null);
    }
}
