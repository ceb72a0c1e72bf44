/*
 * Only POST may carry a request body; the executor writes no body for GET.
 */
package com.drateno.nohttp;

public enum RequestMethod {
    GET,
    POST;

    public boolean allowRequestBody() {
        return this == POST;
    }
}
