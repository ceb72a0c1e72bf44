/*
 * Lazily made singleton whose getters read Yodo1Builder on every call, so they follow changes made
 * there after this instance was created.
 */
package com.drateno.android.ops.net;

import com.drateno.android.sdk.Yodo1Builder;

/** The game's identity sent with each user-center request: its app key and region, as the SDK was started with. */
public class Yodo1OPSBuilder {
    private static Yodo1OPSBuilder instance;

    public static synchronized Yodo1OPSBuilder getInstance() {
        if (instance == null) {
            instance = new Yodo1OPSBuilder();
        }
        return instance;
    }

    public String getGameAppKey() {
        return Yodo1Builder.getInstance().getGameAppkey();
    }

    public String getGameRegionCode() {
        return Yodo1Builder.getInstance().getRegionCode();
    }
}
