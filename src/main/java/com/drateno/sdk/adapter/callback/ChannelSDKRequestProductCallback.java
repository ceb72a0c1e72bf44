/*
 * One callback shared by the pay adapter's product query, subscription, restore, verify and
 * missed-order calls.
 */
package com.drateno.sdk.adapter.callback;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

/** Result of a product query: code 1 done, 0 failed, and the products found. */
public interface ChannelSDKRequestProductCallback {
    void onResult(int code, List<ChannelPayInfo> list);
}
