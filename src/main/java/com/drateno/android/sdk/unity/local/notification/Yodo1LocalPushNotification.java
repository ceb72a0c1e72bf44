/*
 * Schedules and cancels local notifications through the system alarm service. Each one is
 * delivered as a broadcast to the receiver class, with the title, message, id and, optionally,
 * icons as intent extras. The alarm manager and the key-to-PendingIntent map are static and are
 * set only by the constructor, so getInstance must run while an activity exists before any push or
 * cancel. Until then, pushes are skipped. Each push stores its PendingIntent under the caller's
 * key so that a later cancel with that key can remove the alarm. Building the instance also clears
 * the app's posted notifications.
 */
package com.drateno.android.sdk.unity.local.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.sdk.kit.YLog;

import java.util.Calendar;
import java.util.HashMap;

public class Yodo1LocalPushNotification {
    private final static String TAG = Yodo1LocalPushNotification.class.getSimpleName();

    /**
     * Created lazily by getInstance; after that, every call returns the same object.
     */
    private static Yodo1LocalPushNotification instance = null;
    private static AlarmManager alarmManager = null;

    /**
     * Maps caller keys to scheduled alarms. Pushing again with the same key overwrites the entry,
     * so only the newest alarm can be reached by that key.
     */
    private static HashMap<String, PendingIntent> mNotificationMap = null;

    public Yodo1LocalPushNotification () {
        Activity activity = UnityYodo1SDK.getActivity();
        if (activity != null) {
            alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            mNotificationMap = new HashMap<>();
            // Runs on each construction, so posted notifications are cleared whenever a new
            // instance is made.
            clearAllNotification();
        } else {
            YLog.i("Yodo1LocalPushNotification  Activity为null  请检查SDK初始化");
        }
    }

    public static Yodo1LocalPushNotification getInstance () {
        if (instance == null) {
            instance = new Yodo1LocalPushNotification();
        }
        return instance;
    }

    public static void pushNotification (String key, int id, long delaySeconds, String title, String msg) {
        Activity activity = UnityYodo1SDK.getActivity();
        if (alarmManager != null && activity != null) {
            Intent intent = new Intent(activity, Yodo1LocalPushNotificationReceiver.class);
            intent.putExtra("title", title);
            intent.putExtra("msg", msg);
            intent.putExtra("id", id);
            // The request code is id; the intent is immutable, as Android 12+ requires. Two pushes with the same id and the same
            // intent target share one PendingIntent, so the later one replaces the earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mNotificationMap.put(key, pendingIntent);
            // RTC uses wall-clock time and does not wake the device. The delay is in seconds, so a
            // delay of 30 gives now plus 30,000 ms.
            alarmManager.set(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis() + delaySeconds * 1000, pendingIntent);
        }
    }

    public static void pushNotification (String key, int id, long delaySeconds, int icon, int smallicon, String title, String msg) {
        Activity activity = UnityYodo1SDK.getActivity();
        if (alarmManager != null && activity != null) {
            // An icon of 0 means the app's drawable named app_icon is used instead. If that
            // resource is absent, getIdentifier returns 0 again.
            if (icon == 0) {
                icon = activity.getResources().getIdentifier("app_icon", "drawable", activity.getPackageName());
            }
            // The same fallback applies to the small icon, which uses the drawable named
            // push_icon.
            if (smallicon == 0) {
                smallicon = activity.getResources().getIdentifier("push_icon", "drawable", activity.getPackageName());
            }
            Intent intent = new Intent(activity, Yodo1LocalPushNotificationReceiver.class);
            intent.putExtra("title", title);
            intent.putExtra("msg", msg);
            intent.putExtra("id", id);
            intent.putExtra("icon", icon);
            intent.putExtra("smallicon", smallicon);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mNotificationMap.put(key, pendingIntent);

            alarmManager.set(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis() + delaySeconds * 1000, pendingIntent);
        }
    }

    public static void cancelNotification (String key, int id) {
        // Lookup is by key only, so a key that was never pushed or was already cancelled leaves
        // all alarms untouched.
        PendingIntent pendingIntent = mNotificationMap.get(key);
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            mNotificationMap.remove(key);
        }
    }

    public static void cancelNotification (String key, String id) {
        // A non-numeric id makes parseInt throw NumberFormatException before anything is
        // cancelled.
        cancelNotification(key, Integer.parseInt(id));
    }

    private static void clearAllNotification () {
        // cancelAll removes notifications this app has already posted; scheduled alarms still fire
        // later.
        NotificationManager mNotificationManager = (NotificationManager) UnityYodo1SDK.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
}
