/*
 * Holds what a queued request needs before it is sent: a fixed url and method, mutable headers,
 * and an optional text body with its content type. Queue workers read these values and call
 * parseResponse to turn the answer's bytes into the typed result. cancel sets a flag that the
 * workers check both before and after the network call.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.Headers;
import com.drateno.nohttp.RequestMethod;

/**
 * One HTTP request: url, method, headers, an optional body, and how its answer is read.
 */
public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Headers headers = new Headers();
    private String requestBody;
    private String contentType;
    private CacheMode cacheMode = CacheMode.DEFAULT;
    private Object cancelSign;
    /**
     * Volatile because cancel may run on one thread while a queue worker reads the flag on
     * another.
     */
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void setHeader(String name, String value) {
        headers.set(name, value);
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.requestBody = body;
        this.contentType = contentType;
    }

    public String getDefineRequestBody() {
        return requestBody;
    }

    public String getContentType() {
        return contentType;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Reads the answer's body. */
    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;
}
