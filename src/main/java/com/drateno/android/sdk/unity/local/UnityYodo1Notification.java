/*
 * init creates the local-notification singleton ahead of use and discards the returned instance.
 */
package com.drateno.android.sdk.unity.local;

import com.drateno.android.sdk.unity.local.notification.Yodo1LocalPushNotification;

/**
 * Local notifications for Unity: SDK start-up readies the scheduler on the game's activity.
 */
public class UnityYodo1Notification {

    public static void init() {
        Yodo1LocalPushNotification.getInstance();
    }
}
