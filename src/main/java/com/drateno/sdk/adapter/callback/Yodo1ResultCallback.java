/*
 * Reports a two-way outcome as a ResultCode plus a message.
 */
package com.drateno.sdk.adapter.callback;

/** Plain success/failure result with a message. */
public interface Yodo1ResultCallback {
    enum ResultCode {
        Success, Failed
    }

    void onResult(ResultCode code, String message);
}
