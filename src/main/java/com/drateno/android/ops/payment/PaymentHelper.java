/*
 * Lazily made singleton with one request. netSubmitLocalOrder builds a signed JSON body for an
 * order id, posts it to the order-sync address, and maps the answer to a QueryResult for the
 * listener.
 */
package com.drateno.android.ops.payment;

import com.drateno.android.ops.net.HttpStringListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.ops.Yodo1OPSBuilder;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * Submits a locally stored order to the payment server again, signed as the verify loop signs orders
 * (MD5 of "payment" + order id). Paid statuses are those the verify loop accepts.
 */
public class PaymentHelper {
    private static PaymentHelper instance;

    public static synchronized PaymentHelper getInstance() {
        if (instance == null) {
            instance = new PaymentHelper();
        }
        return instance;
    }

    /**
     * The listener is called from the answer callbacks without a null check, so it must not be
     * null.
     */
    public void netSubmitLocalOrder(final String orderId, final SyncPayResultListener listener) {
        JSONObject body = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // The order id is sent under both orderId and orderid.
            data.put("orderId", orderId);
            data.put("orderid", orderId);
            data.put("game_appkey", Yodo1Builder.getInstance().getGameAppkey());
            // The sign covers only the fixed prefix and the order id, not the app key.
            body.put("sign", YEncodeUtil.MD5Encode("payment" + orderId));
            body.put("data", data);
        } catch (Exception e) {
            YLog.e("PaymentHelper, " + e.getMessage());
        }
        Yodo1HttpManage.getInstance().post(Yodo1OPSBuilder.getInstance().syncOrderInfo(), body, new HttpStringListener() {
            @Override
            public void onSuccess(int statusCode, String rawJson, JSONObject response) {
                int status = response == null ? 0 : response.optInt("status");
                // For example, error_code 0 with status 2 gives STOP_LOOP_FAILED. So does a
                // missing error_code, which is read as -1, whatever the status.
                boolean paid = response != null && response.optInt("error_code", -1) == 0 && (status == 1 || status >= 3 && status <= 9);
                listener.callBack(paid ? QueryResult.STOP_LOOP_SUCCESSFUL : QueryResult.STOP_LOOP_FAILED, rawJson);
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // Non-2xx statuses and unparseable bodies also land here, so NET_ERROR does not
                // only mean the server was unreachable.
                listener.callBack(QueryResult.NET_ERROR, content);
            }
        });
    }
}
