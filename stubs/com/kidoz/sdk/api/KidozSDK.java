// Stand-in for the Kidoz SDK entry point (com.kidoz.sdk.api.KidozSDK); the adapter only reads its version.
package com.kidoz.sdk.api;

public final class KidozSDK {
    private KidozSDK() {
    }

    public static String getSDKVersion() {
        // A fixed string here, where the real Kidoz SDK reports the version of the build in use.
        return "9.1.2";
    }
}
