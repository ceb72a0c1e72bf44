// Stand-in for the TopOn Hyperbid init result (com.velvatra.core.api.MCInitResult).
package com.velvatra.core.api;

import java.util.List;
import java.util.Map;

public class MCInitResult {
    private final List<String> successMediationIdList;
    private final Map<String, String> failedMediationIdMap;
    private final String errorMsg;

    MCInitResult(List<String> successMediationIdList, Map<String, String> failedMediationIdMap, String errorMsg) {
        this.successMediationIdList = successMediationIdList;
        this.failedMediationIdMap = failedMediationIdMap;
        this.errorMsg = errorMsg;
    }

    public List<String> getSuccessMediationIdList() {
        return successMediationIdList;
    }

    public Map<String, String> getFailedMediationIdMap() {
        return failedMediationIdMap;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
