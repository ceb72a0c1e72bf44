/*
 * Single-method callback; account adapters also use it for achievement steps and cloud loads.
 */
package com.drateno.sdk.adapter.callback;

/** Result of a channel payment: status 1 paid, 0 failed (208: already owned), the channel code and a message. */
public interface ChannelSDKPayCallback {
    void onResult(int status, int code, String msg);
}
