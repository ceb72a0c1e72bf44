/*
 * Immutable settings built through a Builder: the connect and read timeouts, and the executor that
 * sends requests. The executor falls back to URLConnectionNetworkExecutor when none is set.
 */
package com.drateno.nohttp;

import android.content.Context;

/**
 * Timeouts and the network executor the library sends requests with.
 */
public final class InitializationConfig {

    private final int connectionTimeout;
    private final int readTimeout;
    private final NetworkExecutor networkExecutor;

    private InitializationConfig(Builder builder) {
        this.connectionTimeout = builder.connectionTimeout;
        this.readTimeout = builder.readTimeout;
        // The default executor is created at build time, so every config built without one gets
        // its own instance.
        this.networkExecutor = builder.networkExecutor == null ? new URLConnectionNetworkExecutor() : builder.networkExecutor;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public NetworkExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    public static final class Builder {
        /**
         * In milliseconds: 10 * 1000 is 10 seconds, and the read timeout uses the same default.
         */
        private int connectionTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private NetworkExecutor networkExecutor;

        private Builder(Context context) {
        }

        public Builder connectionTimeout(int timeout) {
            this.connectionTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        /**
         * Passing null keeps the default executor.
         */
        public Builder networkExecutor(NetworkExecutor executor) {
            this.networkExecutor = executor;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
