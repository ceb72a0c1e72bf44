/*
 * Declares two cache modes; the enum carries no fields or behaviour of its own.
 */
package com.drateno.nohttp.rest;

/**
 * How a request may use a cache. This library keeps no cache, so every mode requests the network.
 */
public enum CacheMode {
    DEFAULT,
    REQUEST_NETWORK_FAILED_READ_CACHE
}
