// Stand-in for Fyber / DT Exchange (com.fyber.inneractive.sdk.external): SDK start and privacy settings. Start
// answers on the main looper; an app id containing "fail" is refused.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InneractiveAdManager {
    private static boolean initialized;
    private static Boolean gdprConsent;
    private static String usPrivacyString;
    private static boolean coppa;

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = !appId.contains("fail");
            listener.onFyberMarketplaceInitialized(initialized
                    ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                    : OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID);
        });
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    public static String getVersion() {
        // This is a fixed string here, while the real SDK returns the version of the library built
        // into the app.
        return "8.3.5";
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setUSPrivacyString(String value) {
        usPrivacyString = value;
    }

    public static void currentAudienceAppliesToCoppa() {
        coppa = true;
    }
}
