/*
 * Pluggable transport: an implementation sends one request with the given timeouts and returns the
 * headers (which carry the status code) and the raw body bytes, or throws IOException.
 */
package com.drateno.nohttp;

import com.drateno.nohttp.rest.Request;

import java.io.IOException;

/**
 * Sends one request and answers its status, headers and body.
 */
public interface NetworkExecutor {

    Network execute(Request<?> request, int connectTimeout, int readTimeout) throws IOException;

    /** What came back for a request. */
    final class Network {
        public final Headers headers;
        public final byte[] body;

        public Network(Headers headers, byte[] body) {
            this.headers = headers;
            this.body = body;
        }
    }
}
