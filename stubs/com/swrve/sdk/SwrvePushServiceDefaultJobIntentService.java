// Stand-in for the Swrve SDK's default push service: keeps the payload of each push it is started with, where a test
// can read it, and releases the wake lock its receiver took.
package com.swrve.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain started Service that only records the push, where Swrve's class of this name handles it
 * as a JobIntentService.
 */
public class SwrvePushServiceDefaultJobIntentService extends Service {

    private static final List<Bundle> pushes = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            synchronized (pushes) {
                pushes.add(extras == null ? new Bundle() : extras);
            }
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The payloads of the pushes handled so far, oldest first. */
    public static List<Bundle> getPushes() {
        synchronized (pushes) {
            return new ArrayList<>(pushes);
        }
    }

    public static void clearPushes() {
        synchronized (pushes) {
            pushes.clear();
        }
    }
}
