/*
 * Five no-argument hooks for process lifecycle stages; implementers get no activity or context.
 */
package com.drateno.sdk.base.android.lifecycle;

/**
 * What a part of the SDK hears of the app process's lifecycle.
 */
public interface Yodo1BaseAppLifecycleCallback {

    void create();

    void pause();

    void resume();

    void start();

    void stop();
}
