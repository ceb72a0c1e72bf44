/*
 * Gets either the user's id, name and extra, or failure codes and a message.
 */
package com.drateno.sdk.adapter.callback;

/** Result of a channel sign-in. */
public interface ChannelSDKLoginCallback {
    void onLogin(String uid, String name, Object extra);

    void onFailed(int code, int subCode, String msg);
}
