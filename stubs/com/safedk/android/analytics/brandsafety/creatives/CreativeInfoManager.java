// Stand-in for the SafeDK runtime's creative tracking: streams pass through unchanged, nothing is recorded.
package com.safedk.android.analytics.brandsafety.creatives;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class CreativeInfoManager {

    public static FileOutputStream a(String sdkPackage, String path, FileOutputStream stream) {
        return stream;
    }

    public static void a(String sdkPackage, FileInputStream stream, String path) {
    }

    public static InputStream a(String sdkPackage, String url, InputStream stream, Map<String, List<String>> headers) {
        return stream;
    }

    public static OutputStream a(String sdkPackage, String url, OutputStream stream) {
        return stream;
    }

    public static void a(String sdkPackage, String url) {
    }

    public static void a(String baseUrl, String data, String webView, String sdkPackage) {
    }
}
