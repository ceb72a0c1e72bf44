// Stand-in for the Liftoff Monetize (Vungle) SDK entry point (com.vungle.ads.VungleAds).
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class VungleAds {
    private static boolean initialized;

    private VungleAds() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** An app id containing "fail" fails; the listener hears the result on the main looper. */
    public static void init(Context context, String appId, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId.contains("fail")) {
                listener.onError(new VungleError(3, "init failed for app id " + appId));
            } else {
                initialized = true;
                listener.onSuccess();
            }
        });
    }
}
