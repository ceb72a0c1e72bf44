/*
 * The outcome of one request as its listener sees it: status, parsed result and any failure.
 */
package com.drateno.nohttp.rest;

public interface Response<T> {

    /** The HTTP status, or 0 when no answer came. */
    int responseCode();

    T get();

    /** True when the server answered (whatever its status); false when the request failed. */
    boolean isSucceed();

    Exception getException();
}
