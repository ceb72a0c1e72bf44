// Stand-in for the payment server's order and subscription verification (part of the Backend stand-in). An order is
// unpaid unless a test set it paid (setPaid, by order id or purchase token). Every request must carry the order's
// sign: MD5("payment" + orderId), for subscriptions MD5("payment" + subscription_id + timestamp).
package com.drateno.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class PaymentService {
    static final String BASE = "/payment.example/payment/order/";
    private static final long MONTH_MS = 30L * 24 * 3600 * 1000;

    /** Paid orders (by order id or purchase token) and when they were paid. */
    private static final Map<String, Long> paid = new HashMap<>();
    private static final List<JSONObject> requests = new ArrayList<>();

    private PaymentService() {
    }

    static void register(HttpServer server) {
        server.createContext(BASE + "syncOrderInfo", exchange -> answer(exchange, "order"));
        server.createContext(BASE + "syncOrderSubscriptions", exchange -> answer(exchange, "subscription"));
        server.createContext(BASE + "querySubscriptionsInfo", exchange -> answer(exchange, "subscriptionInfo"));
    }

    /** A test's call: the order with this id or purchase token is paid. */
    public static synchronized void setPaid(String orderIdOrToken) {
        paid.put(orderIdOrToken, System.currentTimeMillis());
    }

    /** The bodies received so far, oldest first. */
    public static synchronized List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    public static synchronized void reset() {
        paid.clear();
        requests.clear();
    }

    private static void answer(HttpExchange exchange, String kind) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            JSONObject body = new JSONObject(Backend.body(exchange));
            JSONObject data = body.optJSONObject("data");
            Long paidAt;
            // recorded and judged at once: a test that has seen the request changes only the next answer
            synchronized (PaymentService.class) {
                requests.add(body);
                paidAt = data == null ? null : paidAt(data);
            }
            if (data == null) {
                reply.put("error_code", 1).put("error", "no data");
            } else if (!body.optString("sign").equals(md5(expectedSignText(kind, data)))) {
                reply.put("error_code", 2).put("error", "sign error");
            } else {
                if ("order".equals(kind)) {
                    // status 0: not paid (yet); 1: paid
                    reply.put("error_code", 0).put("status", paidAt == null ? 0 : 1).put("orderId", data.optString("orderId"));
                } else if (paidAt == null) {
                    reply.put("error_code", 20).put("error", "order not paid");
                } else {
                    reply.put("error_code", 0).put("startTimestamp", paidAt).put("endTimestamp", paidAt + MONTH_MS);
                }
            }
        } catch (Exception e) {
            try {
                reply.put("error_code", 1).put("error", "bad request: " + e.getMessage());
            } catch (Exception ignored) {
                // JSONObject.put with a string key and value does not fail
            }
        }
        Backend.reply(exchange, 200, reply.toString());
    }

    private static String expectedSignText(String kind, JSONObject data) {
        if (!"order".equals(kind) && data.has("timestamp")) {
            return "payment" + data.optString("subscription_id") + data.optLong("timestamp");
        }
        return "payment" + data.optString("orderId");
    }

    private static synchronized Long paidAt(JSONObject data) {
        Long byOrder = paid.get(data.optString("orderId"));
        return byOrder != null ? byOrder : paid.get(data.optString("token"));
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
