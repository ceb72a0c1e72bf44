package com.drateno.mas.analytics;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestTrackData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Logs the MAS analytics events (ad request results, region, consent) and keeps the ad request
 * records in memory.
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

    private static boolean adRequestV2TrackEnabled = false;
    private static final Set<Yodo1Mas.AdType> revenueReportAdTypes = new HashSet<>();
    private static final List<Yodo1MasAdRequestTrackData> adRequests = new ArrayList<>();

    public static boolean isAdRequestV2TrackEnabled() {
        return adRequestV2TrackEnabled;
    }

    /**
     * Revenue of this ad type is reported by the game's own revenue listener.
     */
    public static synchronized void setRevenueReportByAdType(Yodo1Mas.AdType adType) {
        revenueReportAdTypes.add(adType);
    }

    public static void trackAdRequestSuccessful(String advertCode, String sdkVersion, Yodo1Mas.AdType adType, String adSource) {
        track("adRequest", "advertCode", advertCode, "sdkVersion", sdkVersion, "adType", String.valueOf(adType),
                "adSource", adSource, "result", AdResult.SUCCESS.name);
    }

    public static void trackAdRequestFail(String advertCode, String sdkVersion, Yodo1Mas.AdType adType, String code, String message) {
        track("adRequest", "advertCode", advertCode, "sdkVersion", sdkVersion, "adType", String.valueOf(adType),
                "result", AdResult.FAIL.name, "errorCode", code, "errorMessage", message);
    }

    public static void trackAdRequestV2(Yodo1MasAdRequestTrackData data) {
        synchronized (adRequests) {
            adRequests.add(data);
        }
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
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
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
            json.put("event", event);
            json.put("properties", properties);
        } catch (JSONException e) {
            Yodo1MasLog.e(TAG, e.getMessage());
        }
        Yodo1MasLog.d(TAG, "track: " + json);
    }

    public static List<Yodo1MasAdRequestTrackData> getAdRequests() {
        synchronized (adRequests) {
            return new ArrayList<>(adRequests);
        }
    }
}
