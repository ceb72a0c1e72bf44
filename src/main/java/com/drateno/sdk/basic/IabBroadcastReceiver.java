/*
 * Hands a broadcast on to a listener. It ignores the intent's action and extras, so any broadcast
 * it is registered for triggers the listener.
 */
package com.drateno.sdk.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the store's "purchases updated" broadcast and tells its listener. */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes the receiver do nothing.
        if (listener != null) {
            listener.receivedBroadcast();
        }
    }
}
