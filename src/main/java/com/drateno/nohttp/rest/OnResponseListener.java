/*
 * Receives a queued request's events, each tagged with the caller's what number.
 */
package com.drateno.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
