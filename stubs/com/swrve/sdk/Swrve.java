// Stand-in for the Swrve SDK (7.x): the class that names the SDK version.
package com.swrve.sdk;

public class Swrve {

    public static String getVersion() {
        // A fixed string here, where the real Swrve SDK reports the version of the build in use.
        return "7.1.0";
    }
}
