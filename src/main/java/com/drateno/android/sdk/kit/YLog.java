/*
 * Passes every log call to com.drateno.sdk.kit.YLog with its level and arguments unchanged; the
 * class holds no state and cannot be instantiated.
 */
package com.drateno.android.sdk.kit;

/**
 * The second name of the SDK's log; com.drateno.sdk.kit.YLog does the work.
 */
public final class YLog {

    private YLog() {
    }

    public static void i(String tag, String msg) {
        com.drateno.sdk.kit.YLog.i(tag, msg);
    }

    public static void i(String tag, Throwable e) {
        com.drateno.sdk.kit.YLog.i(tag, e);
    }

    public static void i(String tag, String msg, Throwable e) {
        com.drateno.sdk.kit.YLog.i(tag, msg, e);
    }

    /**
     * The one-argument d and e take no tag, matching the methods they forward to.
     */
    public static void d(String msg) {
        com.drateno.sdk.kit.YLog.d(msg);
    }

    public static void e(String msg) {
        com.drateno.sdk.kit.YLog.e(msg);
    }

    public static void e(String tag, String msg) {
        com.drateno.sdk.kit.YLog.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        com.drateno.sdk.kit.YLog.v(tag, msg);
    }
}
