/*
 * Receives the server's answer for one owned subscription posted by SubscriptionQueryListener. On
 * error_code "0" it fills the subscription's start and expiry times and adds it to the shared
 * result list. Every outcome counts pendingCount down, and the response that brings it to zero or
 * below delivers the list through deliverProducts.
 */
package com.drateno.sdk.basic;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

import org.json.JSONObject;

class SubscriptionOrderListener extends HttpYodo1Listener {
    final SubscriptionQueryListener queryListener;
    final ChannelPayInfo payInfo;
    final List resultList;
    final Purchase purchase;

    SubscriptionOrderListener(SubscriptionQueryListener queryListener, ChannelPayInfo payInfo, List resultList, Purchase purchase) {
        this.queryListener = queryListener;
        this.payInfo = payInfo;
        this.resultList = resultList;
        this.purchase = purchase;
    }

    @Override
    public void onFailure(int statusCode, String content) {
        // A failed request still counts down, so one failure cannot keep the others' results from
        // being delivered.
        GooglePlayPayAdapter.decrementPendingCount();
        YLog.i("ChannelAdapterGooglePlay", "获取商品订单失败，response: " + content);
        if (GooglePlayPayAdapter.getPendingCount() <= 0) {
            YLog.i("ChannelAdapterGooglePlay", "queryPurchasesAsyncD done");
            queryListener.adapter.deliverProducts(queryListener.activity, queryListener.callback, resultList);
        }
    }

    @Override
    public void onSuccess(int statusCode, String rawJson, JSONObject response) {
        GooglePlayPayAdapter.decrementPendingCount();

        try {
            YLog.i("ChannelAdapterGooglePlay", "restoreSubsPurchases onSucceed, object==" + response.toString());
            final String error_code = response.optString("error_code");
            // Only an error_code of exactly "0" adds the subscription; anything else, or a missing
            // code, leaves it out of the results.
            if (!TextUtils.isEmpty(error_code) && error_code.equals("0")) {
                long startTime = response.optLong("startTimestamp");
                long endTime = response.optLong("endTimestamp");
                payInfo.setPaytime(startTime);
                payInfo.setexpiresTime(endTime);
                resultList.add(payInfo);
            }
        } catch (Exception e) {
            YLog.i("ChannelAdapterGooglePlay", e);
        }
        // The purchase is acknowledged whether or not the server confirmed it. acknowledgePurchase
        // skips purchases that are already acknowledged.
        queryListener.adapter.acknowledgePurchase(purchase);
        if (GooglePlayPayAdapter.getPendingCount() <= 0) {
            YLog.i("ChannelAdapterGooglePlay", "queryPurchasesAsyncD done");
            queryListener.adapter.deliverProducts(queryListener.activity, queryListener.callback, resultList);
        }
    }
}
