// Stand-in for the InMobi SDK entry point (com.inmobi.sdk.InMobiSdk): init and privacy.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class InMobiSdk {
    private static boolean initialized;
    private static JSONObject gdprConsent;
    private static boolean ageRestricted;

    private InMobiSdk() {
    }

    /** An empty account id or one containing "fail" fails; the listener hears the result on the main looper. */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        if (consent != null) {
            gdprConsent = consent;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // An account id counts as failing here only when it is null, blank or contains "fail";
            // the real InMobi SDK has no such rule.
            Error error = accountId == null || accountId.trim().isEmpty() || accountId.contains("fail") ? new Error("Invalid account id") : null;
            initialized = error == null;
            if (listener != null) {
                listener.onInitializationComplete(error);
            }
        });
    }

    public static void updateGDPRConsent(JSONObject consent) {
        gdprConsent = consent;
    }

    /** The consent the SDK holds, where tests read it. */
    public static JSONObject getGDPRConsent() {
        return gdprConsent;
    }

    public static void setIsAgeRestricted(boolean restricted) {
        ageRestricted = restricted;
    }
}
