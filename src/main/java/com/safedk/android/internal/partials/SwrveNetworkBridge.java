/*
 * Gates Swrve's URLConnection, HttpURLConnection and WebView calls on
 * NetworkBridge.isNetworkEnabled("com.swrve"), checked on every call. Connection calls throw
 * IOException("Network access denied.") when access is refused, while disconnect and the WebView
 * loads silently do nothing. connect, getInputStream, getOutputStream and getResponseCode record
 * the time before the real call and then pass it with the URL to NetworkBridge.monitorRequest.
 * getInputStream stores the returned f stream in the shared NetworkBridge.b under its connection,
 * and httpUrlConnectionDisconnect removes that entry and calls a() on it before disconnecting.
 */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.g;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class SwrveNetworkBridge {

    // URL.openConnection() bridge
    public static URLConnection urlOpenConnection(final URL url) throws IOException {

        Logger.d("SwrveNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SwrveNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");

        if (!NetworkBridge.isNetworkEnabled("com.swrve")) {
            throw new IOException("Network access denied.");
        }

        // No timing is recorded here, because opening a URLConnection object does not itself
        // contact the server.
        return url.openConnection();
    }

    // URLConnection.connect() bridge
    public static void urlConnectionConnect(final URLConnection connection) throws IOException {

        Logger.d("SwrveNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SwrveNetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");

        if (!NetworkBridge.isNetworkEnabled("com.swrve")) {
            throw new IOException("Network access denied.");
        }

        // The start time is taken before connect so that the monitored duration includes the
        // connect call; if connect throws, monitorRequest is skipped entirely.
        final long start = System.currentTimeMillis();

        connection.connect();

        NetworkBridge.monitorRequest("com.swrve", start, connection.getURL().toString());
    }

    // URLConnection.getInputStream() bridge
    public static InputStream urlConnectionGetInputStream(final URLConnection connection) throws IOException {

        Logger.d("SwrveNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SwrveNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

        // If network is not enabled - do not get the input stream and throw exception
        if (!NetworkBridge.isNetworkEnabled("com.swrve")) {
            throw new IOException("Network access denied.");
        }

        final long start = System.currentTimeMillis();
        // The URL string is computed once and reused for both CreativeInfoManager.a and
        // monitorRequest.
        final String url = connection.getURL().toString();

        // getHeaderFields on an HttpURLConnection implicitly connects and reads the response
        // headers, so the request is already under way inside the timed window before
        // getInputStream is called.
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        // The caller receives whatever CreativeInfoManager.a returns for these arguments, which is
        // not necessarily the connection's own stream.
        InputStream is = CreativeInfoManager.a("com.swrve", url, connection.getInputStream(), headerFields);


        NetworkBridge.monitorRequest("com.swrve", start, url);

        // Tracking happens only when the connection is an HttpURLConnection and the returned
        // stream is an f; any other combination is returned without being stored in
        // NetworkBridge.b.
        if (connection instanceof HttpURLConnection && is instanceof f) {
            Logger.d("SafeDKNetwork", "following HttpURLConnection:" + connection + " and stream: " + is);
            f ois = (f) is;
            NetworkBridge.b.put((HttpURLConnection) connection, ois);
            ois.a((HttpURLConnection) connection);
        }

        return is;
    }

    // URLConnection.getOutputStream() bridge
    public static OutputStream urlConnectionGetOutputStream(final URLConnection connection) throws IOException {
        Logger.d("SwrveNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SwrveNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");

        //If network is not enabled - do not get the output stream and throw exception
        if (!NetworkBridge.isNetworkEnabled("com.swrve")) {
            throw new IOException("Network access denied.");
        }

        final long start = System.currentTimeMillis();

        final boolean isConnected = (Boolean) g.a(connection, "connected");
        final OutputStream os = connection.getOutputStream();

        final String url = connection.getURL().toString();

        // The stream is obtained before it is passed on, so monitorRequest measures from just
        // before getOutputStream until after CreativeInfoManager.a returns.
        final OutputStream wrappedOutputStream = CreativeInfoManager.a("com.swrve", url, os);
        NetworkBridge.monitorRequest("com.swrve", start, url);
        return wrappedOutputStream;
    }

    // HttpUrlConnection.getResponseCode() bridge
    public static int httpUrlConnectionGetResponseCode(final HttpURLConnection connection) throws IOException {
        Logger.d("SwrveNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SwrveNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");

        if (!NetworkBridge.isNetworkEnabled("com.swrve")) {
            throw new IOException("Network access denied.");
        }

        final long start = System.currentTimeMillis();

        // getResponseCode blocks until the response headers arrive, so that wait falls inside the
        // timed window; if it throws, nothing is monitored.
        final int responseCode = connection.getResponseCode();
        final String url = connection.getURL().toString();

        // Monitor the request only when the getResponseCode gets called (no matter the real response code)
        NetworkBridge.monitorRequest("com.swrve", start, url);

        // This runs after monitoring with only the package and URL, whatever the response code
        // was.
        CreativeInfoManager.a("com.swrve", url);
        return responseCode;
    }

    //HttpUrlConnection.disconnect() bridge
    public static void httpUrlConnectionDisconnect(final HttpURLConnection connection) {
        Logger.d("SwrveNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SwrveNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");

        // If network is not enabled - do nothing
        if (NetworkBridge.isNetworkEnabled("com.swrve")) {


            // Drop the stream tracked for this connection and release it before disconnecting
            try {

                // The entry is removed before a() is called, so it leaves NetworkBridge.b even if
                // releasing the stream throws.
                final f is = NetworkBridge.b.remove(connection);

                if (is != null) {
                    is.a();
                }
            } catch (Throwable t) {
            }

            // disconnect sits outside the try, so any Throwable raised while removing or releasing
            // the stream still lets the connection close; when access is refused, the connection
            // is left open.
            connection.disconnect();
        }
    }

    // WebView.loadData() bridge
    public static void webviewLoadData(final WebView webView, final String data, final String mimeType, final String encoding) {

        Logger.d("SwrveNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SwrveNetworkBridge;->webviewLoadData(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");

        // If network is not enabled - do nothing
        if (NetworkBridge.isNetworkEnabled("com.swrve")) {
            // When access is refused, the WebView keeps its current content and the caller
            // receives no exception.
            webView.loadData(data, mimeType, encoding);
        }

    }

    // WebView.loadDataWithBaseURL() bridge
    public static void webviewLoadDataWithBaseURL(final WebView webView, final String baseUrl, final String data, final String mimeType, final String encoding, final String historyUrl) {
        Logger.d("SwrveNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SwrveNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");

        // If network is not enabled - do nothing
        if (NetworkBridge.isNetworkEnabled("com.swrve")) {
            // The base URL, data and the WebView's toString() are passed on before loading; the
            // plain loadData bridge makes no such call.
            CreativeInfoManager.a(baseUrl, data, webView.toString(), "com.swrve");
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }
}
