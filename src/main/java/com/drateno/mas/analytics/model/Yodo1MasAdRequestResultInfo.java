/*
 * Carries one network's request outcome as public fields with no checks: mediation, result,
 * duration, error, and the waterfall of sources tried.
 */
package com.drateno.mas.analytics.model;

import com.drateno.mas.Yodo1Mas;

import java.util.List;

/**
 * The outcome of one network's ad request.
 */
public class Yodo1MasAdRequestResultInfo {
    public boolean isMaxMediation;
    public String mediationName;
    public Yodo1Mas.AdType adType;
    public String adResult;
    public long adDuration;
    public String adCurrentMediation;
    public String mediationUnitId;
    public String adErrorCode;
    public String adErrorMessage;
    public String adCurrentSource;
    /**
     * Not created here, so it stays null until a caller sets a list.
     */
    public List<Yodo1MasWaterfallInfo> waterfallInfoList;

    public static class Yodo1MasWaterfallInfo {
        public String adNetwork;
        public String placement_id;
        public long duration;
        public String result;
        public String errorCode;
        public String errorMessage;
        public String mediation;
    }
}
