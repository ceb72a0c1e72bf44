/*
 * Continues a purchase query once the billing connection is ready. It starts the asynchronous
 * INAPP purchase query, and InAppPurchasesResponseListener reads the elements, callback and
 * restore flag back from this object. A failed connection reports code 0 with null to the caller.
 */
package com.drateno.sdk.basic;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

import java.util.List;

class QueryPurchasesCallback implements Yodo1ResultCallback {
    final GooglePlayPayAdapter adapter;
    final List elements;
    final ChannelSDKRequestProductCallback callback;
    final boolean isRestore;

    QueryPurchasesCallback(GooglePlayPayAdapter adapter, List elements, ChannelSDKRequestProductCallback callback, boolean isRestore) {
        this.adapter = adapter;
        this.elements = elements;
        this.callback = callback;
        this.isRestore = isRestore;
    }

    @Override
    public void onResult(Yodo1ResultCallback.ResultCode code, String message) {
        // Only a successful init reaches the client, so billingClient is connected and not null
        // here.
        if (Yodo1ResultCallback.ResultCode.Success == code) {
            QueryPurchasesParams.Builder queryPurchasesParams = QueryPurchasesParams.newBuilder();
            queryPurchasesParams.setProductType(BillingClient.ProductType.INAPP);
            adapter.billingClient.queryPurchasesAsync(queryPurchasesParams.build(), new InAppPurchasesResponseListener(this));
        } else {
            YLog.i("ChannelAdapterGooglePlay", "queryPurchase error2.");
            callback.onResult(0, null);
        }
    }
}
