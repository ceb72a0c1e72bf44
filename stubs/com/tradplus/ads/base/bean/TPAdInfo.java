// Stand-in for the TradPlus SDK info of a filled ad (com.tradplus.ads.base.bean.TPAdInfo): an ad unit id
// ending in "@<ecpm>" fills at that eCPM as a bid.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String tpAdUnitId;
    public String adSourceName;
    public String adSourceId;
    public String ecpm;
    public String ecpmPrecision;

    public TPAdInfo(String adUnitId) {
        int at = adUnitId.lastIndexOf('@');
        tpAdUnitId = adUnitId;
        adSourceName = "TradPlus";
        adSourceId = adUnitId + "_source";
        ecpm = at < 0 ? "0" : adUnitId.substring(at + 1);
        ecpmPrecision = at < 0 ? "estimated" : "exact";
    }

    /** Load outcome for an ad unit: an id containing "fail" gets no fill. */
    public static TPAdError loadError(String adUnitId) {
        return adUnitId.contains("fail") ? new TPAdError(2, "no fill for " + adUnitId) : null;
    }
}
