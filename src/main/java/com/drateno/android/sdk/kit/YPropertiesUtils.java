/*
 * Answers basic config lookups by asking Yodo1PropertiesUtils each time, reading the config that
 * Yodo1Builder.init loads there.
 */
package com.drateno.android.sdk.kit;

import com.drateno.sdk.kit.Yodo1PropertiesUtils;

/**
 * The second name of the basic config; Yodo1PropertiesUtils holds it.
 */
public class YPropertiesUtils {

    private static final YPropertiesUtils instance = new YPropertiesUtils();

    private YPropertiesUtils() {
    }

    public static YPropertiesUtils getInstance() {
        return instance;
    }

    public String getBasicConfigValue(String key) {
        return Yodo1PropertiesUtils.getInstance().getBasicConfigValue(key);
    }
}
