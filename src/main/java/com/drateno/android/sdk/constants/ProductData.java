/*
 * Wraps a channel's payment record for reporting to Unity, with a response text that starts as the
 * record's own. That text can be replaced, as a successful purchase does with the store's message.
 * toJson flattens the record and that response into one JSON object.
 */
package com.drateno.android.sdk.constants;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** A product of an order or a query as the SDK reports it to the game. */
public class ProductData {
    private final ChannelPayInfo payInfo;
    private String response;

    /**
     * payInfo must not be null: its response is read here, and every getter reads through to it
     * later.
     */
    public ProductData(ChannelPayInfo payInfo) {
        this.payInfo = payInfo;
        this.response = payInfo.getResponse();
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    public String getOrderId() {
        return payInfo.getOrderId();
    }

    public String getProductId() {
        return payInfo.getProductId();
    }

    public double getProductPrice() {
        return payInfo.getProductPrice();
    }

    public String getCurrency() {
        return payInfo.getCurrency();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // JSONException is checked, so it is rethrown unchecked; a failing put ends toJson rather
        // than yielding a partial object.
        try {
            json.put("productId", payInfo.getProductId());
            json.put("marketId", payInfo.getChannelFid());
            json.put("productName", payInfo.getProductName());
            json.put("productDesc", payInfo.getProductDesc());
            json.put("productPrice", payInfo.getProductPrice());
            json.put("priceDisplay", payInfo.getPriceDisplay());
            json.put("currency", payInfo.getCurrency());
            json.put("coin", payInfo.getCoin());
            // The key productType carries the record's isRepeated value, not a separate type
            // field.
            json.put("productType", payInfo.isRepeated());
            json.put("orderId", payInfo.getOrderId());
            json.put("paytime", payInfo.getPaytime());
            json.put("expiresTime", payInfo.getExpiresTime());
            json.put("autoRenewing", payInfo.isAutoRenewing());
            json.put("response", response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
