/*
 * Serialises payment results into the JSON strings Unity receives: one method covers a purchase,
 * the other the queries that return product lists, and both tag the JSON with a result type. The
 * static target fields name the game object and callback, and each new request overwrites them.
 */
package com.drateno.android.sdk.unity;

import com.drateno.android.sdk.constants.ProductData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment results as Unity reads them: {"resulType":..., "code":...} plus the order or the product list. The game
 * object and callback of the latest request are where the results go.
 */
public class UnityYodo1Payment {
    /**
     * Values of the resulType key, telling Unity which kind of request a message answers.
     */
    public static final int RESULT_TYPE_PAY = 2001;
    public static final int RESULT_TYPE_RESTORE = 2002;
    public static final int RESULT_TYPE_VERIFY = 2004;
    public static final int RESULT_TYPE_SUBSCRIPTIONS = 2006;

    /**
     * Public and static, so any code can read or replace the target; an answer to an older request
     * goes wherever the last write points.
     */
    public static String gameObjcetName;
    public static String callbackName;
    private static UnityYodo1Payment instance;

    public static synchronized UnityYodo1Payment getInstance() {
        if (instance == null) {
            instance = new UnityYodo1Payment();
        }
        return instance;
    }

    /** A purchase's result: code 1 paid, 0 failed, 2 cancelled (other codes as the channel gave them). */
    public static String convertPayResultToJsonStr(int code, ProductData product, String extra, int channelType) {
        JSONObject json = new JSONObject();
        try {
            json.put("resulType", RESULT_TYPE_PAY);
            json.put("code", code);
            // A null product still yields a complete message, with empty orderId and
            // uniformProductId.
            json.put("orderId", product == null ? "" : product.getOrderId());
            json.put("uniformProductId", product == null ? "" : product.getProductId());
            json.put("payType", channelType);
            json.put("extra", extra == null ? "" : extra);
            // channelResponse appears only when the product carries a response, so Unity must
            // treat it as optional.
            if (product != null && product.getResponse() != null) {
                json.put("channelResponse", product.getResponse());
            }
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** A query's result (restore, verify, subscriptions): the code and the products found. */
    public static String convertProductListToJsonStr(int resulType, int code, List<ProductData> products) {
        JSONObject json = new JSONObject();
        JSONArray data = new JSONArray();
        try {
            // A null list gives an empty data array, e.g. resulType 2002 with code 0 becomes
            // {"resulType":2002,"code":0,"data":[]}.
            if (products != null) {
                for (ProductData product : products) {
                    data.put(product.toJson());
                }
            }
            json.put("resulType", resulType);
            json.put("code", code);
            json.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
