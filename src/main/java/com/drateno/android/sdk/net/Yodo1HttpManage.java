/*
 * getInstance returns the ops package's manager itself, so both names share one manager and its
 * initialised state.
 */
package com.drateno.android.sdk.net;

/**
 * The second name of the SDK's HTTP manager; com.drateno.android.ops.net.Yodo1HttpManage is the one.
 */
public final class Yodo1HttpManage {

    private Yodo1HttpManage() {
    }

    public static com.drateno.android.ops.net.Yodo1HttpManage getInstance() {
        return com.drateno.android.ops.net.Yodo1HttpManage.getInstance();
    }
}
