/*
 * Maps each way of paying to the number Yodo1PayHelper sends to Unity; no type carries 3.
 */
package com.drateno.android.sdk.constants;

/** How a purchase is paid; the value is Unity's channelType for it. */
public enum PayType {
    channel(0),
    wechat(1),
    alipay(2),
    carriers(4);

    private final int value;

    PayType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
