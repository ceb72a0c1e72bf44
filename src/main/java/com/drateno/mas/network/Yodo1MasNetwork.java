/*
 * Sends HTTP requests for MAS off the main thread and answers on the main thread. GET and POST
 * both go to request, which does all the work on a thread of a cached pool. Each request routes
 * the URL, sends an optional JSON body and reads the whole response body as UTF-8 text. It hands
 * the body, status code and message to onSuccess through a main-looper handler. Exceptions go to
 * onError the same way, and the connection is always disconnected.
 */
package com.drateno.mas.network;

import android.os.Handler;
import android.os.Looper;

import com.drateno.mas.Yodo1MasLog;
import com.drateno.nohttp.URLConnectionNetworkExecutor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The MAS HTTP layer: requests run on a background thread, results come back on the main thread.
 */
public class Yodo1MasNetwork {

    private static final String TAG = "[Yodo1MasNetwork]";
    /**
     * Used for both the connect timeout and the read timeout: 10,000 ms each.
     */
    private static final int TIMEOUT_MILLIS = 10000;
    private static final Yodo1MasNetwork instance = new Yodo1MasNetwork();

    /**
     * A cached pool starts threads as needed and reuses idle ones, so concurrent requests don't
     * wait on each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks always run on the UI thread whatever thread made the
     * request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ResultCallback {
        void onSuccess(String result, int httpCode, String message);

        void onError(Exception e);
    }

    public static Yodo1MasNetwork getInstance() {
        return instance;
    }

    public void GET(String url, ResultCallback callback) {
        // A null body means no output stream is opened and no Content-Type is set.
        request("GET", url, null, callback);
    }

    public void POST(String url, String body, ResultCallback callback) {
        request("POST", url, body, callback);
    }

    private void request(String method, String url, String requestBody, ResultCallback callback) {
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                // The URL passes through URLConnectionNetworkExecutor.route before the connection
                // is opened.
                connection = (HttpURLConnection) new URL(URLConnectionNetworkExecutor.route(url)).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setRequestMethod(method);
                // Only POST supplies a body here; it is written as UTF-8 bytes before the response
                // is read.
                if (requestBody != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(requestBody.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                String message = connection.getResponseMessage();
                // From status 400 upward, the body is read from the error stream, which can be
                // null; the null check below then leaves the body empty.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        stream.transferTo(out);
                    }
                }
                String body = out.toString(StandardCharsets.UTF_8.name());
                // Every HTTP status, including 4xx and 5xx, arrives at onSuccess; callers must
                // check httpCode themselves.
                handler.post(() -> callback.onSuccess(body, code, message));
            } catch (Exception e) {
                Yodo1MasLog.d(TAG, method + " " + url + " failed: " + e);
                handler.post(() -> callback.onError(e));
            } finally {
                // Runs on success and on failure, freeing the connection in both cases.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
