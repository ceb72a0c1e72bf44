/*
 * Trims a network name and lower-cases it with the root locale, then looks it up in a fixed table.
 * Names not in the table fall back to the normalised name with spaces turned into underscores.
 */
package com.drateno.mas.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps a network's display name (as mediation platforms report it) to its MAS network code.
 */
public class Yodo1MasNetworkNameUtils {

    /**
     * Filled once in the static block and only read after that. Several names share one code, e.g.
     * "fyber" and "dt exchange" both give "fyber".
     */
    private static final Map<String, String> CODES = new HashMap<>();

    static {
        CODES.put("google admob", "admob");
        CODES.put("admob", "admob");
        CODES.put("google ad manager", "gam_google");
        CODES.put("applovin", "applovin");
        CODES.put("bigo ads", "bigo");
        CODES.put("facebook", "facebook");
        CODES.put("meta audience network", "facebook");
        CODES.put("fyber", "fyber");
        CODES.put("dt exchange", "fyber");
        CODES.put("inmobi", "inmobi");
        CODES.put("ironsource", "ironsource");
        CODES.put("mintegral", "mintegral");
        CODES.put("mytarget", "mytarget");
        CODES.put("pangle", "pangle");
        CODES.put("unity ads", "unity");
        CODES.put("liftoff monetize", "vungle");
        CODES.put("vungle", "vungle");
        CODES.put("yandex", "yandex");
        CODES.put("bidmachine", "bidmachine");
        CODES.put("moloco", "moloco");
    }

    public static String getNetworkCode(String networkName) {
        if (networkName == null) {
            return null;
        }
        // Locale.ROOT keeps the lower-casing independent of the device language.
        String key = networkName.trim().toLowerCase(Locale.ROOT);
        String code = CODES.get(key);
        // Fallback example: " Some Network " is not in the table and becomes "some_network".
        return code != null ? code : key.replace(" ", "_");
    }
}
