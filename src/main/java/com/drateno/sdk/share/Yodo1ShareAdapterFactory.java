/*
 * Lazily builds one factory on first use and registers the WeChat adapter in it under the code
 * that adapter reports. The LinkedHashMap keeps the order in which adapters were added.
 */
package com.drateno.sdk.share;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the share adapters of the channels in this build, keyed by share code.
 */
public class Yodo1ShareAdapterFactory {

    private static Yodo1ShareAdapterFactory instance;

    private final Map<String, ShareAdapterBase> adapters = new LinkedHashMap<>();

    private Yodo1ShareAdapterFactory() {
        ShareAdapterWECHAT wechat = new ShareAdapterWECHAT();
        // A later adapter reporting the same code would replace this one in the map.
        adapters.put(wechat.getShareCode(), wechat);
    }

    public static Yodo1ShareAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareAdapterFactory();
        }
        return instance;
    }

    public Map<String, ShareAdapterBase> getAllShareAdapter() {
        // The live map is returned, so a caller that changes it changes the factory's registry.
        return adapters;
    }
}
