/*
 * Static helpers for the AdMob format adapters: they format log lines, turn the paid-event
 * precision code into a name, and read which ad source filled a response. The class holds no
 * state, and its private constructor keeps it from being instantiated.
 */
package com.drateno.mas.mediation.admob;

import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Log lines and response details shared by the AdMob and Ad Manager format adapters.
 */
public final class Yodo1MasAdMobUtils {

    private Yodo1MasAdMobUtils() {
    }

    /**
     * Example: ("onNativeAdLoaded", "native", "u1", "src") gives "method: onNativeAdLoaded,
     * native: u1, adSource: src".
     */
    public static String getFormatString(String method, String adType, String adUnitId, String adSource) {
        return "method: " + method + ", " + adType + ": " + adUnitId + ", adSource: " + adSource;
    }

    /**
     * A null error is written as the text null instead of throwing.
     */
    public static String getAdErrorFormatString(String method, String adType, AdError adError) {
        return "method: " + method + ", " + adType + ", error: " + (adError != null ? adError.toString() : "null");
    }

    /**
     * Codes 1, 2 and 3 map to names; any other code, including 0, gives "undefined".
     */
    public static String getRevenuePrecision(int precisionType) {
        switch (precisionType) {
            case 1:
                return "estimated";
            case 2:
                return "publisher_defined";
            case 3:
                return "exact";
            default:
                return "undefined";
        }
    }

    /**
     * Returns null when there is no response or no loaded adapter info.
     */
    public static String getAdSourceName(ResponseInfo responseInfo) {
        AdapterResponseInfo info = responseInfo != null ? responseInfo.getLoadedAdapterResponseInfo() : null;
        return info != null ? info.getAdSourceName() : null;
    }

    /**
     * Falls back to the adapter's own unit id when no loaded adapter info exists, so the adapter
     * must be non-null in that case.
     */
    public static String getAdSourceUnitId(ResponseInfo responseInfo, Yodo1MasAdAdapterBase adapter) {
        AdapterResponseInfo info = responseInfo != null ? responseInfo.getLoadedAdapterResponseInfo() : null;
        return info != null ? info.getAdSourceInstanceId() : adapter.getAdUnitId();
    }

    /**
     * The AdMob MAX mediation ("ADMOB") fills from several ad sources, so its records name them.
     */
    public static boolean isAdmobMediation(String advertCode) {
        // The compare is exact and case-sensitive, and a null code gives false.
        return "ADMOB".equals(advertCode);
    }
}
