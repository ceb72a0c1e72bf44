// Stand-in for the SafeDK runtime's network gate and monitor: every SDK may use the network; nothing is recorded.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.internal.f;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkBridge {

    /** The monitored input stream of each open connection. */
    public static final Map<HttpURLConnection, f> b = new ConcurrentHashMap<>();

    public static boolean isNetworkEnabled(String sdkPackage) {
        return true;
    }

    public static void monitorRequest(String sdkPackage, long startMillis, String url) {
    }

    public static void logWebviewLoadURLRequest(WebView webView, String url) {
    }

    public static void logWebviewPageFinished(WebView webView, String url, String sdkPackage) {
    }
}
