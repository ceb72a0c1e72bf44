/*
 * Product kinds numbered as the catalogue numbers them; val gives that number, for example 2 for
 * Auto_Subscription.
 */
package com.drateno.sdk.adapter.constants;

/** Product kinds, as the catalogue's "isRepeated" attribute gives them. */
public enum SkuType {
    Consumables(0),
    Auto_Subscription(2);

    private final int value;

    SkuType(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
