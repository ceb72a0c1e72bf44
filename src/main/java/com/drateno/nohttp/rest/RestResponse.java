/*
 * Immutable outcome the queue builds after each request, holding either the parsed result or the
 * exception that ended it.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.Headers;

public class RestResponse<T> implements Response<T> {

    private final Request<T> request;
    private final boolean fromCache;
    private final Headers headers;
    private final T result;
    private final long millis;
    private final Exception exception;

    public RestResponse(Request<T> request, boolean fromCache, Headers headers, T result, long millis, Exception exception) {
        this.request = request;
        this.fromCache = fromCache;
        this.headers = headers;
        this.result = result;
        this.millis = millis;
        this.exception = exception;
    }

    @Override
    public int responseCode() {
        // A failed request has no headers, so its code reads 0 instead of throwing.
        return headers == null ? 0 : headers.getResponseCode();
    }

    @Override
    public T get() {
        return result;
    }

    @Override
    public boolean isSucceed() {
        // Success means only that no exception was recorded, whatever the status.
        return exception == null;
    }

    @Override
    public Exception getException() {
        return exception;
    }
}
