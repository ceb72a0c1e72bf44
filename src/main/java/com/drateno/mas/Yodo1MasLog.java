/*
 * Writes all MAS log lines under one fixed Android tag, with the caller's own tag put in front of
 * the message. The debug switch is a single static flag shared by every caller.
 */
package com.drateno.mas;

import android.util.Log;

/**
 * MAS log output. Debug and info lines are written only while the debug log is switched on;
 * warnings and errors always are.
 */
public class Yodo1MasLog {

    private static final String TAG = "[Yodo1Mas]";

    private static boolean enableDebugLog = false;

    public static void setEnableDebugLog(boolean enable) {
        enableDebugLog = enable;
    }

    public static boolean isEnableDebugLog() {
        return enableDebugLog;
    }

    public static void d(String tag, String msg) {
        if (enableDebugLog) {
            // For example, d("[Ad]", "load") writes "[Ad] load" under [Yodo1Mas].
            Log.d(TAG, tag + " " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enableDebugLog) {
            Log.i(TAG, tag + " " + msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + " " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    /**
     * This overload writes the message with no caller tag in front.
     */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
