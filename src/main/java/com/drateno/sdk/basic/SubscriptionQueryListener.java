/*
 * Handles the SUBS purchase query. Each configured element is matched to an owned, purchased
 * subscription, and a pay info is built from the element's attributes and the purchase. One server
 * lookup is posted per match. pendingCount counts the outstanding lookups, and
 * SubscriptionOrderListener delivers the collected list once the last lookup answers. When no
 * match is posted, the result is reported here directly.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.ops.Yodo1OPSBuilder;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Element;

class SubscriptionQueryListener implements PurchasesResponseListener {
    final GooglePlayPayAdapter adapter;
    final List elements;
    final Activity activity;
    final ChannelSDKRequestProductCallback callback;
    SubscriptionQueryListener(GooglePlayPayAdapter adapter, List elements, Activity activity, ChannelSDKRequestProductCallback callback) {
        this.adapter = adapter;
        this.elements = elements;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        YLog.i("ChannelAdapterGooglePlay", "querySubscription.onQueryPurchasesResponse code:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
        try {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                YLog.i("ChannelAdapterGooglePlay", "querySubscription.onQueryPurchasesResponse PurchasesResultSize:" + purchases.size());

                // Reset before counting this query's lookups, so leftovers from an earlier flow do
                // not delay delivery.
                GooglePlayPayAdapter.pendingCount = 0;
                List<ChannelPayInfo> allList = new ArrayList<ChannelPayInfo>();
                String logMarket_id, logProductId;
                Purchase purchase;
                List<String> products;
                for (int i = 0; i < elements.size(); i++) {
                    Element element = (Element) elements.get(i);
                    logMarket_id = element.getAttribute(GooglePlayConstants.fidKey + "GooglePlay");
                    Iterator<Purchase> it = purchases.iterator();
                    while (it.hasNext()) {
                        purchase = (Purchase) it.next();
                        products = purchase.getProducts();

                        // Only purchased subscriptions count; pending ones are skipped.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && products.contains(logMarket_id)) {

                            String priceDisplay = element.getAttribute(GooglePlayConstants.productPriceKey);
                            // The element must carry a numeric price attribute. An empty one
                            // throws, which leads to the outer catch.
                            double productPrice = Double.parseDouble(priceDisplay);
                            String currency = element.getAttribute(GooglePlayConstants.currencyKey);
                            String productName = element.getAttribute(GooglePlayConstants.productNameKey);
                            String productDesc = element.getAttribute(GooglePlayConstants.productDescKey);
                            String isRepeated = element.getAttribute(GooglePlayConstants.isRepeatedKey);
                            String coinNums = element.getAttribute(GooglePlayConstants.coinKey);
                            logProductId = element.getAttribute(GooglePlayConstants.productIdKey);
                            YLog.i("ChannelAdapterGooglePlay", "querySubscription.onQueryPurchasesResponse purchase:" + purchase);
                            ChannelPayInfo payInfo = new ChannelPayInfo();
                            try {
                                payInfo.setIsRepeated(Integer.parseInt(isRepeated));
                                payInfo.setCoin(Integer.parseInt(coinNums));
                            } catch (Exception e) {
                                YLog.i("ChannelAdapterGooglePlay", e);
                            }
                            payInfo.setProductId(logProductId);
                            payInfo.setChannelFid(logMarket_id);
                            payInfo.setAutoRenewing(purchase.isAutoRenewing());

                            // The developer payload is preferred as the order id, falling back to
                            // the orderId attribute set by queryMissOrder.
                            String orderId = purchase.getDeveloperPayload();
                            if (TextUtils.isEmpty(orderId)) {
                                orderId = element.getAttribute("orderId");
                            }
                            payInfo.setOrderId(orderId);
                            payInfo.setResponse(adapter.purchaseToJson(purchase).toString());

                            payInfo.setProductDesc(productDesc);
                            payInfo.setPriceDisplay(priceDisplay);
                            payInfo.setProductPrice(productPrice);
                            payInfo.setCurrency(currency);
                            payInfo.setProductName(productName);

                            JSONObject postData = adapter.buildVerifyBody(purchase, payInfo);
                            String url = Yodo1OPSBuilder.getInstance().querySubscriptionsInfo();
                            // Incremented before the post, so the matching decrement in
                            // SubscriptionOrderListener always follows it.
                            GooglePlayPayAdapter.incrementPendingCount();
                            Yodo1HttpManage.getInstance().post(url, postData, new SubscriptionOrderListener(this, payInfo, allList, purchase));
                            // At most one purchase is taken per element.
                            break;
                        }
                    }

                }
                // No lookup was posted, so no SubscriptionOrderListener will report, and the
                // possibly empty list is delivered here. With lookups in flight, the last response
                // delivers instead.
                if (GooglePlayPayAdapter.getPendingCount() <= 0) callback.onResult(1, allList);

            } else {
                callback.onResult(0, null);
            }
        }catch(Exception e){
            // After an exception, failure is reported only when no lookup is pending; lookups
            // already posted still deliver through SubscriptionOrderListener.
            if (GooglePlayPayAdapter.getPendingCount() <= 0) callback.onResult(0, null);
        }
    }
}
