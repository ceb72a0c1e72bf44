/*
 * Static log facade: messages go to android.util.Log under a settable tag, and are dropped while
 * debug is false, which is its default.
 */
package com.drateno.nohttp;

import android.util.Log;

/**
 * The HTTP library's log; silent unless debug is on.
 */
public final class Logger {

    private static String tag = "NoHttp";
    private static boolean debug;

    private Logger() {
    }

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void d(String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
