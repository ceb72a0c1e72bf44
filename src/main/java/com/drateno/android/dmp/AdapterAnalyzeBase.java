/*
 * Abstract base that every analytics adapter extends. Subclasses must give their code and handle
 * the application and activity lifecycle calls, and may override any tracking hook. The base
 * versions of the hooks do nothing, and those that return a value return null. The version getters
 * return empty text unless overridden, and the base keeps only the privacy setting given to it.
 */
package com.drateno.android.dmp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.HashMap;

/**
 * Base of the analytics adapters (one per analytics SDK). Each adapter sets itself up at application and activity
 * start and follows the activity's life; every tracking call is a no-op here, so an adapter overrides the ones its
 * SDK takes.
 */
public abstract class AdapterAnalyzeBase {

    /**
     * Null until setPrivacy is called, and read back through getPrivacy.
     */
    private Yodo1Privacy privacy;

    /** The adapter's name; also its key in Yodo1AnalyticsAdapterFactory (a Yodo1AnalyticsBuilder.DMPType name). */
    public abstract String getAnalyzeCode();

    /**
     * getSdkVersion and getSDKVesion both default to empty text, and a subclass may override
     * either one.
     */
    public String getSdkVersion() {
        return "";
    }

    public String getSDKVesion() {
        return "";
    }

    public String getAdapterVersion() {
        return "";
    }

    public abstract void onCreateApplication(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity activity, Intent intent);

    /**
     * The base stores the privacy and ignores the context. An override that still wants getPrivacy
     * to return it must call super or keep its own copy.
     */
    public void setPrivacy(Yodo1Privacy privacy, Context context) {
        this.privacy = privacy;
    }

    public Yodo1Privacy getPrivacy() {
        return privacy;
    }

    /**
     * There are two overloads, one for string event ids and one for int event ids; an adapter
     * overrides the one its SDK uses.
     */
    public void onEvent(Context context, String eventId, HashMap<String, Object> values) {
    }

    public void onEvent(Context context, int eventId, HashMap<String, Object> values) {
    }

    public void missionBegin(String missionId) {
    }

    public void missionCompleted(String missionId) {
    }

    public void missionFailed(String missionId, String cause) {
    }

    public void setAccount(Yodo1DMPAccount account) {
    }

    public void login(Yodo1DMPAccount account) {
    }

    public void logout() {
    }

    public void setPlayerLevel(int level) {
    }

    public void onChargeRequest(Yodo1DMPPay pay) {
    }

    public void onChargeSuccess(Yodo1DMPPay pay) {
    }

    public void onChargeFail(Yodo1DMPPay pay) {
    }

    public void onGoogleChargeSuccess(Context context, String publicKey, String signature, String purchaseData,
                                      String price, String currency, HashMap<String, String> additionalParameters) {
    }

    public void onReward(double virtualCurrencyAmount, int type, String reason) {
    }

    /**
     * onPurchanse and onUse both take an item, a count and a price in virtual currency.
     */
    public void onPurchanse(String item, int number, double priceInVirtualCurrency) {
    }

    public void onUse(String item, int number, double priceInVirtualCurrency) {
    }

    public void createRole(String roleName) {
    }

    public void onTrack(Context context, String eventId) {
    }

    public void saveTrack(String key, String value, Object defaultValue) {
    }

    public void submitTrack(Context context, String eventId) {
    }

    public void onRegisterSuperProperty(Context context, String key, Object value) {
    }

    public void onUnregisterSuperProperty(Context context, String key) {
    }

    /**
     * Returns null unless overridden, so callers get null from adapters that keep no super
     * properties.
     */
    public String onGetSuperProperty(Context context, String key) {
        return null;
    }

    public String onGetSuperPropertys(Context context) {
        return null;
    }

    public void onClearSuperProperties(Context context) {
    }

    public void setCustomDimension01(String value) {
    }

    public void setCustomDimension02(String value) {
    }

    public void setCustomDimension03(String value) {
    }

    public void onEventAppsflyer(Context context, String eventName, HashMap<String, Object> values) {
    }

    public void onEventSwrve(Context context, String eventName, HashMap<String, Object> values) {
    }

    public void onUserUpdateSwrve(HashMap<String, Object> values) {
    }

    public void onValidateInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                        String price, String currency, HashMap<String, String> additionalParameters) {
    }
}
