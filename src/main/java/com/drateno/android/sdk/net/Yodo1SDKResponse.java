/*
 * Carries one parsed answer. The request index, success flag and error code are fixed at
 * construction, while the body, message and JSON are set afterwards and may stay null.
 */
package com.drateno.android.sdk.net;

import org.json.JSONObject;

/**
 * The SDK's parsed answer: success, its error_code, message, raw body and JSON.
 */
public class Yodo1SDKResponse {

    private final int index;
    private final boolean success;
    private final int errorCode;
    private String rawData;
    private String message;
    private JSONObject response;

    public Yodo1SDKResponse(int index, boolean isSuccess, int errorCode) {
        this.index = index;
        this.success = isSuccess;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    /**
     * Returns the raw body text from setRawData, not the JSON object; null until set.
     */
    public String getResponseString() {
        return rawData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }
}
