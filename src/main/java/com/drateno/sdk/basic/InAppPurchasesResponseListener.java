/*
 * Handles the result of the INAPP purchase query started by QueryPurchasesCallback. Each
 * configured element is matched with an owned, purchased product, and a pay info is built from the
 * element's attributes and the purchase. Matches that carry an order id go through server
 * verification, each with its own VerifiedPayCallback. The rest are finalised at once.
 * pendingCount is set to the number of matches and counted down by both paths, and whichever path
 * brings it to zero delivers the collected list to the query's callback.
 */
package com.drateno.sdk.basic;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

class InAppPurchasesResponseListener implements PurchasesResponseListener {
    final QueryPurchasesCallback queryCallback;

    InAppPurchasesResponseListener(QueryPurchasesCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        YLog.i("ChannelAdapterGooglePlay", "queryPurchases.onQueryPurchasesResponse code:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
        // An OK response with no purchases is treated like an error and reported as code 0 with
        // null.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases.size() > 0) {
            YLog.i("ChannelAdapterGooglePlay", "queryPurchase.onQueryPurchasesResponse PurchasesResultSize:" + purchases.size());
            Map<ChannelPayInfo, Purchase> purchasesList = new HashMap<ChannelPayInfo, Purchase>();
            ArrayList<ChannelPayInfo> allList = new ArrayList<ChannelPayInfo>();
            // Elements form the outer loop. The break after the first match means each element
            // yields at most one pay info.
            for (int i = 0; i < queryCallback.elements.size(); i++) {
                for (Purchase purchase : purchases) {
                    Element element = (Element) queryCallback.elements.get(i);
                    YLog.i("ChannelAdapterGooglePlay", "queryPurchases : " + purchase.toString());

                    List<String> products = purchase.getProducts();
                    // list里面只有一个元素，因为支付是一次支持一个商品
                    String fid = element.getAttribute(GooglePlayConstants.fidKey + "GooglePlay");
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            && products.contains(fid)) {

                        String marketId = element.getAttribute(GooglePlayConstants.productIdKey);
                        String priceDisplay = element.getAttribute(GooglePlayConstants.productPriceKey);
                        // The element must carry a numeric price attribute. An empty or
                        // non-numeric value makes parseDouble throw NumberFormatException, which
                        // this method does not catch.
                        double productPrice = Double.parseDouble(priceDisplay);
                        String currency = element.getAttribute(GooglePlayConstants.currencyKey);
                        String productName = element.getAttribute(GooglePlayConstants.productNameKey);
                        String productDesc = element.getAttribute(GooglePlayConstants.productDescKey);
                        String isRepeated = element.getAttribute(GooglePlayConstants.isRepeatedKey);
                        String coinNums = element.getAttribute(GooglePlayConstants.coinKey);
                        ChannelPayInfo payInfo = new ChannelPayInfo();
                        try {
                            payInfo.setIsRepeated(Integer.parseInt(isRepeated));
                            payInfo.setCoin(Integer.parseInt(coinNums));
                        } catch (Exception e) {
                            YLog.i("ChannelAdapterGooglePlay", e);
                        }

                        // The developer payload is preferred as the order id. Otherwise the
                        // orderId attribute that queryMissOrder wrote onto the element is used.
                        String orderId = purchase.getDeveloperPayload();
                        if (TextUtils.isEmpty(orderId)) {
                            orderId = element.getAttribute("orderId");
                        }

                        payInfo.setOrderId(orderId);
                        payInfo.setProductId(marketId);
                        payInfo.setChannelFid(fid);
                        payInfo.setPriceDisplay(priceDisplay);
                        payInfo.setPaytime(purchase.getPurchaseTime());
                        payInfo.setProductPrice(productPrice);
                        payInfo.setCurrency(currency);
                        payInfo.setProductName(productName);
                        payInfo.setProductDesc(productDesc);
                        payInfo.setResponse(queryCallback.adapter.purchaseToJson(purchase).toString());

                        purchasesList.put(payInfo, purchase);
                        break;
                    }
                }
            }
            // Set to the number of matches before any verification starts, so every completion can
            // count it down toward zero.
            GooglePlayPayAdapter.pendingCount = purchasesList.size();
            YLog.i("ChannelAdapterGooglePlay", "parsed all purchased product,size:" + GooglePlayPayAdapter.getPendingCount());
            if (GooglePlayPayAdapter.getPendingCount() > 0) {
                for (ChannelPayInfo payInfo : purchasesList.keySet()) {
                    Purchase purchase = purchasesList.get(payInfo);
                    if (!TextUtils.isEmpty(payInfo.getOrderId())) {
                        // Installed on the adapter just before startVerifyLoop, because
                        // OrderVerifyTask copies adapter.payCallback in its constructor. Each loop
                        // therefore reports to its own callback.
                        queryCallback.adapter.payCallback = new VerifiedPayCallback(this, allList, payInfo, purchase);
                        queryCallback.adapter.startVerifyLoop(purchase, payInfo, queryCallback.isRestore);
                    } else {
                        GooglePlayPayAdapter.decrementPendingCount();
                        allList.add(payInfo);
                        if (payInfo.isRepeated() == SkuType.Consumables.val()) {
                            queryCallback.adapter.consumePurchase(purchase);
                        } else {
                            queryCallback.adapter.acknowledgePurchase(purchase);
                        }
                        // Can fire inside this loop when none of the remaining matches needs
                        // verification.
                        if (GooglePlayPayAdapter.getPendingCount() <= 0) {
                            YLog.i("ChannelAdapterGooglePlay", "queryPurchase done2,size:" + allList.size());
                            queryCallback.callback.onResult(1, allList);
                        }
                    }
                }
            } else {
                // Nothing matched a configured element: success with no list.
                queryCallback.callback.onResult(1, null);
            }
        } else {
            YLog.i("ChannelAdapterGooglePlay", "queryPurchase error.");
            queryCallback.callback.onResult(0, null);
        }
    }
}
