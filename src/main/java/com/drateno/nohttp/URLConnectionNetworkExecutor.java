/*
 * Default transport: rewrites the URL through route, opens an HttpURLConnection and copies in the
 * timeouts, method and headers, and writes the body for POST. It then collects the status,
 * response headers and body bytes, and always disconnects.
 */
package com.drateno.nohttp;

import com.drateno.nohttp.rest.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Sends requests with HttpURLConnection.
 */
public class URLConnectionNetworkExecutor implements NetworkExecutor {

    /** Where the setting {@code drateno.backend} is set, {@code https://host/path} goes to {@code <drateno.backend>/host/path}. */
    public static String route(String url) {
        String backend = System.getProperty("drateno.backend");
        // The URL is left unchanged when the property is unset or empty, or when it is not http or
        // https (compared ignoring case).
        if (backend == null || backend.isEmpty() || !url.matches("(?i)^https?://.*")) return url;
        // The regex check guarantees that the first "://" belongs to the scheme, so only the
        // scheme is dropped.
        return backend + "/" + url.substring(url.indexOf("://") + 3);
    }

    @Override
    public Network execute(Request<?> request, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(route(request.url())).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(request.getRequestMethod().name());
            for (Map.Entry<String, List<String>> entry : request.getHeaders().toMap().entrySet()) {
                for (String value : entry.getValue()) {
                    // addRequestProperty keeps repeated values of one header name instead of
                    // replacing them.
                    connection.addRequestProperty(entry.getKey(), value);
                }
            }
            String body = request.getDefineRequestBody();
            // GET never sends a body even if one is defined, and a POST with a null body sends
            // none either.
            if (request.getRequestMethod().allowRequestBody() && body != null) {
                connection.setDoOutput(true);
                if (request.getContentType() != null) {
                    // Set after the generic headers, so the request's content type replaces any
                    // Content-Type header added above.
                    connection.setRequestProperty("Content-Type", request.getContentType());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    // The body is always encoded as UTF-8, whatever charset the content type
                    // names.
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            Headers headers = new Headers();
            headers.setResponseCode(connection.getResponseCode());
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped here; its code is
                // already kept through setResponseCode.
                if (entry.getKey() != null) {
                    for (String value : entry.getValue()) {
                        headers.add(entry.getKey(), value);
                    }
                }
            }
            // A status of 400 or above reads the error stream so that error bodies are still
            // returned; that stream may be null, which gives an empty body.
            InputStream in = headers.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(bytes);
                }
            }
            return new Network(headers, bytes.toByteArray());
        } finally {
            // Runs on success and on IOException alike, releasing the connection either way.
            connection.disconnect();
        }
    }
}
