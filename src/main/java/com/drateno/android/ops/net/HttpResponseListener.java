/*
 * Adapts the queue's OnResponseListener to the simpler HttpListener. Success and failure are
 * forwarded with their what id, while start and finish are dropped. A null HttpListener turns
 * every answer into a no-op.
 */
package com.drateno.android.ops.net;

import android.content.Context;

import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

/**
 * Hands a queued request's answer on to the caller's HttpListener.
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    private final HttpListener<T> callback;

    public HttpResponseListener(Context context, Request<T> request, HttpListener<T> httpListener) {
        this.callback = httpListener;
    }

    /**
     * Start and finish carry no answer, so nothing is passed on.
     */
    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        if (callback != null) {
            callback.onFailed(what, response);
        }
    }

    @Override
    public void onFinish(int what) {
    }
}
