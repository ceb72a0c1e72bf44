/*
 * Keeps one process-wide registry of lifecycle callbacks keyed by string and fans each app
 * lifecycle event out to all of them. Registering stores a callback under a new key, then attaches
 * a single observer to ProcessLifecycleOwner. That observer's relay callback loops over the
 * registry. The map is static and the observer is added at most once, so every caller shares the
 * same dispatch.
 */
package com.drateno.sdk.base.android.lifecycle;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.HashMap;

public class Yodo1BaseAppLifecycleUtils {

    /**
     * Static map shared by all callers; callbacks are invoked in HashMap iteration order, which is
     * not registration order.
     */
    private static HashMap<String, Yodo1BaseAppLifecycleCallback> callbacks = new HashMap<>();

    private Yodo1BaseAppLifecycleUtils() {

    }

    private static Yodo1BaseAppLifecycleUtils instance;
    /**
     * Set once and never cleared, so however many callbacks register, only one observer is
     * attached.
     */
    private boolean initialized = false;

    /**
     * Relay given to the single observer: each event method walks the current keys and calls the
     * same-named method on every non-null registered callback.
     */
    private Yodo1BaseAppLifecycleCallback lifecycleCallback = new Yodo1BaseAppLifecycleCallback() {
        @Override
        public void create() {
            for (String key: callbacks.keySet()) {
                if (callbacks.get(key) != null) {
                    callbacks.get(key).create();
                }
            }
        }

        @Override
        public void pause() {
            for (String key: callbacks.keySet()) {
                if (callbacks.get(key) != null) {
                    callbacks.get(key).pause();
                }
            }
        }

        @Override
        public void resume() {
            for (String key: callbacks.keySet()) {
                if (callbacks.get(key) != null) {
                    callbacks.get(key).resume();
                }
            }
        }

        @Override
        public void start() {
            for (String key: callbacks.keySet()) {
                if (callbacks.get(key) != null) {
                    callbacks.get(key).start();
                }
            }
        }

        @Override
        public void stop() {
            for (String key: callbacks.keySet()) {
                if (callbacks.get(key) != null) {
                    callbacks.get(key).stop();
                }
            }
        }
    };

    private synchronized void initObserver(Context context) {
        if (!initialized) {
            synchronized (Yodo1BaseAppLifecycleUtils.class) {
                if (!initialized) {
                    initialized = true;
                    // A new observer receives replayed events up to the lifecycle's current state,
                    // so the first registrant can get create, start and resume at once. Callbacks
                    // registered later see only events that arrive after they join.
                    ProcessLifecycleOwner.get()
                            .getLifecycle()
                            .addObserver(new Yodo1BaseAppLifecycleObserver(context, lifecycleCallback));
                }
            }
        }
    }

    public static Yodo1BaseAppLifecycleUtils getInstance() {
        if (instance == null) {
            synchronized (Yodo1BaseAppLifecycleUtils.class) {
                if (instance == null) {
                    instance = new Yodo1BaseAppLifecycleUtils();
                }
            }
        }
        return instance;
    }

    /**
     * An existing key keeps its first callback, and null keys or callbacks are skipped. The
     * observer is still initialised in every case.
     */
    public synchronized void registerLifecycleCallback(Context context, String key, Yodo1BaseAppLifecycleCallback callback) {
        if(key != null && callback != null && !callbacks.containsKey(key)) {
            callbacks.put(key, callback);
        }
        initObserver(context);
    }
}
