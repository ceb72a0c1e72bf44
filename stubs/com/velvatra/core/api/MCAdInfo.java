// Stand-in for the TopOn Hyperbid info of a filled ad (com.velvatra.core.api.MCAdInfo): a placement id
// ending in "@<ecpm>" fills at that eCPM through a bidding source, any other at 0 through a manual one.
package com.velvatra.core.api;

public class MCAdInfo {
    private final String placementId;
    private final double ecpm;
    private final boolean bidding;

    MCAdInfo(String placementId) {
        this.placementId = placementId;
        int at = placementId.lastIndexOf('@');
        ecpm = at < 0 ? 0 : Double.parseDouble(placementId.substring(at + 1));
        bidding = at >= 0;
    }

    public String getNetworkName() {
        return bidding ? "Hyperbid Bidding" : "Hyperbid";
    }

    public String getNetworkPlacementId() {
        return placementId + "_source";
    }

    public String getPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    /** "exact" for a bid, "publisher_defined" otherwise. */
    public String getEcpmPrecision() {
        return bidding ? "exact" : "publisher_defined";
    }

    /** Load outcome: a placement id containing "fail", or a load before init, gets no fill. */
    static MCAdError loadError(String placementId) {
        if (!VELVATRA.isInitialized()) {
            return new MCAdError("2001", "SDK not initialized");
        }
        return placementId.contains("fail") ? new MCAdError("4001", "No fill for " + placementId) : null;
    }
}
