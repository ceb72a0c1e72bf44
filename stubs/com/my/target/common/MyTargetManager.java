// Stand-in for myTarget (com.my.target.common): SDK start.
package com.my.target.common;

import android.content.Context;

public final class MyTargetManager {
    private static boolean initialized;

    public static void initSdk(Context context) {
        // Only a flag is set here; the real call starts the SDK.
        initialized = true;
    }
}
