/*
 * Base for a channel's store. The six purchase operations must be written, while the extras
 * default to empty text, null and false. Catalogue entries come in as DOM elements, and query
 * results go back through one product callback as lists of ChannelPayInfo.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.IAPQueryTrackData;
import com.drateno.sdk.adapter.entity.User;

import java.util.List;

import org.w3c.dom.Element;

/** A channel's store: catalogue query, payment, subscriptions, restore and verification of owned items. */
public abstract class PayAdapterBase {
    /**
     * Gets both the parsed ChannelPayInfo and the raw catalogue element; the outcome arrives on
     * payCallback, since there is no return value.
     */
    public abstract void pay(Activity activity, ChannelPayInfo payInfo, Element entity, String appKey, User user, ChannelSDKPayCallback payCallback);

    public abstract boolean requestProductInfo(Activity activity, List<Element> elements, ChannelSDKRequestProductCallback callback);

    public abstract boolean querySubscriptions(Activity activity, List<Element> elements, ChannelSDKRequestProductCallback callback);

    public abstract boolean restorePurchases(Activity activity, List<Element> elements, ChannelSDKRequestProductCallback callback);

    public abstract boolean inAppPurchasesVerify(Activity activity, List<Element> elements, ChannelSDKRequestProductCallback callback);

    public abstract boolean queryMissOrder(Activity activity, ChannelSDKRequestProductCallback callback);

    public String getChannelVersion(Activity activity) {
        return "";
    }

    public String createOrderExtra(ChannelPayInfo payInfo, User user) {
        return "";
    }

    /**
     * Null by default, so callers must handle a channel that gives no diagnostics.
     */
    public IAPQueryTrackData getIAPQueryTrackData() {
        return null;
    }

    public boolean needQueryOrder(Activity activity) {
        return false;
    }

    public boolean needVerifyOrder(Activity activity) {
        return false;
    }
}
