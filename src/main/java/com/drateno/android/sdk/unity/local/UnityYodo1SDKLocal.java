/*
 * Starts the Unity-facing SDK parts from one JSON string: it reads appKey and regionCode, then
 * starts analytics with the full JSON, the game SDK with those two values, and the notification
 * module, in that order.
 */
package com.drateno.android.sdk.unity.local;

import com.drateno.analytics.unity.UnityYodo1Analytics;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1SDKLocal {
    private static final String TAG = UnityYodo1SDKLocal.class.getSimpleName();

    //初始化
    public static void initSDK(String initJsonStr) {
        YLog.i("Yodo1SDK, Unity call Android Local ---  UnityYodo1SDKLocal initSDK ...");
        try {
            // A malformed string throws here, so none of the three initializers run and the
            // exception is only printed. A missing key gives an empty string through optString.
            JSONObject jsonObject = new JSONObject(initJsonStr);
            String appKey = jsonObject.optString("appKey");
            String regionCode = jsonObject.optString("regionCode");

            UnityYodo1Analytics.initSDK(UnityYodo1SDK.getActivity(), initJsonStr);
            Yodo1Game.initSDK(UnityYodo1SDK.getActivity(), appKey, regionCode);
            UnityYodo1Notification.init();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
