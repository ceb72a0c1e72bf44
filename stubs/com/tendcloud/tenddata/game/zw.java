// Stand-in for the TalkingData SDK's push receiver base: keeps each intent it receives, where a test can read it.
package com.tendcloud.tenddata.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class zw extends BroadcastReceiver {

    private static final List<Intent> received = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (received) {
            received.add(intent);
        }
    }

    /** The intents the push receiver got, oldest first. */
    public static List<Intent> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}
