// Stand-in for Google Play Billing (com.android.billingclient.api): the store side the client talks to. Its products
// come from the data file beside this file (play-products.json). Nobody pays here: only a test's own call queues a
// payment (payNext) or gives the user an earlier purchase (own); otherwise every billing flow ends unpaid.
package com.android.billingclient.api;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayStore {
    static final String DATA_FILE = "stubs/com/android/billingclient/api/play-products.json";

    private static Map<String, JSONObject> products;
    /** Owned purchases by token: product id, time, acknowledged. */
    private static final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private static final Map<String, Deque<String>> queued = new HashMap<>();
    private static final Set<String> consumed = new HashSet<>();
    private static int counter;

    private PlayStore() {
    }

    /** A test's call: the next billing flow for this product is paid; returns the purchase token it will carry. */
    public static synchronized String payNext(String productId) {
        String token = newToken();
        queued.computeIfAbsent(productId, k -> new ArrayDeque<>()).add(token);
        return token;
    }

    /** A test's call: the user already bought this product (not yet acknowledged); returns its purchase token. */
    public static synchronized String own(String productId) {
        String token = newToken();
        add(productId, token);
        return token;
    }

    public static synchronized boolean isConsumed(String token) {
        return consumed.contains(token);
    }

    public static synchronized boolean isAcknowledged(String token) {
        JSONObject p = owned.get(token);
        return p != null && p.optBoolean("acknowledged");
    }

    public static synchronized void reset() {
        owned.clear();
        queued.clear();
        consumed.clear();
    }

    static synchronized ProductDetails details(String productId) {
        JSONObject p = products().get(productId);
        if (p == null) {
            return null;
        }
        return new ProductDetails(productId, p.optString("type"), p.optString("title"), p.optString("description"),
                p.optLong("priceMicros"), p.optString("currency"));
    }

    static synchronized boolean isOwned(String productId) {
        for (JSONObject p : owned.values()) {
            if (p.optString("productId").equals(productId)) {
                return true;
            }
        }
        return false;
    }

    static synchronized boolean takeQueuedPayment(String productId) {
        Deque<String> tokens = queued.get(productId);
        return tokens != null && !tokens.isEmpty();
    }

    static synchronized Purchase buy(String productId, String packageName) {
        String token = queued.get(productId).poll();
        return purchase(add(productId, token), packageName);
    }

    static synchronized List<Purchase> owned(String productType, String packageName) {
        List<Purchase> list = new ArrayList<>();
        for (JSONObject p : owned.values()) {
            JSONObject product = products().get(p.optString("productId"));
            if (product != null && product.optString("type").equals(productType)) {
                list.add(purchase(p, packageName));
            }
        }
        return list;
    }

    /** Only in-app products are consumed; a consumed purchase is no longer owned. */
    static synchronized boolean consume(String token) {
        JSONObject p = owned.get(token);
        JSONObject product = p == null ? null : products().get(p.optString("productId"));
        if (product == null || !BillingClient.ProductType.INAPP.equals(product.optString("type"))) {
            return false;
        }
        owned.remove(token);
        consumed.add(token);
        return true;
    }

    static synchronized boolean acknowledge(String token) {
        JSONObject p = owned.get(token);
        if (p == null) {
            return false;
        }
        put(p, "acknowledged", true);
        return true;
    }

    private static JSONObject add(String productId, String token) {
        JSONObject p = new JSONObject();
        put(p, "productId", productId);
        put(p, "purchaseToken", token);
        put(p, "orderId", "GPA." + token.substring(token.indexOf('-') + 1));
        put(p, "purchaseTime", System.currentTimeMillis());
        put(p, "acknowledged", false);
        owned.put(token, p);
        return p;
    }

    private static Purchase purchase(JSONObject p, String packageName) {
        try {
            JSONObject json = new JSONObject(p.toString());
            json.put("packageName", packageName);
            json.put("purchaseState", 0);
            json.put("quantity", 1);
            JSONObject product = products().get(p.optString("productId"));
            json.put("autoRenewing", product != null && BillingClient.ProductType.SUBS.equals(product.optString("type")));
            // Purchases carry an empty signature, unlike those Google Play returns, which are
            // signed.
            return new Purchase(json.toString(), "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newToken() {
        counter++;
        return "token-" + System.nanoTime() + "-" + counter;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, JSONObject> products() {
        if (products == null) {
            products = new HashMap<>();
            try {
                // Products come from a JSON file under the working directory, not from a Play
                // Console listing; a missing or malformed file throws IllegalStateException on
                // first use.
                String text = new String(Files.readAllBytes(new File(System.getProperty("user.dir"), DATA_FILE).toPath()), StandardCharsets.UTF_8);
                JSONArray list = new JSONArray(text);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject p = list.getJSONObject(i);
                    products.put(p.getString("productId"), p);
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + DATA_FILE, e);
            }
        }
        return products;
    }
}
