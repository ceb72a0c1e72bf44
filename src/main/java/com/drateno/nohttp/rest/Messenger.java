/*
 * Delivers one listener callback through the shared delivery handler. prepare binds a request id
 * and a listener, then start, response or finish records which callback to fire, and post queues a
 * Runnable that makes that call. The Runnable reads command and response when it runs, not when
 * post is called, so changing them before delivery changes what is delivered.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.HandlerDelivery;

/**
 * Pass a message.
 */
class Messenger<T> {

    private final int what;
    private final OnResponseListener<T> listener;

    /**
     * The codes are -1 for onStart, -2 for the response and -3 for onFinish; any other value,
     * including the default 0, makes the posted Runnable do nothing.
     */
    private int command;
    private Response<T> response;

    private Messenger(int what, OnResponseListener<T> listener) {
        this.what = what;
        this.listener = listener;
    }

    static <T> Messenger<T> prepare(int what, OnResponseListener<T> listener) {
        return new Messenger<>(what, listener);
    }

    Messenger<T> start() {
        this.command = -1;
        return this;
    }

    Messenger<T> response(Response<T> response) {
        this.command = -2;
        this.response = response;
        return this;
    }

    Messenger<T> finish() {
        this.command = -3;
        return this;
    }

    void post() {
        // With a null listener nothing is queued at all.
        if (listener == null)
            return;

        HandlerDelivery.getInstance().post(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    case -1: {
                        listener.onStart(what);
                        break;
                    }
                    case -2: {
                        // response.isSucceed() chooses between onSucceed and onFailed; the same
                        // response object goes to either one.
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        break;
                    }
                    case -3: {
                        listener.onFinish(what);
                        break;
                    }
                }
            }
        });
    }
}
