// Stand-in for the SafeDK runtime's SDK gate: every SDK is enabled.
package com.safedk.android.internal;

import android.content.Intent;
import android.os.Bundle;

public class DexBridge {

    public static boolean isSDKEnabled(String sdkPackage) {
        return true;
    }

    public static boolean startMeasureIfSDKEnabled(String signature) {
        return true;
    }

    /** An empty object of the type named by the descriptor (Bundle, Intent), or null for other types. */
    public static Object generateEmptyObject(String typeDescriptor) {
        if ("Landroid/os/Bundle;".equals(typeDescriptor)) {
            return new Bundle();
        }
        if ("Landroid/content/Intent;".equals(typeDescriptor)) {
            return new Intent();
        }
        return null;
    }
}
