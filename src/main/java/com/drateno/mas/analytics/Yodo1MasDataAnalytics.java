/*
 * Builds analytics events as JSON with an event name and a properties object, then only writes
 * them to the debug log, so nothing appears while the debug log is off. The V2 request switch is
 * read from the init config held by the core helper.
 */
package com.drateno.mas.analytics;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestTrackData;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasInitData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the MAS analytics events (ad request results and records, region, consent).
 */
public class Yodo1MasDataAnalytics {

    private static final String TAG = "[Yodo1MasDataAnalytics]";

    public enum AdResult {
        SUCCESS("success"),
        FAIL("fail");

        public final String name;

        AdResult(String name) {
            this.name = name;
        }
    }

    /**
     * As the init config says; false before it came.
     */
    public static boolean isAdRequestV2TrackEnabled() {
        Yodo1MasInitData data = Yodo1MasHelper.getInstance().getInitData();
        return data != null && Boolean.TRUE.equals(data.ad_request_v2_track_enable);
    }

    /**
     * Revenue of this ad type is reported by the game's own revenue listener; nothing here reads
     * it.
     */
    public static void setRevenueReportByAdType(Yodo1Mas.AdType adType) {
    }

    public static void trackAdRequestSuccessful(String advertCode, String sdkVersion, Yodo1Mas.AdType adType, String adSource) {
        // adType is written by String.valueOf, so the enum name such as Reward is sent, not its
        // int value.
        track("adRequest", "advertCode", advertCode, "sdkVersion", sdkVersion, "adType", String.valueOf(adType),
                "adSource", adSource, "result", AdResult.SUCCESS.name);
    }

    public static void trackAdRequestFail(String advertCode, String sdkVersion, Yodo1Mas.AdType adType, String code, String message) {
        track("adRequest", "advertCode", advertCode, "sdkVersion", sdkVersion, "adType", String.valueOf(adType),
                "result", AdResult.FAIL.name, "errorCode", code, "errorMessage", message);
    }

    public static void trackAdRequestV2(Yodo1MasAdRequestTrackData data) {
        // data must not be null; only its type and result reach the log.
        Yodo1MasLog.d(TAG, "trackAdRequestV2: " + data.adType + " " + data.result);
    }

    public static void trackIpRegion(JSONObject json) {
        track("ipRegion", json);
    }

    public static void trackUmpPrivacy(JSONObject json) {
        track("umpPrivacy", json);
    }

    private static void track(String event, String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // Pairs are read as key then value. With an odd count the last key is dropped; for
            // example, five strings give two properties.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // org.json removes a key when its value is null, so a null argument leaves that
                // property out.
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Yodo1MasLog.e(TAG, e.getMessage());
        }
        track(event, json);
    }

    private static void track(String event, JSONObject properties) {
        JSONObject json = new JSONObject();
        try {
            // For the same reason, a null properties object leaves the properties key out.
            json.put("event", event);
            json.put("properties", properties);
        } catch (JSONException e) {
            Yodo1MasLog.e(TAG, e.getMessage());
        }
        Yodo1MasLog.d(TAG, "track: " + json);
    }
}
