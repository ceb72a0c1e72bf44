/*
 * Builds a minimal notification with the launcher icon from ApplicationInfo.icon and the label
 * from SysUtils.getAppName. On API 26 and newer the channel id must name a channel that already
 * exists.
 */
package com.drateno.sdk.kit;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class Yodo1KitUtils {

    private Yodo1KitUtils() {
    }

    /** A plain notification on the channel, with the app's icon and name, for a foreground service. */
    public static Notification getNotification(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(SysUtils.getAppName(context))
                .build();
    }
}
