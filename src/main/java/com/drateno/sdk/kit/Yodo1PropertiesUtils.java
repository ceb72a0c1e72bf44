/*
 * One shared instance holds the Properties read from the assets file. initProperties succeeds at
 * most once: a failed read leaves loaded false, so a later call tries again. Both methods are
 * synchronized on the instance, so a read never overlaps a load, and values come back trimmed of
 * surrounding whitespace.
 */
package com.drateno.sdk.kit;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's basic config: the properties file shipped in the app's assets, loaded once by initProperties.
 */
public class Yodo1PropertiesUtils {

    public static final String BASIC_CONFIG_FILE = "drateno_basic_config.properties";

    private static final Yodo1PropertiesUtils instance = new Yodo1PropertiesUtils();

    private final Properties properties = new Properties();
    private boolean loaded;

    private Yodo1PropertiesUtils() {
    }

    public static Yodo1PropertiesUtils getInstance() {
        return instance;
    }

    public synchronized void initProperties(Context context) {
        // A null context returns without marking the load done, so a later call with a real
        // context still reads the file.
        if (loaded || context == null) {
            return;
        }
        try (InputStream in = context.getAssets().open(BASIC_CONFIG_FILE)) {
            properties.load(in);
            // loaded is set only after load returns, so a read that fails partway can leave some
            // keys in properties and is still retried later.
            loaded = true;
        } catch (Exception e) {
            YLog.e("basic config " + BASIC_CONFIG_FILE + " not read: " + e);
        }
    }

    /** The value set for the key, or null when the key is absent or the config has not been read. */
    public synchronized String getBasicConfigValue(String key) {
        String value = properties.getProperty(key);
        return value == null ? null : value.trim();
    }
}
