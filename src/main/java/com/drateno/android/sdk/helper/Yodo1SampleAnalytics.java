/*
 * Stands in for an analytics backend: every call logs its arguments through the bridge, and
 * nothing is kept or forwarded, so the calls have no effect on each other. The few getters return
 * either the caller's own input or a fixed string.
 */
package com.drateno.android.sdk.helper;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;

public class Yodo1SampleAnalytics implements Yodo1AnalyticsInterface {
    @Override
    public String getStringParams(String key, String defaultValue) {
        // Returns the log line itself rather than a stored value or defaultValue. For key "a" and
        // defaultValue "b", the caller receives "key:a  defaultValue:b".
        String str = "key:" + key + "  defaultValue:" + defaultValue;
        Yodo1BridgeUtils.log(str);
        return str;
    }

    @Override
    public boolean getBoolParams(String key, boolean defaultValue) {
        Yodo1BridgeUtils.log("key:" + key + "  defaultValue:" + defaultValue);
        // Always hands back defaultValue, so a caller sees whatever fallback it passed.
        return defaultValue;
    }

    @Override
    public String getIdentifiers(boolean isDefaultThinking) {
        Yodo1BridgeUtils.log("getIdentifiers,isDefaultThinking:" + isDefaultThinking);
        // The flag is only logged; every call returns the same fixed two-entry JSON object.
        return "{\"K\":\"v\",\"K1\":\"v2\"}";
    }

    @Override
    public void trackEvent(String event, String jsonData, boolean isNewThinking) {
        Yodo1BridgeUtils.log("event:" + event + " jsonData:" + jsonData + " isNewThinking:" + isNewThinking);
    }

    @Override
    public void login(String userJson) {
        Yodo1BridgeUtils.log("login jsonData:" + userJson);
    }

    @Override
    public void login(String accountId, boolean isNewThinking) {
        Yodo1BridgeUtils.log("login accountId:" + accountId + " isNewThinking:" + isNewThinking);
    }

    @Override
    public void logout(boolean isDefaultThinking) {
        Yodo1BridgeUtils.log("logout.isDefaultThing:" + isDefaultThinking);
    }

    @Override
    public void userSet(String valuesJson, boolean isDefaultThinking) {
        Yodo1BridgeUtils.log("userSet.isDefaultThing:" + isDefaultThinking + " valuesJson:" + valuesJson);
    }

    @Override
    public void trackUAEvent(String event, String jsonData) {
        Yodo1BridgeUtils.log("event:" + event + "  jsonData:" + jsonData);
    }

    @Override
    public void trackIAPRevenue(String jsonInfo, String jsonMap) {
        Yodo1BridgeUtils.log("jsonInfo:" + jsonInfo + "  jsonMap:" + jsonMap);
    }

    @Override
    public void trackAdRevenue(String source, String currency, String price, 
                               String network, String unit, String place, String jsonMap) {
        Yodo1BridgeUtils.log("source:" + source + "  currency:" + currency + 
            "price:" + price + "  network:" + network + " unit:" + unit + " place:" + place + " jsonMap:" + jsonMap);
    }

    @Override
    public void generateInviteUrlWithLinkGenerator(String jsonData, String gameObject, String callback) {
        // Only logs its arguments. Unlike the account dialogs, nothing is sent back through
        // sendMessage to the named gameObject or callback.
        Yodo1BridgeUtils.log("generateInviteUrlWithLinkGenerator jsonData:" + jsonData 
            + " gameObject:" + gameObject + " callback:" + callback);
    }

    @Override
    public void logInviteAppsFlyerWithEventData(String jsonData, String gameObject, String callback) {
        Yodo1BridgeUtils.log("logInviteAppsFlyerWithEventData jsonData:" + jsonData + 
            " gameObject:" + gameObject + " callback:" + callback);
    }

    @Override
    public void validateInAppPurchase(String publicKey, String signature, String purchaseData,
                                      String price, String currency) {
        // Only logs its arguments; it returns nothing and sends no result that a caller could read
        // back.
        Yodo1BridgeUtils.log("validateInAppPurchase publicKey:" + publicKey + 
            " signature:" + signature + "  purchaseData" + purchaseData + " price:" + price + "  currency:" + currency);
    }
}
