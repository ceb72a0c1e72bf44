// Stand-in for the AppsFlyer SDK (4.x API, com.appsflyer.AppsFlyerLib): it keeps the dev key, whether tracking runs,
// the events tracked while it runs and the purchase receipts handed over for validation, where a test can read them. Nothing is sent anywhere; no attribution or validation answer comes back.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    public record Event(String name, Map<String, Object> values) {
    }

    public record Purchase(String publicKey, String signature, String purchaseData, String price, String currency,
                           Map<String, String> additionalParameters) {
    }

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private String customerUserId;
    private boolean collectIMEI = true;
    private boolean collectAndroidID = true;
    private boolean tracking;
    private AppsFlyerConversionListener conversionListener;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;
    private final List<Event> events = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public String getSdkVersion() {
        return "4.10.0";
    }

    public synchronized AppsFlyerLib init(String key, AppsFlyerConversionListener listener) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }

    /**
     * Both collection flags are only stored here and nothing reads them, while in the SDK turning
     * one off keeps the IMEI or Android ID out of what it collects.
     */
    public synchronized void setCollectIMEI(boolean collect) {
        collectIMEI = collect;
    }

    public synchronized void setCollectAndroidID(boolean collect) {
        collectAndroidID = collect;
    }

    public synchronized void startTracking(Application application) {
        tracking = devKey != null && !devKey.isEmpty();
    }

    public synchronized void stopTracking(boolean isTrackingStopped, Context context) {
        tracking = !isTrackingStopped && devKey != null && !devKey.isEmpty();
    }

    /** Kept only while tracking runs (started with a dev key, not stopped). */
    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (tracking) {
            events.add(new Event(eventName, eventValues == null ? null : new HashMap<>(eventValues)));
        }
    }

    public synchronized void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener l) {
        validatorListener = l;
    }

    public synchronized void validateAndTrackInAppPurchase(Context context, String publicKey, String signature,
            String purchaseData, String price, String currency, HashMap<String, String> additionalParameters) {
        if (tracking) {
            purchases.add(new Purchase(publicKey, signature, purchaseData, price, currency, additionalParameters));
        }
    }

    public synchronized String getDevKey() {
        return devKey;
    }

    public synchronized boolean isTracking() {
        return tracking;
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<Purchase> getPurchases() {
        return new ArrayList<>(purchases);
    }
}
