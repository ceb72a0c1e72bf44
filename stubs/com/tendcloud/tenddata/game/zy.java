// Stand-in for the TalkingData SDK's push service base: keeps each intent it is started with, where a test can read it.
package com.tendcloud.tenddata.game;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class zy extends Service {

    private static final List<Intent> starts = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (starts) {
            starts.add(intent);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The intents the push service was started with, oldest first. */
    public static List<Intent> getStarts() {
        synchronized (starts) {
            return new ArrayList<>(starts);
        }
    }
}
