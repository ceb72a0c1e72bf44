/*
 * Gates Swrve's NotificationManager calls on
 * NotificationsBridge.isNotificationsEnabled("com.swrve"). When it reports false, both notify and
 * cancel are dropped silently and the caller receives no exception.
 */
package com.safedk.android.internal.partials;

import android.app.Notification;
import android.app.NotificationManager;

import com.safedk.android.utils.Logger;

public class SwrveNotificationsBridge {
    public static void notificationManagerNotify(final NotificationManager notificationManager, final int id, final Notification notification) {
        Logger.d("SwrveNotifications|SafeDK: Partial-Notifications> Lcom/safedk/android/internal/partials/SwrveNotificationsBridge;->notificationManagerNotify(Landroid/app/NotificationManager;ILandroid/app/Notification;)V");
        if (NotificationsBridge.isNotificationsEnabled("com.swrve")) {
            notificationManager.notify(id, notification);
        }

    }

    public static void notificationManagerCancel(final NotificationManager notificationManager, final int id) {
        Logger.d("SwrveNotifications|SafeDK: Partial-Notifications> Lcom/safedk/android/internal/partials/SwrveNotificationsBridge;->notificationManagerCancel(Landroid/app/NotificationManager;I)V");
        // cancel is gated too, so a notification posted while access was enabled cannot be removed
        // by this bridge after access is turned off.
        if (NotificationsBridge.isNotificationsEnabled("com.swrve")) {
            notificationManager.cancel(id);
        }
    }
}
