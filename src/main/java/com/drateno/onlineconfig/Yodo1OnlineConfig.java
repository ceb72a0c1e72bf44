/*
 * Keeps a process-wide copy of the game's online parameters. init stores the app key and sets up
 * the HTTP manager. getOnlineConfig then sends the key as app_key, and a good answer replaces the
 * whole parameter map before the listener hears code 0. hasData and getConfigParam read that map
 * under the same lock, so callers on other threads see either the old set or the new one, never a
 * mix.
 */
package com.drateno.onlineconfig;

import android.content.Context;

import com.drateno.android.ops.net.HttpStringListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The game's online parameters, fetched from the online-config service for the app key given at init.
 * The service answers {"error_code":0,"data":{"key":"value",...}}.
 */
public class Yodo1OnlineConfig {

    public static final String URL = "https://online-config.example/v1/config";

    /** The fetch was asked for before init. */
    public static final int CODE_NOT_INITIALIZED = -1;

    private static final Yodo1OnlineConfig instance = new Yodo1OnlineConfig();

    /**
     * Guarded by its own monitor, which also guards hasData.
     */
    private final Map<String, String> params = new HashMap<>();
    private String appKey;
    /**
     * Stays true once any fetch has succeeded; a later failed fetch leaves the previous parameters
     * in place.
     */
    private boolean hasData;

    private Yodo1OnlineConfig() {
    }

    public static Yodo1OnlineConfig getInstance() {
        return instance;
    }

    public void init(Context context, String appKey) {
        this.appKey = appKey;
        // Passes on the application context, so the manager holds no activity.
        Yodo1HttpManage.getInstance().initHttp(context.getApplicationContext());
    }

    /** Fetches the parameters; the listener hears 0 and their JSON, or the error code (HTTP status, 0 for none). */
    public void getOnlineConfig(final Yodo1OnlineConfigListener listener) {
        if (appKey == null) {
            YLog.e("[Yodo1OnlineConfig] getOnlineConfig before init");
            if (listener != null) {
                listener.getDataFinish(CODE_NOT_INITIALIZED, null);
            }
            return;
        }
        Map<String, String> query = new HashMap<>();
        query.put("app_key", appKey);
        Yodo1HttpManage.getInstance().get(URL, query, new HttpStringListener() {
            @Override
            public void onSuccess(int statusCode, String rawJson, JSONObject response) {
                int errorCode = response.optInt("error_code", 0);
                JSONObject data = response.optJSONObject("data");
                if (errorCode != 0 || data == null) {
                    YLog.e("[Yodo1OnlineConfig] no parameters, error_code: " + errorCode);
                    if (listener != null) {
                        // The service's own error code wins. When that code is 0 but data is
                        // missing, the HTTP status is reported instead, for example 200.
                        listener.getDataFinish(errorCode != 0 ? errorCode : statusCode, null);
                    }
                    return;
                }
                synchronized (params) {
                    // Cleared first, so keys the service dropped do not linger.
                    params.clear();
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // optString turns numbers and booleans into text, so every value is stored
                        // as a string.
                        params.put(key, data.optString(key));
                    }
                    hasData = true;
                }
                if (listener != null) {
                    listener.getDataFinish(0, data.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                YLog.e("[Yodo1OnlineConfig] fetch failed, status: " + statusCode);
                if (listener != null) {
                    listener.getDataFinish(statusCode, null);
                }
            }
        });
    }

    public boolean hasData() {
        synchronized (params) {
            return hasData;
        }
    }

    /** The parameter's value, or the default when the service did not give it. */
    public String getConfigParam(String key, String defValue) {
        synchronized (params) {
            String value = params.get(key);
            // Before any successful fetch the map is empty, so every key gives defValue.
            return value == null ? defValue : value;
        }
    }
}
