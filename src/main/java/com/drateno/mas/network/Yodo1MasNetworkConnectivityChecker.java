package com.drateno.mas.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.drateno.mas.ExceptionLogger;
import com.drateno.mas.helper.Yodo1MasRegionDetailHelper;
import com.drateno.mas.helper.model.Yodo1MasRegionDetail;
import com.drateno.mas.utils.Yodo1MasUtils;
import com.drateno.nohttp.URLConnectionNetworkExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network Connectivity Checker
 * <p>
 * Provides HTTP GET-based network reachability detection with automatic
 * URL selection strategy based on the user's game localization configuration
 * (GP channel or non-GP channel) and optionally the user's current country/region.
 */
public class Yodo1MasNetworkConnectivityChecker {

    private static final String TAG = "[Yodo1MasNetworkConnectivityChecker]";

    /**
     * Network check result values.
     */
    public static final String RESULT_REACHABLE = "reachable";
    public static final String RESULT_UNREACHABLE = "unreachable";
    public static final String RESULT_TIMEOUT = "timeout";
    public static final String RESULT_UNKNOWN = "unknown";

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully
     * constructed object visible to threads that skip the lock.
     */
    private static volatile Yodo1MasNetworkConnectivityChecker instance;

    /**
     * Check result callback.
     */
    public interface Callback {
        /**
         * Called when the network check completes.
         *
         * @param result One of: reachable, unreachable, timeout
         */
        void onResult(String result);
    }

    /**
     * Default URLs for Google Play (GP) channel.
     * Uses Google's well-known endpoints that return 204 No Content.
     */
    private static final String[] GP_DEFAULT_URLS = {
            "https://connectivitycheck.gstatic.com/generate_204",
            "https://www.google.com/generate_204",
            "https://clients3.google.com/generate_204",
    };

    /**
     * Default URLs for non-GP (Chinese) channel.
     * Uses widely accessible endpoints in mainland China as fallback.
     */
    private static final String[] CN_DEFAULT_URLS = {
            "https://connect.rom.miui.com/generate_204",
            "https://connectivitycheck.platform.hicloud.com/generate_204",
            "https://www.msftconnecttest.com/connecttest.txt",
            "https://www.baidu.com",
    };

    /**
     * Per-country URL overrides. When the country code matches, these URLs
     * are prepended (checked first) before the default channel URLs.
     */
    private static final Map<String, String[]> COUNTRY_SPECIFIC_URLS = new HashMap<>();

    /**
     * Connect and read timeouts are each applied to every URL separately, so a cellular check over
     * the three GP URLs could take up to 3 × (5000 + 5000) ms when every attempt stalls short of
     * timing out, but the first SocketTimeoutException ends the whole check.
     */
    private static final int TIMEOUT_WIFI_MS = 2000;
    private static final int TIMEOUT_CELLULAR_MS = 5000;

    /**
     * A single worker thread runs at most one check at a time, and coalescing keeps later requests
     * from queuing extra checks behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Request coalescing: avoid parallel checks
    private final Object coalesceLock = new Object();
    /**
     * Guarded by coalesceLock when read or written together with pendingCallbacks; the flag and
     * the list must change in the same synchronized block or a callback could be added after the
     * list was drained and never be called.
     */
    private volatile boolean checkInProgress = false;
    private final List<Callback> pendingCallbacks = new ArrayList<>();

    // Country-specific extra URLs
    static {
        // Keys must be upper case because getUrlsForRegion upper-cases the country code with
        // Locale.US before the lookup.
        COUNTRY_SPECIFIC_URLS.put("IN", new String[]{"https://www.google.co.in"});
        COUNTRY_SPECIFIC_URLS.put("ID", new String[]{"https://www.google.co.id"});
        COUNTRY_SPECIFIC_URLS.put("BR", new String[]{"https://www.google.com.br"});
        COUNTRY_SPECIFIC_URLS.put("CU", new String[]{"https://www.etecsa.cu"});
        COUNTRY_SPECIFIC_URLS.put("RU", new String[]{"https://ya.ru", "https://yandex.ru"});
        COUNTRY_SPECIFIC_URLS.put("JP", new String[]{"https://www.google.co.jp"});
        COUNTRY_SPECIFIC_URLS.put("DE", new String[]{"https://www.google.de"});
    }

    private Yodo1MasNetworkConnectivityChecker() {
    }

    public static Yodo1MasNetworkConnectivityChecker getInstance() {
        if (instance == null) {
            synchronized (Yodo1MasNetworkConnectivityChecker.class) {
                if (instance == null) {
                    instance = new Yodo1MasNetworkConnectivityChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Asynchronously check network connectivity.
     * Results are delivered on the main thread via the callback.
     *
     * @param context  app/application context
     * @param callback result callback, delivered on main thread
     */
    public void check(Context context, Callback callback) {
        // A null context, or one whose application context is null, still gets a callback on the
        // main thread, so callers can count on exactly one onResult call per check call.
        Context appCtx = (context != null) ? context.getApplicationContext() : null;
        if (appCtx == null) {
            mainHandler.post(() -> {
                try {
                    callback.onResult(RESULT_UNREACHABLE);
                } catch (Exception e) {
                    ExceptionLogger.log(e, new StringBuilder("Callback onResult exception: "), TAG);
                }
            });
            return;
        }

        // Request coalescing: avoid parallel checks
        synchronized (coalesceLock) {
            // While a check is running, this callback joins the pending list and gets the same
            // result as that check instead of starting a new request.
            if (checkInProgress) {
                pendingCallbacks.add(callback);
                return;
            }
            checkInProgress = true;
        }

        final Context finalCtx = appCtx;
        executor.execute(() -> {
            String result;
            try {
                // Any unexpected exception is reported as unreachable so the coalescing state
                // below is always reset; otherwise checkInProgress would stay true and every later
                // caller would wait forever.
                result = performCheck(finalCtx);
            } catch (Exception e) {
                ExceptionLogger.log(e, new StringBuilder("Network check exception: "), TAG);
                result = RESULT_UNREACHABLE;
            }

            // Dispatch to main thread & notify coalesced callbacks
            final String finalResult = result;
            ArrayList<Callback> allCallbacks;
            synchronized (coalesceLock) {
                // The callbacks are copied and the flag cleared under the lock, but they are
                // invoked outside it, so a callback that calls check again starts a fresh check
                // instead of deadlocking or joining this finished one.
                allCallbacks = new ArrayList<>(1 + pendingCallbacks.size());
                allCallbacks.add(callback);
                allCallbacks.addAll(pendingCallbacks);
                pendingCallbacks.clear();
                checkInProgress = false;
            }
            for (Callback cb : allCallbacks) {
                // Each callback is posted on its own and wrapped in try/catch, so one throwing
                // callback does not stop the others from being notified.
                mainHandler.post(() -> {
                    try {
                        cb.onResult(finalResult);
                    } catch (Exception e) {
                        ExceptionLogger.log(e, new StringBuilder("Callback onResult exception: "), TAG);
                    }
                });
            }
        });
    }

    /**
     * Core check logic executed on background thread.
     *
     * @return one of: reachable, unreachable, timeout
     */
    private String performCheck(Context context) {
        // 1. Check if any network is available
        NetworkInfo netInfo = getActiveNetworkInfo(context);
        // With no connected active network, the check returns at once without any HTTP attempt.
        if (netInfo == null || !netInfo.isConnected()) {
            return RESULT_UNREACHABLE;
        }

        // 2. Determine timeout based on network type
        boolean isWifi = netInfo.getType() == ConnectivityManager.TYPE_WIFI;
        // Any non-WiFi type, including ethernet, gets the longer cellular timeout.
        int timeout = isWifi ? TIMEOUT_WIFI_MS : TIMEOUT_CELLULAR_MS;

        // 3. Determine URL list based on GP channel or non-GP
        List<String> urls = getUrlsForRegion(context);

        // 4. Iterate over URLs: return on first HTTP 2xx/3xx
        for (String url : urls) {
            // Order matters: country-specific URLs come first, and a timeout on any URL stops the
            // loop, so later URLs are never tried after a timeout.
            int result = checkUrl(url, timeout);
            if (result == 0) {
                return RESULT_REACHABLE; // HTTP 2xx/3xx response
            } else if (result == 1) {
                return RESULT_TIMEOUT;   // Socket timeout
            }
            // result == -1 means connection refused/DNS failure, try next URL
        }

        return RESULT_UNREACHABLE;
    }

    /**
     * Check a single URL with GET request.
     *
     * @return 0 = HTTP 2xx/3xx success, 1 = timeout, -1 = failed (connection refused, DNS, etc.)
     */
    private int checkUrl(String urlStr, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            urlStr = URLConnectionNetworkExecutor.route(urlStr);
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            // Redirects are followed only within the same protocol by HttpURLConnection, so a 3xx
            // that stays unresolved still counts as success because the range below takes 200 to
            // 399.
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "MAS-SDK-ConnectivityCheck/1.0");

            int responseCode = conn.getResponseCode();
            // 204 from generate_204 endpoints and 200 from ordinary pages both count as reachable;
            // 4xx and 5xx still show the network works but are treated as a failure for this URL.
            boolean success = responseCode >= 200 && responseCode < 400;
            if (!success) {
                // Consume error stream to release the connection
                consumeStream(conn.getErrorStream());
            }
            return success ? 0 : -1;

        } catch (SocketTimeoutException e) {
            // Covers both the connect timeout and the read timeout.
            return 1; // timeout
        } catch (IOException e) {
            return -1; // other IO failure
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                return cm.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("getActiveNetworkInfo error: "), TAG);
        }
        return null;
    }

    /**
     * Build the ordered URL list based on GP channel or non-GP.
     * <p>
     * The default URLs of the channel (GP or CN) are used, and country-specific
     * URLs (if any) are placed in front of them.
     */
    private List<String> getUrlsForRegion(Context context) {
        // Picks the whole default list: GP or CN URLs are never mixed in one check.
        boolean isGP = Yodo1MasUtils.isAreaGP(context);
        List<String> urls = new ArrayList<>();

        if (isGP) {
            Collections.addAll(urls, GP_DEFAULT_URLS);
        } else {
            Collections.addAll(urls, CN_DEFAULT_URLS);
        }

        // Insert country-specific URLs at the front of the list
        String countryCode = getCountryCode(context);
        if (!TextUtils.isEmpty(countryCode)) {
            String upperCode = countryCode.toUpperCase(Locale.US);
            if (COUNTRY_SPECIFIC_URLS.containsKey(upperCode)) {
                // Inserted at index 0 in their own order, so for "RU" on GP the order is ya.ru,
                // yandex.ru, then the three GP defaults.
                urls.addAll(0, Arrays.asList(COUNTRY_SPECIFIC_URLS.get(upperCode)));
            }
        }

        return urls;
    }

    private String getCountryCode(Context context) {
        try {
            Yodo1MasRegionDetail detail = Yodo1MasRegionDetailHelper.getInstance().getRegionDetail();
            if (detail != null && !TextUtils.isEmpty(detail.countryCode)
                    && !"unknown".equals(detail.countryCode)) {
                return detail.countryCode;
            }
        } catch (Exception ignored) {
        }
        // Fallback: use system locale
        try {
            LocaleListCompat localeList = ConfigurationCompat.getLocales(
                    context.getResources().getConfiguration());
            Locale locale = localeList.isEmpty() ? null : localeList.get(0);
            if (locale == null) {
                locale = Locale.getDefault();
            }
            // The locale's country can be an empty string, for example for a language-only locale;
            // the caller then adds no country URLs.
            return (locale != null) ? locale.getCountry() : "";
        } catch (Exception ignored) {
            // If reading the configuration throws, the process default locale is used instead.
            return Locale.getDefault().getCountry();
        }
    }

    /**
     * Safely consume an InputStream to release the connection.
     */
    private void consumeStream(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            byte[] buffer = new byte[256];
            // The error body is read to the end and closed before disconnect; its contents are
            // discarded.
            while (stream.read(buffer) != -1) {
                // discard
            }
        } catch (IOException ignored) {
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
