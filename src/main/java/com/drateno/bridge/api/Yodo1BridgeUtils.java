/*
 * Shared helpers for bridge code: debug logging under one tag, and replies to Unity that are
 * logged before being sent.
 */
package com.drateno.bridge.api;

import android.util.Log;

import com.drateno.mas.bridge.utils.UnityYodo1Tools;

/**
 * What the bridge implementations use to log and to answer Unity.
 */
public class Yodo1BridgeUtils {

    private static final String TAG = "[Yodo1Bridge]";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void sendMessage(String gameObject, String callbackName, String json) {
        // Logging first means every reply appears in the log even if the send then throws.
        log("sendMessage " + gameObject + "." + callbackName + ": " + json);
        UnityYodo1Tools.unitySendMessage(gameObject, callbackName, json);
    }
}
