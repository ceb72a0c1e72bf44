/*
 * Lazily created singleton that posts runnables to a Handler on the main looper, so work queued
 * from any thread runs on the UI thread.
 */
package com.drateno.nohttp;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers the library's callbacks on the main thread.
 */
public final class HandlerDelivery {

    private static HandlerDelivery instance;

    private final Handler handler;

    private HandlerDelivery(Handler handler) {
        this.handler = handler;
    }

    public static synchronized HandlerDelivery getInstance() {
        if (instance == null) {
            instance = new HandlerDelivery(new Handler(Looper.getMainLooper()));
        }
        return instance;
    }

    public boolean post(Runnable runnable) {
        // Returns false when the looper is quitting and the runnable will not run.
        return handler.post(runnable);
    }
}
