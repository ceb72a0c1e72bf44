/*
 * Gates an SDK's network calls behind one switch: each static method wraps one platform call,
 * takes the receiver first, and runs it only while NetworkBridge.isNetworkEnabled returns true for
 * the single package string used throughout. On denial, ConnectivityManager and NetworkInfo
 * queries return null, false or empty arrays, connection, stream and socket methods throw
 * IOException, and the WebView and disconnect methods do nothing. The connect, stream and
 * response-code methods time themselves and report the URL and start time to
 * NetworkBridge.monitorRequest only after the underlying call returns, so a call that throws is
 * never reported. When an HttpURLConnection yields an f stream, urlConnectionGetInputStream stores
 * the pair in NetworkBridge.b, and httpUrlConnectionDisconnect later removes it by the same
 * connection key.
 */
package com.safedk.android.internal.partials;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.g;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;

/**
 * Provides access to the network module for libs
 */
public class Yodo1SDKNetworkBridge {

    // ConnectivityManager

    public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager targetInstance) {
        // Every method logs its own JVM signature, then checks NetworkBridge for
        // "com.drateno.android.sdk" before touching the platform API.
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.getActiveNetworkInfo();
        }

        // Null is also the platform's answer when no network is active, so callers' existing null
        // check treats denial as being offline.
        return null;
    }

    public static NetworkInfo[] connectivityManagerGetAllNetworkInfo(ConnectivityManager targetInstance) {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->connectivityManagerGetAllNetworkInfo(Landroid/net/ConnectivityManager;)[Landroid/net/NetworkInfo;");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.getAllNetworkInfo();
        }

        // An empty array rather than null lets loops over the result run zero times instead of
        // failing.
        return new NetworkInfo[0];
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Network[] connectivityManagerGetAllNetworks(ConnectivityManager targetInstance) {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->connectivityManagerGetAllNetworks(Landroid/net/ConnectivityManager;)[Landroid/net/Network;");

        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.getAllNetworks();
        }

        return new Network[0];
    }

    public static NetworkInfo connectivityManagerGetNetworkInfo(ConnectivityManager targetInstance, int networkType) {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->connectivityManagerGetNetworkInfo(Landroid/net/ConnectivityManager;I)Landroid/net/NetworkInfo;");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.getNetworkInfo(networkType);
        }

        // Null is also what getNetworkInfo returns for a network type the device does not support,
        // so denial looks like an absent network.
        return null;
    }

    /**
     * The same API-level rule as getAllNetworks applies, because the Network class and this
     * overload exist only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static NetworkInfo connectivityManagerGetNetworkInfo(ConnectivityManager targetInstance, Network network) {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->connectivityManagerGetNetworkInfo(Landroid/net/ConnectivityManager;Landroid/net/Network;)Landroid/net/NetworkInfo;");

        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.getNetworkInfo(network);
        }

        return null;
    }

    // NetworkInfo

    public static boolean networkInfoIsAvailable(NetworkInfo targetInstance) {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->networkInfoIsAvailable(Landroid/net/NetworkInfo;)Z");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.isAvailable();
        }

        // False makes a caller treat the network as unavailable, without touching the NetworkInfo
        // object.
        return false;
    }

    public static boolean networkInfoIsConnected(NetworkInfo targetInstance) {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->networkInfoIsConnected(Landroid/net/NetworkInfo;)Z");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.isConnected();
        }

        return false;
    }

    // URL
    public static URLConnection urlOpenConnection(URL targetInstance) throws IOException {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.openConnection();
        }

        // Throwing rather than returning null means no connection object reaches the other bridged
        // methods while access is off.
        throw new IOException("Network access denied.");
    }

    public static URLConnection urlOpenConnection(URL targetInstance, Proxy proxy) throws IOException {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->urlOpenConnection(Ljava/net/URL;Ljava/net/Proxy;)Ljava/net/URLConnection;");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.openConnection(proxy);
        }

        throw new IOException("Network access denied.");
    }

    // URLConnection

    public static void urlConnectionConnect(URLConnection targetInstance) throws IOException {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");
        if (!NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            throw new IOException("Network access denied.");
        }

        // The start time is taken before connect so that monitorRequest receives the moment the
        // attempt began; if connect throws, the exception escapes and nothing is reported.
        long startTime = System.currentTimeMillis();

        targetInstance.connect();
        NetworkBridge.monitorRequest("com.drateno.android.sdk", startTime, targetInstance.getURL().toString());
    }

    public static InputStream urlConnectionGetInputStream(URLConnection targetInstance) throws IOException {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        if (!NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            throw new IOException("Network access denied.");
        }
        long startTime = System.currentTimeMillis();

        String requestUrl = targetInstance.getURL().toString();
        // Header fields are read first, and on an HTTP connection reading them sends the request,
        // so the input stream below comes from a connection that has already been made.
        Map<String, List<String>> headerFields = targetInstance.getHeaderFields();
        // Arguments are evaluated left to right, so the raw stream is opened after requestUrl and
        // headerFields have been taken; the caller gets what CreativeInfoManager.a returns, not
        // necessarily the raw stream.
        InputStream in = CreativeInfoManager.a("com.drateno.android.sdk", requestUrl, targetInstance.getInputStream(), headerFields);

        // Reporting happens after the stream is obtained, so the span from startTime covers
        // sending the request, reading headers and opening the body, but none of the reads the
        // caller does later.
        NetworkBridge.monitorRequest("com.drateno.android.sdk", startTime, requestUrl);
        // Only an HttpURLConnection whose returned stream is an f is recorded; any other
        // connection or stream type skips the map, so a later disconnect finds nothing for it.
        if (targetInstance instanceof HttpURLConnection && in instanceof f) {
            Logger.d("SafeDKNetwork", "following HttpURLConnection:" + targetInstance + " and stream: " + in);
            f safeDKInputStream = (f) in;
            HttpURLConnection urlConnection = (HttpURLConnection) targetInstance;
            // The connection is the key, and httpUrlConnectionDisconnect removes the entry with
            // the same key and then calls a() on the stream.
            NetworkBridge.b.put(urlConnection, safeDKInputStream);
            safeDKInputStream.a(urlConnection);

        }

        return in;
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection targetInstance) throws IOException {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");

        if (!NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            throw new IOException("Network access denied.");
        }

        long startTime = System.currentTimeMillis();
        ((Boolean) g.a(targetInstance, "connected")).booleanValue();
        // The raw output stream is obtained before the URL is read and before
        // CreativeInfoManager.a is called, and the caller then writes to whatever that call
        // returns.
        OutputStream os = targetInstance.getOutputStream();
        String safedkUrl = targetInstance.getURL().toString();
        OutputStream safeDKStream = CreativeInfoManager.a("com.drateno.android.sdk", safedkUrl, os);

        // The report covers only opening the output stream; bytes the caller writes later are
        // outside the timed span.
        NetworkBridge.monitorRequest("com.drateno.android.sdk", startTime, safedkUrl);
        return safeDKStream;
    }

    // HttpURLConnection

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection targetInstance) throws IOException {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");

        if (!NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            throw new IOException("Network access denied.");
        }
        long startTime = System.currentTimeMillis();
        // getResponseCode sends the request and reads the status line if that has not happened
        // yet, so the span from startTime can cover the whole round trip; it returns -1 when the
        // response is not valid HTTP.
        int responseCode = targetInstance.getResponseCode();
        String safedkUrl = targetInstance.getURL().toString();
        NetworkBridge.monitorRequest("com.drateno.android.sdk", startTime, safedkUrl);
        // CreativeInfoManager.a is reached only after a response code has been obtained, so a
        // request that throws never gets here.
        CreativeInfoManager.a("com.drateno.android.sdk", safedkUrl);
        return responseCode;
    }

    public static void httpUrlConnectionDisconnect(HttpURLConnection targetInstance) {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
        // With access off nothing happens at all: disconnect is not called, and any entry for this
        // connection stays in NetworkBridge.b.
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            // Catching every Throwable from the map removal and from stream.a() ensures that a
            // failure there cannot stop targetInstance.disconnect() from running below.
            try {
                // remove both returns the stream and drops the entry, so a second disconnect on
                // the same connection gets null and skips stream.a().
                f stream = NetworkBridge.b.remove(targetInstance);
                if (stream != null) {
                    stream.a();
                }
            } catch (Throwable e) {
                // ignored
            }

            targetInstance.disconnect();
        }
    }

    // SocketFactory

    public static Socket socketFactoryCreateSocket(SocketFactory targetInstance) throws IOException {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;)Ljava/net/Socket;");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.createSocket();
        }

        // The socket overloads throw an IOException whose message has no trailing period, and none
        // of them reports to monitorRequest.
        throw new IOException("Network access denied");
    }

    public static Socket socketFactoryCreateSocket(SocketFactory targetInstance, String host, int port) throws IOException {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/lang/String;I)Ljava/net/Socket;");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.createSocket(host, port);
        }

        throw new IOException("Network access denied");
    }

    public static Socket socketFactoryCreateSocket(SocketFactory targetInstance, InetAddress host, int port) throws IOException {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/net/InetAddress;I)Ljava/net/Socket;");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.createSocket(host, port);
        }

        throw new IOException("Network access denied");
    }

    /**
     * This overload and the String-host one below also bind the socket to localHost and localPort,
     * with the binding done by the factory after the access check.
     */
    public static Socket socketFactoryCreateSocket(SocketFactory targetInstance, InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/net/InetAddress;ILjava/net/InetAddress;I)Ljava/net/Socket;");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.createSocket(host, port, localHost, localPort);
        }

        throw new IOException("Network access denied");
    }

    public static Socket socketFactoryCreateSocket(SocketFactory targetInstance, String host, int port, InetAddress localHost, int localPort) throws IOException {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/lang/String;ILjava/net/InetAddress;I)Ljava/net/Socket;");
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            return targetInstance.createSocket(host, port, localHost, localPort);
        }

        throw new IOException("Network access denied");
    }

    // WebView

    public static void webviewLoadUrl(WebView targetInstance, String url) {
        Logger.d("Yodo1SDKNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/Yodo1SDKNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
        // On denial this returns quietly without an exception, because loadUrl reports nothing to
        // its caller; the page simply never loads.
        if (NetworkBridge.isNetworkEnabled("com.drateno.android.sdk")) {
            Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url);
            // The request is logged before loadUrl, which returns before the page has loaded, so
            // the log entry comes first whatever happens to the load.
            NetworkBridge.logWebviewLoadURLRequest(targetInstance,url);
            targetInstance.loadUrl(url);
        }
    }

}
