// Stand-in for the UMeng common SDK (9.x, com.umeng.commonsdk.UMConfigure): pre-init and init keep the app key and
// channel; after init the analytics calls (MobclickAgent, UMGameAgent) keep what they are given. Nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean logEnabled;
    private static boolean initialized;

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static synchronized void init(Context context, String key, String channelName, int deviceType,
                                         String pushSecret) {
        appKey = key;
        channel = channelName;
        // A null or empty key leaves the SDK uninitialised here, while the real init falls back to
        // the app key in the manifest; deviceType and pushSecret are ignored.
        initialized = key != null && !key.isEmpty();
    }

    public static synchronized boolean isInit() {
        return initialized;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }
}
