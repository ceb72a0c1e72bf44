// Stand-in for Google Mobile Ads (play-services-ads): the init state of each adapter.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public class InitializationStatus {
    private final Map<String, AdapterStatus> statusMap;

    public InitializationStatus(Map<String, AdapterStatus> statusMap) {
        this.statusMap = statusMap;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return statusMap;
    }
}
