// Stand-in for the Swrve SDK (7.x, com.swrve.sdk.SwrveSDK): createInstance makes the one instance (with a new user
// id); it keeps the events, the user properties and the purchases it is given, where a test can read them. Calls
// before createInstance keep nothing. Nothing is sent anywhere.
package com.swrve.sdk;

import android.app.Application;

import com.swrve.sdk.config.SwrveConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SwrveSDK {

    public record Event(String name, Map<String, String> payload) {
    }

    public record Iap(String productId, double price, String currency, String purchaseData, String signature) {
    }

    private static SwrveSDK instance;

    private final int appId;
    private final String apiKey;
    private final SwrveConfig config;
    /**
     * A new random id on each createInstance, where real Swrve keeps a stored user id across
     * launches.
     */
    private final String userId = UUID.randomUUID().toString();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<Iap> iaps = new ArrayList<>();

    private SwrveSDK(int appId, String apiKey, SwrveConfig config) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.config = config;
    }

    public static synchronized SwrveSDK createInstance(Application application, int appId, String apiKey,
                                                       SwrveConfig config) {
        if (appId <= 0 || apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("Swrve needs an app id and an api key");
        }
        instance = new SwrveSDK(appId, apiKey, config);
        return instance;
    }

    public static synchronized SwrveSDK getInstance() {
        return instance;
    }

    public static synchronized void event(String name) {
        event(name, null);
    }

    public static synchronized void event(String name, Map<String, String> payload) {
        // Dropped silently before createInstance, unlike real Swrve, which throws when it has no
        // instance.
        if (instance != null) {
            instance.events.add(new Event(name, payload == null ? null : new HashMap<>(payload)));
        }
    }

    public static synchronized void userUpdate(Map<String, String> attributes) {
        if (instance != null) {
            instance.userProperties.putAll(attributes);
        }
    }

    public static synchronized void iapPlay(String productId, double productPrice, String currency,
                                            String purchaseData, String dataSignature) {
        if (instance != null) {
            instance.iaps.add(new Iap(productId, productPrice, currency, purchaseData, dataSignature));
        }
    }

    public static synchronized String getUserId() {
        return instance == null ? null : instance.userId;
    }

    public int getAppId() {
        return appId;
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }

    public synchronized List<Iap> getIaps() {
        return new ArrayList<>(iaps);
    }
}
