/*
 * Two factories for the analytics record of one network ad request. The mediation variant builds
 * the direct record first, then overrides the three fields in which the two differ.
 */
package com.drateno.mas.utils;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;

/**
 * Builds the record of one network's ad request.
 */
public class Yodo1MasAdRequestTrackUtil {

    /**
     * A request MAS made to the network directly.
     */
    public static Yodo1MasAdRequestResultInfo getYodo1MediationAdRequestResult(Yodo1Mas.AdType adType, String advertCode, String unitId,
                                                                              boolean success, long duration, String errorCode, String errorMessage) {
        Yodo1MasAdRequestResultInfo info = new Yodo1MasAdRequestResultInfo();
        info.isMaxMediation = false;
        info.mediationName = "drateno";
        info.adType = adType;
        // For a direct request advertCode fills both the current mediation and the ad source, and
        // the mediation name is a fixed value.
        info.adCurrentMediation = advertCode;
        info.mediationUnitId = unitId;
        info.adCurrentSource = advertCode;
        // Stores the AdResult's name value as text rather than the enum itself.
        info.adResult = (success ? Yodo1MasDataAnalytics.AdResult.SUCCESS : Yodo1MasDataAnalytics.AdResult.FAIL).name;
        info.adDuration = duration;
        info.adErrorCode = errorCode;
        info.adErrorMessage = errorMessage;
        return info;
    }

    /**
     * A request through a mediation network, which names the ad source that filled it.
     */
    public static Yodo1MasAdRequestResultInfo getMediationAdRequestResult(Yodo1Mas.AdType adType, String advertCode, String adSource, String unitId,
                                                                         boolean success, long duration, String errorCode, String errorMessage) {
        // Type, unit id, result, duration and error are shared with the direct record; only the
        // flag, mediation name and source are changed below.
        Yodo1MasAdRequestResultInfo info = getYodo1MediationAdRequestResult(adType, advertCode, unitId, success, duration, errorCode, errorMessage);
        info.isMaxMediation = true;
        info.mediationName = advertCode;
        info.adCurrentSource = adSource;
        return info;
    }
}
