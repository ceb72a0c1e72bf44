// Stand-in for the TopOn Hyperbid core (com.velvatra.core.api.VELVATRA): init, debug log, privacy.
package com.velvatra.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class VELVATRA {
    private static boolean logDebug;
    private static boolean doNotSell;
    private static String appId;
    private static boolean initialized;

    private VELVATRA() {
    }

    public static String getSDKVersionName() {
        return "6.4.10";
    }

    public static void setLogDebug(boolean debug) {
        logDebug = debug;
    }

    public static void setDoNotSell(Context context, boolean value) {
        doNotSell = value;
    }

    /** An app id containing "fail" fails; the listener hears the result on the main looper. */
    public static void init(Context context, String appId, String appKey, MCInitListener listener) {
        // The context and app key go unused and only an app id containing "fail" fails, unlike the
        // real SDK, whose init result does not rest on that text.
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean failed = appId.contains("fail");
            VELVATRA.appId = appId;
            initialized = !failed;
            Map<String, String> failedIds = failed ? Collections.singletonMap(appId, "invalid app id") : new HashMap<>();
            listener.onMediationInitFinished(new MCInitResult(failed ? Collections.emptyList() : Collections.singletonList(appId),
                    failedIds, failed ? "init failed for app id " + appId : ""));
        });
    }

    public static String getMediationConfig() {
        return "{\"app_id\":\"" + appId + "\",\"do_not_sell\":" + doNotSell + "}";
    }

    static boolean isInitialized() {
        return initialized;
    }
}
