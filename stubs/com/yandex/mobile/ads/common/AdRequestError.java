// Stand-in for the Yandex Mobile Ads SDK load error (com.yandex.mobile.ads.common.AdRequestError).
package com.yandex.mobile.ads.common;

public class AdRequestError {
    public static final int CODE_NO_FILL = 4;
    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /** Load outcome for an ad unit: an id containing "fail" gets no fill. */
    public static AdRequestError forAdUnit(String adUnitId) {
        return adUnitId == null || adUnitId.contains("fail") ? new AdRequestError(CODE_NO_FILL, "Ad request completed successfully, but there are no ads available.") : null;
    }
}
