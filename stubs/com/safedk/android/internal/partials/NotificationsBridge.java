// Stand-in for the SafeDK runtime's notifications gate: every SDK may use it.
package com.safedk.android.internal.partials;

public class NotificationsBridge {

    public static boolean isNotificationsEnabled(String sdkPackage) {
        return true;
    }
}
