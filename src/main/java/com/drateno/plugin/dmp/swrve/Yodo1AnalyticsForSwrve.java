/*
 * Plugs Swrve analytics into the AdapterAnalyzeBase callbacks. onCreateApplication creates the SDK
 * instance once, using an app id and API key read from basic config. The other callbacks then
 * report user attributes, events and purchases to SwrveSDK. Property maps with object values are
 * flattened to string maps first, and null values are sent as empty strings. The per-activity
 * lifecycle hooks do nothing.
 */
package com.drateno.plugin.dmp.swrve;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.swrve.sdk.Swrve;
import com.swrve.sdk.SwrveSDK;
import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.config.SwrveStack;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1AnalyticsForSwrve extends AdapterAnalyzeBase {

    private final static String KEY_APP_ID = "dmp_key_swrve_appId";
    private final static String KEY_API_KEY = "dmp_key_swrve_apiKey";
    private final static String TAG = "[Yodo1AnalyticsForSwrve] ";

    @Override
    public String getAnalyzeCode() {
        return "Swrve";
    }

    @Override
    public String getSdkVersion() {
        return Swrve.getVersion();
    }

    @Override
    public String getAdapterVersion() {
        return "7.1.0.1";
    }

    @Override
    public void onUserUpdateSwrve(HashMap<String, Object> userData) {
        YLog.d(TAG + "onUserUpdateSwrve");
        // A null or empty map skips the call entirely. Otherwise each value is converted with
        // toString, e.g. {level: 5, name: null} is sent as {level: "5", name: ""}.
        if (userData != null && !userData.isEmpty()) {
            HashMap<String, String> properties = new HashMap<>();
            Iterator<Map.Entry<String, Object>> entries = userData.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                String value = entry.getValue() != null ? entry.getValue().toString() : "";
                properties.put(entry.getKey(), value);
            }
            SwrveSDK.userUpdate(properties);
        }
    }

    @Override
    public void onEventSwrve(Context context, String eventName, HashMap<String, Object> params) {
        YLog.d(TAG + "onEventSwrve，eventId = " + eventName);
        // With no parameters, the event is sent by name alone.
        if (params == null || params.isEmpty()) {
            SwrveSDK.event(eventName);
        } else {
            HashMap<String, String> properties = new HashMap<>();
            Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                String value = entry.getValue() != null ? entry.getValue().toString() : "";
                properties.put(entry.getKey(), value);
            }
            if (properties.isEmpty()) {
                SwrveSDK.event(eventName);
            } else {
                SwrveSDK.event(eventName, properties);
            }
        }
    }

    @Override
    public void onValidateInAppPurchase(Context context, String key, String sign, String getjar_data, String price, String currencyType, HashMap<String, String> props) {
        YLog.d(TAG + "onValidateInAppPurchase," + " publicKey: " + key + ", signature: " + sign + ", price: " + price + ", currency: " + currencyType);
        // Nothing is reported without receipt data, because the product id is read from it.
        if (TextUtils.isEmpty(getjar_data)) {
            return;
        }
        // productId stays empty if the data is not valid JSON or has no productId field, and the
        // purchase is then dropped at the next check.
        String productId = "";
        try {
            JSONObject jsonObject = new JSONObject(getjar_data);
            if (jsonObject.has("productId")) {
                productId = jsonObject.getString("productId");
            }
        } catch (JSONException e) {
        }

        if (TextUtils.isEmpty(productId)) return;
        // price must be a decimal string, e.g. "0.99" becomes 0.99. The raw receipt data and the
        // signature go to Swrve along with it.
        SwrveSDK.iapPlay(productId, Double.parseDouble(price), currencyType, getjar_data, sign);
    }

    @Override
    public void onCreateApplication(Application application) {
        //init
        String appId = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(KEY_APP_ID);
        String apiKey = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(KEY_API_KEY);
        YLog.i(TAG + "Initialize Swrve SDK with AppId(" + appId + ") and ApiKey(" + (TextUtils.isEmpty(apiKey) ? "" : "***") + ")");

        // For a missing or non-numeric appId, Integer.parseInt throws NumberFormatException. That
        // is a subclass of IllegalArgumentException, so the case lands in the catch below and is
        // only logged.
        try {
            SwrveConfig config = new SwrveConfig();
            // Fixed to the EU stack with SDK logging turned on.
            config.setSelectedStack(SwrveStack.EU);
            config.setLoggingEnabled(true);
            SwrveSDK.createInstance(application, Integer.parseInt(appId), apiKey, config);
        } catch (IllegalArgumentException illegalEx) {
            YLog.i(TAG + "Initialize Swrve SDK failure, IllegalArgumentException " + illegalEx.getMessage());
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Not an override. It reads the id from the static SwrveSDK, whose instance is created in
     * onCreateApplication.
     */
    public String getUserId() {
        return SwrveSDK.getUserId();
    }
}
