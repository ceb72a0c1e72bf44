/*
 * Runs a restore after the billing connection is ready. Product elements are split by repeat type,
 * and subscriptions are queried first. SubscriptionRestoreCallback then queries the in-app
 * products, and InAppRestoreCallback reports the merged list to this object's callback. An init
 * failure, or an exception while starting the chain, reports code 0 with null.
 */
package com.drateno.sdk.basic;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

class RestorePurchasesCallback implements Yodo1ResultCallback {
    final GooglePlayPayAdapter adapter;
    final List elements;
    final Activity activity;
    final ChannelSDKRequestProductCallback callback;

    RestorePurchasesCallback(GooglePlayPayAdapter adapter, List elements, Activity activity, ChannelSDKRequestProductCallback callback) {
        this.adapter = adapter;
        this.elements = elements;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(ResultCode resultCode, String s) {
        if (resultCode == ResultCode.Success) {
            List<Element> subscriptions = new ArrayList<>();
            List<Element> products = new ArrayList<>();

            // 根据isRepeate类型拆分支付
            for (Element element : (List<Element>) elements) {
                String isRepeated = element.getAttribute(GooglePlayConstants.isRepeatedKey);
                // Elements whose repeat type is the string "2" go to the subscription query; every
                // other element, including one without the attribute, goes to the in-app query.
                if ("2".equals(isRepeated)) {
                    subscriptions.add(element);
                } else {
                    products.add(element);
                }
            }
            try {
                adapter.querySubscriptions(activity, subscriptions, new SubscriptionRestoreCallback(this, products));

                // Returning here leaves all reporting to the callback chain.
                return;
            } catch (Exception e) {
            }
        }

        // Also reached when starting the chain throws, because the catch is empty and falls
        // through to here.
        callback.onResult(0, null);
    }
}
