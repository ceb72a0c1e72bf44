/*
 * Single-method callback a channel SDK uses to hand a step's outcome back to the caller.
 */
package com.drateno.sdk.adapter.callback;

/** Result of a channel SDK step: status (1 done), a code and a message. */
public interface ChannelSDKCallback {
    void onResult(int status, int code, String msg);
}
