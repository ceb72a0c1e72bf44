/*
 * Runs requests on a pool of worker threads and posts each one's start, response and finish to its
 * listener through Messenger. add records the request in pending and queues execute. execute sends
 * the request with the configured NetworkExecutor, parses the body with the request's own
 * parseResponse, and wraps either the result or the exception in a RestResponse. cancelBySign and
 * stop walk pending to set each request's cancel flag, which execute checks before it starts and
 * again before it reports.
 */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.InitializationConfig;
import com.drateno.nohttp.NetworkExecutor;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.URLConnectionNetworkExecutor;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a fixed number of worker threads; each request's start, answer and finish reach its listener on
 * the main thread.
 */
public class RequestQueue {

    private final int threadPoolSize;
    private final Map<Request<?>, Boolean> pending = new ConcurrentHashMap<>();
    private ExecutorService executor;

    public RequestQueue(int threadPoolSize) {
        // Sizes below 1 become 1, so 0 gives a single worker.
        this.threadPoolSize = Math.max(1, threadPoolSize);
    }

    public synchronized void start() {
        if (executor == null) {
            // Built once until stop clears it; the workers are daemon threads and do not keep the
            // process alive.
            executor = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
                Thread thread = new Thread(runnable, "NoHttp");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public synchronized <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (executor == null) {
            // Also restarts the pool after stop has cleared it.
            start();
        }
        // Recorded before queuing, so a cancel can reach the request while it still waits.
        pending.put(request, Boolean.TRUE);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(what, request, listener);
            }
        });
    }

    private <T> void execute(int what, Request<T> request, OnResponseListener<T> listener) {
        try {
            if (request.isCanceled()) {
                return;
            }
            Messenger.prepare(what, listener).start().post();
            InitializationConfig config = NoHttp.getInitializeConfig();
            // Without an initialize config, it uses a URLConnection executor and 10 000 ms for
            // both timeouts.
            NetworkExecutor network = config == null ? new URLConnectionNetworkExecutor() : config.getNetworkExecutor();
            int connectTimeout = config == null ? 10 * 1000 : config.getConnectionTimeout();
            int readTimeout = config == null ? 10 * 1000 : config.getReadTimeout();
            long begin = System.currentTimeMillis();
            Response<T> response;
            try {
                NetworkExecutor.Network answer = network.execute(request, connectTimeout, readTimeout);
                T result = request.parseResponse(answer.headers, answer.body);
                response = new RestResponse<>(request, false, answer.headers, result, System.currentTimeMillis() - begin, null);
            } catch (Exception e) {
                // Network and parse failures both still produce a response with no headers, so
                // responseCode is 0 and isSucceed is false.
                response = new RestResponse<>(request, false, null, null, System.currentTimeMillis() - begin, e);
            }
            // A cancel during the network call suppresses both the response and the finish event.
            if (request.isCanceled()) {
                return;
            }
            Messenger.prepare(what, listener).response(response).post();
            Messenger.prepare(what, listener).finish().post();
        } finally {
            // Removed on every path, so pending holds only requests that are waiting or running.
            pending.remove(request);
        }
    }

    /** Cancels the waiting and running requests that carry the sign; their listeners hear nothing more. */
    public void cancelBySign(Object sign) {
        for (Iterator<Request<?>> it = pending.keySet().iterator(); it.hasNext(); ) {
            Request<?> request = it.next();
            // A null sign matches nothing.
            if (sign != null && sign.equals(request.getCancelSign())) {
                request.cancel();
            }
        }
    }

    /** Stops the workers; requests still waiting are dropped. */
    public synchronized void stop() {
        for (Request<?> request : pending.keySet()) {
            request.cancel();
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
