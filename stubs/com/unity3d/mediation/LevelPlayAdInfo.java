// Stand-in for the Unity LevelPlay SDK loaded-ad info (com.unity3d.mediation.LevelPlayAdInfo): an ad
// unit id ending in "@<cpm>" is a bid whose per-impression revenue is cpm / 1000.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    private final String adUnitId;
    private final double revenue;
    private final String precision;

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
        int at = adUnitId.lastIndexOf('@');
        revenue = at < 0 ? 0 : Double.parseDouble(adUnitId.substring(at + 1)) / 1000;
        precision = at < 0 ? "RATE" : "BID";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Fixed in this stub; LevelPlay reports the network that actually served the ad.
     */
    public String getAdNetwork() {
        return "ironSource";
    }

    public double getRevenue() {
        return revenue;
    }

    public String getInstanceId() {
        return "0";
    }

    public String getPrecision() {
        return precision;
    }

    /** Load outcome for an ad unit: an id containing "fail" gets no fill. */
    public static LevelPlayAdError loadError(String adUnitId) {
        return adUnitId.contains("fail") ? new LevelPlayAdError(adUnitId, 509, "No fill for " + adUnitId) : null;
    }
}
