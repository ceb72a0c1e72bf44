/*
 * Keeps the track data of one ad request at a time. Init starts a fresh record, each network
 * result is added to it, and trackAdRequestV2 closes it with the outcome and sends it to analytics
 * exactly once.
 */
package com.drateno.mas.ad;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestTrackData;
import com.drateno.mas.error.Yodo1MasError;

/**
 * Common part of the full-screen ad objects: the record of the current ad request.
 */
public class Yodo1MasAdBase {

    public String adSessionId;

    protected Yodo1MasAdRequestTrackData adRequestTrackData;

    protected void initAdRequestTrackData(Yodo1Mas.AdType adType, String sessionId) {
        Yodo1MasAdRequestTrackData data = new Yodo1MasAdRequestTrackData();
        data.adType = adType;
        data.sessionId = sessionId;
        adRequestTrackData = data;
    }

    protected void updateAdRequestTrackData(Yodo1MasAdRequestResultInfo resultInfo) {
        // Read into a local so that a concurrent close cannot null it between the check and the
        // add. Null data or a null result is ignored.
        Yodo1MasAdRequestTrackData data = adRequestTrackData;
        if (data != null && resultInfo != null) {
            // Locks on the list itself, so any other code adding or reading results must lock the
            // same object.
            synchronized (data.requestResults) {
                data.requestResults.add(resultInfo);
            }
        }
    }

    /**
     * Ends the current request record with its winner or its error and hands it to analytics.
     */
    protected void trackAdRequestV2(Yodo1MasAdAdapterBase adapter, Yodo1MasError error) {
        Yodo1MasAdRequestTrackData data = adRequestTrackData;
        if (data == null) {
            return;
        }
        // Cleared before reporting, so a second call for the same request finds null and returns
        // without a duplicate report.
        adRequestTrackData = null;
        if (error == null) {
            data.result = Yodo1MasDataAnalytics.AdResult.SUCCESS.name;
        } else {
            data.result = Yodo1MasDataAnalytics.AdResult.FAIL.name;
            data.errorCode = error.getCode();
            data.errorMessage = error.getMessage();
        }
        if (adapter != null) {
            data.winnerNetwork = adapter.advertCode;
            data.winnerPrice = adapter.getPrice();
        }
        Yodo1MasDataAnalytics.trackAdRequestV2(data);
    }
}
