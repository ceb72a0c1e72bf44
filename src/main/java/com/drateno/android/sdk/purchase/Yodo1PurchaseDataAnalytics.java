/*
 * Turns the outcome of one order verification into a JSON event and writes it to the log through
 * YLog, using one shared instance.
 */
package com.drateno.android.sdk.purchase;

import android.app.Application;

import com.drateno.android.sdk.constants.ProductData;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/** Records how each order verification ended. */
public class Yodo1PurchaseDataAnalytics {
    private static Yodo1PurchaseDataAnalytics instance;

    public static synchronized Yodo1PurchaseDataAnalytics getInstance() {
        if (instance == null) {
            instance = new Yodo1PurchaseDataAnalytics();
        }
        return instance;
    }

    public void track_iap_verify_order(Application application, ProductData productData, String channel, boolean success,
                                       int errorCode, String errorMessage, long durationMs, String source) {
        // If a put throws, the rest are skipped and the error logged, but the event is still
        // logged with the fields already put.
        JSONObject event = new JSONObject();
        try {
            event.put("order_id", productData.getOrderId());
            event.put("product_id", productData.getProductId());
            event.put("pay_channel_code", channel);
            // The boolean becomes the text "success" or "fail".
            event.put("result", success ? "success" : "fail");
            event.put("error_code", errorCode);
            // With org.json, putting a null value removes the key, so a null errorMessage leaves
            // no error_message field in the event.
            event.put("error_message", errorMessage);
            event.put("duration_ms", durationMs);
            event.put("source", source);
        } catch (Exception e) {
            YLog.e("Yodo1PurchaseDataAnalytics, " + e.getMessage());
        }
        YLog.i("Yodo1PurchaseDataAnalytics, iap_verify_order " + event);
    }
}
