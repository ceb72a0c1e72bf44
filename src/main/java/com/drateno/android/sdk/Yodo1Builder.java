/*
 * Holds one process-wide record of the SDK's start-up values, created eagerly so getInstance never
 * returns null. init fills in the application, app key and region, and loads the basic config.
 * Until init runs, the app key and region are empty strings and the application is null. The
 * channel code is fixed to GooglePlay, and the pending-order queue is shared with every caller of
 * getLocalMissOrders.
 */
package com.drateno.android.sdk;

import android.app.Application;
import android.content.Context;

import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * What the game SDK was started with: the application, the game's app key and region, the publishing channel,
 * and the orders whose delivery is still to be confirmed.
 */
public class Yodo1Builder {

    /** The one channel whose adapters this build has (GooglePlayBasicAdapter, GooglePlayPayAdapter). */
    public static final String CHANNEL_GOOGLE_PLAY = "GooglePlay";

    private static final Yodo1Builder instance = new Yodo1Builder();

    private Application application;
    private String gameAppkey = "";
    private String regionCode = "";
    private String channelCode = CHANNEL_GOOGLE_PLAY;
    /**
     * Handed out as the live queue, not a copy: Yodo1PayHelper offers order ids into it, and any
     * holder of the queue sees them.
     */
    private final Queue<String> localMissOrders = new ConcurrentLinkedQueue<>();

    private Yodo1Builder() {
    }

    public static Yodo1Builder getInstance() {
        return instance;
    }

    /** Keeps the application, app key and region, and reads the basic config. */
    public void init(Context context, String appKey, String regionCode) {
        this.application = (Application) context.getApplicationContext();
        this.gameAppkey = appKey == null ? "" : appKey;
        this.regionCode = regionCode == null ? "" : regionCode;
        Yodo1PropertiesUtils.getInstance().initProperties(context);
    }

    public Application getApplication() {
        return application;
    }

    public String getGameAppkey() {
        return gameAppkey;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public Queue<String> getLocalMissOrders() {
        return localMissOrders;
    }
}
