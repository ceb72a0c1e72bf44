// Stand-in for the SafeDK runtime's logger: lines go to android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static int d(String msg) {
        return Log.d("SafeDK", String.valueOf(msg));
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, String.valueOf(msg));
    }
}
