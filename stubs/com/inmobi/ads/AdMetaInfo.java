// Stand-in for the InMobi SDK loaded-ad info (com.inmobi.ads.AdMetaInfo).
package com.inmobi.ads;

public class AdMetaInfo {
    private final double bid;

    AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}
