/*
 * Builds and posts a notification when a scheduled broadcast arrives, using the package name as
 * channel id and the app's launch intent as what a tap opens.
 */
package com.drateno.android.sdk.unity.local.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drateno.sdk.base.android.Yodo1BaseUtils;

/**
 * Fires when a local notification's alarm goes off and posts the notification that the alarm's extras describe
 * (title, msg, id, icon, smallicon); a tap opens the game.
 */
public class Yodo1LocalPushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String channelId = context.getPackageName();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; calling again with the same id on every broadcast
        // does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // An alarm without a small icon gets the app's push_icon drawable; getIdentifier gives 0
        // when no such drawable exists.
        if (intent.getIntExtra("smallicon", 0) == 0) {
            intent.putExtra("smallicon", context.getResources().getIdentifier("push_icon", "drawable", context.getPackageName()));
        }
        int id = intent.getIntExtra("id", 0);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // id is both request code and notification id, so each id keeps its own PendingIntent and
        // a later alarm with the same id replaces the shown notification; FLAG_IMMUTABLE is
        // required for apps targeting Android 12.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id,
                launch != null ? launch : new Intent().setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, Yodo1BaseUtils.getNotification(context, intent, contentIntent, channelId));
    }
}
