/*
 * Returns the outcome of a user-center login request to the code that asked for it.
 */
package com.drateno.android.ops.utils;

/** A user-center request's answer: Success with the server's JSON text, or Failed with its text (null without one). */
public interface Yodo1OpsCallback {
    enum ResultCode {
        Success, Failed
    }

    void onResult(ResultCode code, String msg);
}
