/*
 * Final step of a restore: adds the in-app results to the subscription results and reports the
 * combined list to the restore's original caller.
 */
package com.drateno.sdk.basic;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

class InAppRestoreCallback implements ChannelSDKRequestProductCallback {
    final SubscriptionRestoreCallback subscriptionCallback;
    final List results;

    InAppRestoreCallback(SubscriptionRestoreCallback subscriptionCallback, List results) {
        this.subscriptionCallback = subscriptionCallback;
        this.results = results;
    }

    @Override
    public void onResult(int resultCode, List<ChannelPayInfo> list) {
        // A null in-app list, as on an error or with no matches, leaves just the subscription
        // results.
        if (list != null) results.addAll(list);
        YLog.i("ChannelAdapterGooglePlay", "restorePurchases.inAppVerify done.size:" + results.size());
        // Always reports code 1 with the combined list, whatever resultCode the in-app query
        // returned.
        subscriptionCallback.parent.callback.onResult(1, results);
    }
}
