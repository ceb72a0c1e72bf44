// Stand-in for the Mintegral SDK init listener (com.mbridge.msdk.out.SDKInitStatusListener).
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String errorMsg);
}
