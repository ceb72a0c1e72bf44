/*
 * Middle step of a restore: once the subscription query reports, it starts the in-app purchase
 * query for the remaining elements. InAppRestoreCallback carries the subscription results so both
 * lists are merged for the caller.
 */
package com.drateno.sdk.basic;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.ArrayList;
import java.util.List;

class SubscriptionRestoreCallback implements ChannelSDKRequestProductCallback {
    final RestorePurchasesCallback parent;
    final List inAppElements;

    SubscriptionRestoreCallback(RestorePurchasesCallback parent, List inAppElements) {
        this.parent = parent;
        this.inAppElements = inAppElements;
    }

    @Override
    public void onResult(int resultCode, List<ChannelPayInfo> list) {
        // A failed or empty subscription query passes a null list; an empty list takes its place
        // so the restore still reaches the in-app step.
        if (list == null) list = new ArrayList();
        YLog.i("ChannelAdapterGooglePlay", "restorePurchases.querySubscriptions done.size:" + list.size());
        // Passes isRestore as true, so the verification analytics for these purchases are tagged
        // as an order restore.
        parent.adapter.queryPurchases(parent.activity, inAppElements, new InAppRestoreCallback(this, list), true);
    }
}
