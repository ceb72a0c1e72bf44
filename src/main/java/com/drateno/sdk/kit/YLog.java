/*
 * Thin wrappers around android.util.Log at info, debug, error and verbose levels. The one-argument
 * forms use the fixed tag and the two-argument forms use the caller's tag. String.valueOf makes a
 * null message log as the text null.
 */
package com.drateno.sdk.kit;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log under one tag, or under the caller's tag.
 */
public final class YLog {

    private static final String TAG = "[drateno]";

    private YLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, Throwable e) {
        // The throwable's toString becomes the message, and Log appends its stack trace.
        Log.i(tag, String.valueOf(e), e);
    }

    public static void i(String tag, String msg, Throwable e) {
        Log.i(tag, String.valueOf(msg), e);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
