/*
 * Collects the outcome of one verification loop started for a queried in-app purchase. It
 * finalises that purchase and, once every outstanding verification has reported, gives the shared
 * list to the query's caller.
 */
package com.drateno.sdk.basic;

import com.android.billingclient.api.Purchase;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.ArrayList;

class VerifiedPayCallback implements ChannelSDKPayCallback {
    final InAppPurchasesResponseListener listener;
    final ArrayList resultList;
    final ChannelPayInfo payInfo;
    final Purchase purchase;

    VerifiedPayCallback(InAppPurchasesResponseListener listener, ArrayList allList, ChannelPayInfo payInfo, Purchase purchase) {
        this.listener = listener;
        this.resultList = allList;
        this.payInfo = payInfo;
        this.purchase = purchase;
    }

    @Override
    public void onResult(int i, int i1, String s) {
        // Counts down on success and failure alike, so the final delivery cannot stall on a failed
        // verification.
        GooglePlayPayAdapter.decrementPendingCount();
        // Only a verified purchase (code 1) is added to the results.
        if (i == 1) {
            resultList.add(payInfo);
        }
        // The purchase is consumed or acknowledged whatever the verification outcome was.
        if (payInfo.isRepeated() == SkuType.Consumables.val()) {
            //消耗性商品，消耗购买后，才能重复购买。
            listener.queryCallback.adapter.consumePurchase(purchase);
        } else {
            //如果是非消耗性商品，确认后，就不显示在待确认列表中。
            listener.queryCallback.adapter.acknowledgePurchase(purchase);
        }
        // Whichever verification finishes last delivers the list, always with code 1, even when it
        // holds none of the purchases.
        if (GooglePlayPayAdapter.getPendingCount() <= 0) {
            YLog.i("ChannelAdapterGooglePlay", "queryPurchase done,size:" + resultList.size());
            listener.queryCallback.callback.onResult(1, resultList);
        }
    }
}
