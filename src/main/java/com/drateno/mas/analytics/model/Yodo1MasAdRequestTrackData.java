/*
 * Accumulates one request's per-network results and its final outcome for analytics.
 */
package com.drateno.mas.analytics.model;

import com.drateno.mas.Yodo1Mas;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad request of an ad object: the results of each network asked, and its outcome.
 */
public class Yodo1MasAdRequestTrackData {
    public String sessionId;
    public Yodo1Mas.AdType adType;
    public String networkConnectivity;
    /**
     * Created empty and final; Yodo1MasAdBase adds to it while holding its lock.
     */
    public final List<Yodo1MasAdRequestResultInfo> requestResults = new ArrayList<>();
    public String result;
    public String winnerNetwork;
    public double winnerPrice;
    public int errorCode;
    public String errorMessage;
}
