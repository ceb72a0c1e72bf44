/*
 * Starts the game SDK in a fixed order: the builder gets the activity, app key and region first,
 * then the online-config service is set up with the same key and asked for the parameters, whose
 * arrival is only logged.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

/**
 * The game SDK's start-up: keeps the game's app key and region, and fetches the game's online parameters.
 */
public class Yodo1Game {

    private static final String TAG = "[Yodo1Game] ";

    public static void initSDK(Activity activity, String appKey, String regionCode) {
        YLog.i(TAG + "initSDK, appKey: " + appKey + ", regionCode: " + regionCode);
        // A null activity stops the whole start-up, so neither the builder nor the online config
        // is initialised.
        if (activity == null) {
            YLog.e(TAG + "initSDK: no activity, the game SDK is not started");
            return;
        }
        Yodo1Builder.getInstance().init(activity, appKey, regionCode);
        Yodo1OnlineConfig.getInstance().init(activity, appKey);
        Yodo1OnlineConfig.getInstance().getOnlineConfig((code, data) ->
                YLog.i(TAG + "online config " + (code == 0 ? "received: " + data : "not received, code " + code)));
    }
}
