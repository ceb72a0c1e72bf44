// Stand-in for the SafeDK runtime's thread report: nothing is reported.
package com.safedk.android.internal.partials;

public class ThreadBridge {

    public static void sendThreadReport(String sdkPackage) {
    }
}
