// Stand-in for Google Play Games Services v2: the SDK's start.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private static volatile boolean initialized;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        // Only sets the flag; the context is ignored.
        initialized = true;
    }

    /** Whether initialize() ran (for tests). */
    public static boolean isInitialized() {
        return initialized;
    }
}
