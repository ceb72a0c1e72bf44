// Stand-in for the Mintegral SDK (com.mbridge.msdk.MBridgeSDK): init and privacy.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private static boolean initialized;
    private boolean coppa;
    private boolean doNotTrack;
    private int consent;

    public void setCoppaStatus(Context context, boolean isCoppa) {
        coppa = isCoppa;
    }

    public void setDoNotTrackStatus(Context context, boolean doNotTrack) {
        this.doNotTrack = doNotTrack;
    }

    public void setConsentStatus(Context context, int status) {
        consent = status;
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /** An app id containing "fail" fails; the listener hears the result on the main looper. */
    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        String appId = configuration.get("appId");
        new Handler(Looper.getMainLooper()).post(() -> {
            // Success or failure rests only on the app id containing "fail"; the real Mintegral
            // SDK has no such rule and ignores the key's role here.
            if (appId == null || appId.contains("fail")) {
                listener.onInitFail("init failed for app id " + appId);
            } else {
                initialized = true;
                listener.onInitSuccess();
            }
        });
    }

    /** Whether an init has succeeded; ads load only after it. */
    public static boolean isInitialized() {
        return initialized;
    }
}
