/*
 * Subclass that adds nothing.
 */
package com.drateno.android.ops.net;

/**
 * The second name of the SDK's parsed answer; com.drateno.android.sdk.net.Yodo1SDKResponse holds it.
 */
public class Yodo1SDKResponse extends com.drateno.android.sdk.net.Yodo1SDKResponse {

    /**
     * Passes the index, the success flag and the error code straight to the parent.
     */
    public Yodo1SDKResponse(int index, boolean isSuccess, int errorCode) {
        super(index, isSuccess, errorCode);
    }
}
