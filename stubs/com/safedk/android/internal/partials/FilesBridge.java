// Stand-in for the SafeDK runtime's files gate: every SDK may use it.
package com.safedk.android.internal.partials;

public class FilesBridge {

    public static boolean isFilesEnabled(String sdkPackage) {
        return true;
    }
}
