/*
 * Gates posting and cancelling of notifications for one SDK package key. Each call logs, asks
 * NotificationsBridge.isNotificationsEnabled, and forwards to NotificationManager only when that
 * returns true.
 */
package com.safedk.android.internal.partials;

import android.app.Notification;
import android.app.NotificationManager;

import com.safedk.android.utils.Logger;

public class TalkingDataNotificationsBridge {
	public static void notificationManagerNotify (NotificationManager targetInstance, int id, Notification notification) {
		Logger.d("TalkingDataNotifications|SafeDK: Partial-Notifications> Lcom/safedk/android/internal/partials/TalkingDataNotificationsBridge;->notificationManagerNotify(Landroid/app/NotificationManager;ILandroid/app/Notification;)V");
		// When denied, notify is skipped silently, so the caller gets no sign that the
		// notification was not shown.
		if (NotificationsBridge.isNotificationsEnabled("com.tendcloud.tenddata")) {
			targetInstance.notify(id, notification);
		}
	}
	
	public static void notificationManagerCancel (NotificationManager targetInstance, int id) {
		Logger.d("TalkingDataNotifications|SafeDK: Partial-Notifications> Lcom/safedk/android/internal/partials/TalkingDataNotificationsBridge;->notificationManagerCancel(Landroid/app/NotificationManager;I)V");
		// Cancelling is gated too, so a denied SDK cannot remove a notification by id either.
		if (NotificationsBridge.isNotificationsEnabled("com.tendcloud.tenddata")) {
			targetInstance.cancel (id);
		}
	}
}
