/*
 * Bridge for Unity: each public static method takes plain values from the game script and calls
 * the matching Yodo1Analytics method. Along the way it turns JSON attribute text into a map and
 * numeric text into a boxed number. Conversion failures are logged. A bad attribute map still
 * sends the event with no attributes, while a bad number drops the call.
 */
package com.drateno.analytics.unity;

import android.app.Activity;

import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.function.Function;

/**
 * Analytics as Unity sends it: strings (JSON for attribute maps, text for numbers), turned into Yodo1Analytics calls.
 * Calls that need a Context use the Unity player's activity.
 */
public class UnityYodo1Analytics {

    private static final String TAG = "[UnityYodo1Analytics] ";

    /** Starts analytics on the game's activity; the init JSON's appKey goes with it. */
    public static void initSDK(Activity activity, String initJson) {
        // Without an activity nothing is started, and the caller gets no error, only a log line.
        if (activity == null) {
            YLog.e(TAG + "initSDK: no activity, analytics not started");
            return;
        }
        // Start-up goes ahead even when the JSON cannot be read, with appKey left empty; optString
        // also gives an empty value when the key is absent.
        String appKey = "";
        try {
            appKey = new JSONObject(initJson).optString("appKey");
        } catch (JSONException e) {
            YLog.e(TAG + "initSDK: init JSON not read: " + e.getMessage());
        }
        Yodo1Analytics.initSDK(activity, appKey);
    }

    /** The JSON object's entries as a map; an empty or unreadable text gives an empty map. */
    private static HashMap<String, Object> toMap(String json) {
        // For example, {"level":3,"mode":"hard"} gives {level=3, mode=hard}. Values keep the type
        // JSONObject read them as, so nested objects and arrays stay JSONObject and JSONArray.
        HashMap<String, Object> map = new HashMap<>();
        // Null, empty or whitespace-only text gives an empty map without a log line.
        if (json == null || json.trim().isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            // Text that is not a JSON object leaves the map empty, because the object fails to
            // build before any entry is put; the caller still sends its event.
            YLog.e(TAG + "attributes not read: " + json);
        }
        return map;
    }

    public static void onMissionBegion(String missionId) {
        Yodo1Analytics.onMissionBegion(missionId);
    }

    public static void onMissionCompleted(String missionId) {
        Yodo1Analytics.onMissionCompleted(missionId);
    }

    public static void onMissionFailed(String missionId, String cause) {
        Yodo1Analytics.onMissionFailed(missionId, cause);
    }

    public static void onCustomEvent(String eventId, String kvJson) {
        // Each event gets a freshly built map, so an adapter that keeps the map never sees a later
        // call's values.
        Yodo1Analytics.onCustomEvent(eventId, toMap(kvJson));
    }

    public static void onCustomEventAppsflyer(String eventId, String kvJson) {
        Yodo1Analytics.onCustomEventAppsflyer(eventId, toMap(kvJson));
    }

    public static void onCustomEventSwrve(String eventId, String kvJson) {
        Yodo1Analytics.onCustomEventSwrve(eventId, toMap(kvJson));
    }

    public static void onUserUpdateSwrve(String kvJson) {
        Yodo1Analytics.onUserUpdateSwrve(toMap(kvJson));
    }

    /**
     * Passed straight through, with no checks: the amounts stay doubles and payType stays an int.
     */
    public static void onChargeRequest(String orderId, String product, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, int payType) {
        Yodo1Analytics.onChargeRequest(orderId, product, currencyAmount, currencyType, virtualCurrencyAmount, payType);
    }

    public static void onChargeSuccess(String orderId) {
        Yodo1Analytics.onChargeSuccess(orderId);
    }

    public static void onChargeFail(String orderId) {
        Yodo1Analytics.onChargeFail(orderId);
    }

    public static void onPurchase(String item, int number, double price) {
        Yodo1Analytics.onPurchase(item, number, price);
    }

    public static void onUseItem(String item, int number, double price) {
        Yodo1Analytics.onUseItem(item, number, price);
    }

    public static void onReward(double amount, int type, String reason) {
        Yodo1Analytics.onReward(amount, type, reason);
    }

    public static void createRole(String roleName) {
        Yodo1Analytics.createRole(roleName);
    }

    public static void setPlayerLevel(int level) {
        Yodo1Analytics.setPlayerLevel(level);
    }

    public static void onValidateInAppPurchase(String publicKey, String signature, String purchaseData,
                                               String productId, String currency) {
        Yodo1Analytics.onValidateInAppPurchase(publicKey, signature, purchaseData, productId, currency);
    }

    public static void onTrack(String eventName) {
        Yodo1Analytics.onTrack(UnityYodo1SDK.getActivity(), eventName);
    }

    public static void submitTrack(String eventName) {
        Yodo1Analytics.submitTrack(UnityYodo1SDK.getActivity(), eventName);
    }

    /** Numbers come as text; one that does not read as its type is dropped with a log line. */
    private static Object number(String text, Function<String, Object> parse) {
        try {
            return parse.apply(text);
        } catch (RuntimeException e) {
            YLog.e(TAG + "not a number: " + text);
            return null;
        }
    }

    /**
     * The value stays text here, unlike in the typed variants below.
     */
    public static void saveTrackWithEventName(String eventName, String property, String value) {
        Yodo1Analytics.saveTrack(eventName, property, value);
    }

    public static void saveTrackWithEventNameIntValue(String eventName, String property, String value) {
        // The boxed Integer is passed on, so the adapters receive a number, not text. A null
        // result means the text was not an int, and nothing is tracked.
        Object number = number(value, Integer::valueOf);
        if (number != null) Yodo1Analytics.saveTrack(eventName, property, number);
    }

    public static void saveTrackWithEventNameFloatValue(String eventName, String property, String value) {
        Object number = number(value, Float::valueOf);
        if (number != null) Yodo1Analytics.saveTrack(eventName, property, number);
    }

    public static void saveTrackWithEventNameDoubleValue(String eventName, String property, String value) {
        Object number = number(value, Double::valueOf);
        if (number != null) Yodo1Analytics.saveTrack(eventName, property, number);
    }

    public static void onRegisterSuperProperty(String key, String value) {
        Yodo1Analytics.onRegisterSuperProperty(UnityYodo1SDK.getActivity(), key, value);
    }

    public static void onRegisterSuperPropertyWithIntValue(String key, String value) {
        // The same rule as the saveTrack variants applies: a value that does not parse registers
        // nothing.
        Object number = number(value, Integer::valueOf);
        if (number != null) Yodo1Analytics.onRegisterSuperProperty(UnityYodo1SDK.getActivity(), key, number);
    }

    public static void onRegisterSuperPropertyWithFloatValue(String key, String value) {
        Object number = number(value, Float::valueOf);
        if (number != null) Yodo1Analytics.onRegisterSuperProperty(UnityYodo1SDK.getActivity(), key, number);
    }

    public static void onRegisterSuperPropertyWithDoubleValue(String key, String value) {
        Object number = number(value, Double::valueOf);
        if (number != null) Yodo1Analytics.onRegisterSuperProperty(UnityYodo1SDK.getActivity(), key, number);
    }

    public static void onUnregisterSuperProperty(String key) {
        Yodo1Analytics.onUnregisterSuperProperty(UnityYodo1SDK.getActivity(), key);
    }

    public static void onClearSuperProperties() {
        Yodo1Analytics.onClearSuperProperties(UnityYodo1SDK.getActivity());
    }

    /**
     * Returns whatever Yodo1Analytics gives, unchanged.
     */
    public static String onGetSuperProperty(String key) {
        return Yodo1Analytics.onGetSuperProperty(UnityYodo1SDK.getActivity(), key);
    }

    public static String onGetSuperPropertys() {
        return Yodo1Analytics.onGetSuperPropertys(UnityYodo1SDK.getActivity());
    }

    /**
     * Dimension values are passed on as given; nothing here checks them against the allowed lists.
     */
    public static void onSetGACustomDimension01(String value) {
        Yodo1Analytics.setCustomDimension01(value);
    }

    public static void onSetGACustomDimension02(String value) {
        Yodo1Analytics.setCustomDimension02(value);
    }

    public static void onSetGACustomDimension03(String value) {
        Yodo1Analytics.setCustomDimension03(value);
    }
}
