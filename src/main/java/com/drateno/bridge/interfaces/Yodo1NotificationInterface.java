/*
 * Schedules and cancels local notifications, each named by a key and an id, with every argument,
 * alertTime included, passed as a string.
 */
package com.drateno.bridge.interfaces;

/**
 * What Unity's bridge calls on the Notification part.
 */
public interface Yodo1NotificationInterface {

    void pushNotification(String notificationKey, String notificationId, String alertTime, String title, String msg);

    void cancelNotification(String notificationKey, String notificationId);
}
