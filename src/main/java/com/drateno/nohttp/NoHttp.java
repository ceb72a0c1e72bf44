/*
 * Static entry point: initialize stores one config for the whole process, and the factory methods
 * create started request queues and string or image requests.
 */
package com.drateno.nohttp;

import android.graphics.Bitmap;

import com.drateno.nohttp.rest.ImageRequest;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.StringRequest;

/**
 * Entry of the HTTP library: its config, request queues and requests.
 */
public final class NoHttp {

    private static InitializationConfig config;

    private NoHttp() {
    }

    public static synchronized void initialize(InitializationConfig initializationConfig) {
        // Each call replaces any earlier config.
        config = initializationConfig;
    }

    /** The config given to initialize, or null before it. */
    public static synchronized InitializationConfig getInitializeConfig() {
        return config;
    }

    public static RequestQueue newRequestQueue() {
        return newRequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        RequestQueue queue = new RequestQueue(threadPoolSize);
        // Started before it is returned, so callers can add requests straight away.
        queue.start();
        return queue;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static Request<Bitmap> createImageRequest(String url, RequestMethod method) {
        return new ImageRequest(url, method);
    }
}
