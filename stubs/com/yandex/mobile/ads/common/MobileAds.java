// Stand-in for the Yandex Mobile Ads SDK entry point (com.yandex.mobile.ads.common.MobileAds).
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private static boolean userConsent;
    private static boolean ageRestrictedUser;

    private MobileAds() {
    }

    public static String getLibraryVersion() {
        return "7.8.0";
    }

    /**
     * Both setters only store their value and nothing in this stub reads it, unlike the real SDK,
     * which applies them to its ad requests.
     */
    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void setAgeRestrictedUser(boolean restricted) {
        ageRestrictedUser = restricted;
    }

    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
