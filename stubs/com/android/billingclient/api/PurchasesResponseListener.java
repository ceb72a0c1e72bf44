// Stand-in for Google Play Billing (com.android.billingclient.api): the listener the client calls back.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
