// Stand-in for AppLovin MAX (com.applovin.mediation.ads): the answer to one load, serving as the ad, its one-network
// waterfall and, when the load failed, the error (code 204, no fill). It is served by AppLovin itself; an ad unit id
// ending in "@<eCPM>" earns that eCPM (revenue per impression = eCPM / 1000), else nothing.
package com.applovin.mediation.ads;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;

import java.util.Collections;
import java.util.List;

final class MaxResult implements MaxAd, MaxError, MaxAdWaterfallInfo, MaxNetworkResponseInfo, MaxMediatedNetworkInfo {
    private final String adUnitId;
    private final boolean loaded;
    private final long latency;

    private MaxResult(String adUnitId, boolean loaded, long latency) {
        this.adUnitId = adUnitId;
        this.loaded = loaded;
        this.latency = latency;
    }

    /** A load fails when its ad unit id contains "fail". */
    static MaxResult load(String adUnitId, long startMillis) {
        return new MaxResult(adUnitId, adUnitId != null && !adUnitId.contains("fail"), System.currentTimeMillis() - startMillis);
    }

    boolean isLoaded() {
        return loaded;
    }

    public String getAdUnitId() { return adUnitId; }
    public String getNetworkName() { return "AppLovin"; }
    public double getRevenue() {
        int at = adUnitId.lastIndexOf('@');
        return at < 0 ? 0 : Double.parseDouble(adUnitId.substring(at + 1)) / 1000;
    }

    public String getNetworkPlacement() { return adUnitId; }
    public String getRevenuePrecision() { return adUnitId.contains("@") ? "exact" : "undefined"; }
    public MaxAdWaterfallInfo getWaterfall() { return this; }
    public int getCode() { return 204; }
    public String getMessage() { return "No fill"; }
    public List<MaxNetworkResponseInfo> getNetworkResponses() { return Collections.singletonList(this); }
    public AdLoadState getAdLoadState() { return loaded ? AdLoadState.AD_LOADED : AdLoadState.FAILED_TO_LOAD; }
    public MaxMediatedNetworkInfo getMediatedNetwork() { return this; }
    public long getLatencyMillis() { return latency; }
    public MaxError getError() { return loaded ? null : this; }
    public String getName() { return getNetworkName(); }
    public String getAdapterClassName() { return "com.applovin.mediation.adapters.AppLovinMediationAdapter"; }

    public Bundle getCredentials() {
        Bundle credentials = new Bundle();
        credentials.putString("placement_id", adUnitId);
        return credentials;
    }
}
