// Stand-in for the Bugly crash-report SDK (its service cannot be had): it keeps what it is given (app id, channel,
// user id, user data) and records uncaught exceptions once started, where a test can read them.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CrashReport {

    public static String appId;
    public static String appChannel;
    public static String userId;
    public static final Map<String, String> USER_DATA = new HashMap<>();
    public static final List<Throwable> CRASHES = new ArrayList<>();
    public static int initCount;

    private CrashReport() {
    }

    public static synchronized void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
        initCount++;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            synchronized (CrashReport.class) {
                CRASHES.add(error);
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static String getBuglyVersion(Context context) {
        // A fixed string here, where Bugly reports its own version.
        return "stand-in";
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void putUserData(Context context, String key, String value) {
        USER_DATA.put(key, value);
    }
}
