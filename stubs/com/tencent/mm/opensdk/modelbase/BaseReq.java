// Stand-in for the WeChat OpenSDK: a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /** Whether the request is complete enough to send; WeChat is not asked otherwise. */
    public abstract boolean checkArgs();
}
