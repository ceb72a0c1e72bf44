/*
 * Relays app lifecycle events to one callback. Each annotated method maps one Lifecycle.Event to
 * the callback method of the same name. The lifecycle library calls these methods once the
 * observer is added to a lifecycle, as the lifecycle utilities do with ProcessLifecycleOwner.
 */
package com.drateno.sdk.base.android.lifecycle;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class Yodo1BaseAppLifecycleObserver implements LifecycleObserver {
    private Yodo1BaseAppLifecycleCallback callback;

    /**
     * A null callback is accepted; each handler checks for it, so events are then silently
     * dropped.
     */
    public Yodo1BaseAppLifecycleObserver(Context context, Yodo1BaseAppLifecycleCallback callback) {
        this.callback = callback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(){
        if (callback != null) {
            callback.create();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause(){
        if (callback != null) {
            callback.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume(){
        if (callback != null) {
            callback.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart(){
        if (callback != null) {
            callback.start();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop(){
        if (callback != null) {
            callback.stop();
        }
    }
}
