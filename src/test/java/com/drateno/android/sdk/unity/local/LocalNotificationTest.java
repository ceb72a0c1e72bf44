/*
 * Tests local notification scheduling. pushNotification sets an AlarmManager alarm; firing that
 * alarm's PendingIntent posts a notification under the given id. Before each test the scheduler's
 * static instance and alarmManager are reset by reflection, Unity's currentActivity is set, and
 * UnityYodo1Notification.init is called. Tests then read alarms and posted notifications through
 * Robolectric shadows of the activity's system services.
 */
package com.drateno.android.sdk.unity.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.drateno.android.sdk.unity.local.notification.Yodo1LocalPushNotification;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    /**
     * The activity's alarm service, read through its shadow to find the scheduled alarm.
     */
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startUp() throws Exception {
        // the scheduler is a process-wide singleton: start from a process that has not used it yet
        for (String name : new String[]{"instance", "alarmManager"}) {
            java.lang.reflect.Field field = Yodo1LocalPushNotification.class.getDeclaredField(name);
            field.setAccessible(true);
            // The fields are static, so the target object is null.
            field.set(null, null);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before init is called below.
        UnityPlayer.currentActivity = activity;
        alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        UnityYodo1Notification.init();
    }

    @Test
    public void scheduledNotificationIsPostedWhenItsAlarmFires() throws Exception {
        // Arguments: channel "daily", notification id 7, a delay of 60 s, then title and text.
        Yodo1LocalPushNotification.pushNotification("daily", 7, 60, "Rescue", "Your crew is waiting");

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        long delay = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // 60 s becomes 60 000 ms; the 5 s tolerance absorbs the time between scheduling and this
        // read.
        assertEquals(60_000, delay, 5_000);
        // Sends the alarm's PendingIntent as the system would at trigger time; idle then lets the
        // resulting work run.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The id 7 given to pushNotification is the posted notification's id.
        Notification posted = shadowOf(notifications).getNotification(7);
        assertEquals("Rescue", shadowOf(posted).getContentTitle());
        assertEquals("Your crew is waiting", shadowOf(posted).getContentText());
    }

    @Test
    public void reschedulingAnIdShowsTheNewText() throws Exception {
        Yodo1LocalPushNotification.pushNotification("daily", 7, 60, "Rescue", "Your crew is waiting");
        // A second push with the same id must replace the first, so the fired alarm shows the
        // newer text.
        Yodo1LocalPushNotification.pushNotification("daily", 7, 60, "Rescue", "New level unlocked");

        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("New level unlocked", shadowOf(shadowOf(notifications).getNotification(7)).getContentText());
    }

    @Test
    public void cancelledNotificationIsNotScheduled() {
        Yodo1LocalPushNotification.pushNotification("daily", 7, 60, "Rescue", "Your crew is waiting");
        // The id is passed as the string "7" here, but cancel must still match the int 7 used when
        // scheduling.
        Yodo1LocalPushNotification.cancelNotification("daily", "7");

        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
