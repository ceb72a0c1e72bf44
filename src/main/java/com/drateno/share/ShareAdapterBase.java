/*
 * Adds the sharing contract to the lifecycle base: a code that keys the adapter in a registry and
 * a shareTo that reports its outcome through the callback. It also adds an onCreate hook, fed by
 * onActivityCreate.
 */
package com.drateno.share;

import android.app.Activity;

import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

/**
 * A share channel: shares through its SDK and reports to the callback. The share helper's lifecycle reaches it
 * through the base it extends; its activity start is onCreate.
 */
public abstract class ShareAdapterBase extends com.drateno.sdk.share.ShareAdapterBase {

    public abstract String getShareCode();

    public abstract void shareTo(Activity activity, Yodo1SNSType type, ChannelShareInfo shareInfo, Yodo1ShareCallback callback);

    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // A subclass that overrides onActivityCreate skips this forwarding unless it calls super.
        onCreate(activity);
    }
}
