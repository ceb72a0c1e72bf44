/*
 * Meets the bridge's notification interface by logging each argument of a schedule or cancel
 * request through the bridge logger; nothing is scheduled, so a cancel has no stored state to act
 * on.
 */
package com.drateno.android.sdk.helper;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1NotificationInterface;

public class Yodo1SampleNotification implements Yodo1NotificationInterface {
    @Override
    public void pushNotification(String notificationKey, String notificationId, String alertTime, String title, String msg) {
        Yodo1BridgeUtils.log("notificationKey:" + notificationKey + " notificationId:" + notificationId + " alertTime:" + alertTime + " title:" + title + "  msg:" + msg);
    }

    @Override
    public void cancelNotification(String notificationKey, String notificationId) {
        Yodo1BridgeUtils.log("notificationKey:" + notificationKey + " notificationId:" + notificationId);
    }
}
