// Stand-in for the Unity LevelPlay SDK entry point (com.unity3d.mediation.LevelPlay): init, consent, meta data.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class LevelPlay {
    private static final Map<String, String> metaData = new HashMap<>();
    private static boolean consent;
    private static boolean adaptersDebug;

    private LevelPlay() {
    }

    public static String getSdkVersion() {
        return "8.8.0";
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setAdaptersDebug(boolean enabled) {
        adaptersDebug = enabled;
    }

    /**
     * Stored only; nothing in this stub reads it, while LevelPlay passes consent on to its ad
     * networks.
     */
    public static void setConsent(boolean consented) {
        consent = consented;
    }

    /** An app key containing "fail" fails; the listener hears the result on the main looper. */
    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.appKey.contains("fail")) {
                listener.onInitFailed(new LevelPlayInitError(508, "init failed for app key " + request.appKey));
            } else {
                listener.onInitSuccess(new LevelPlayConfiguration());
            }
        });
    }
}
