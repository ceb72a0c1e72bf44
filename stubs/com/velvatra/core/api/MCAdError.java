// Stand-in for the TopOn Hyperbid ad error (com.velvatra.core.api.MCAdError).
package com.velvatra.core.api;

public class MCAdError {
    private final String code;
    private final String desc;

    MCAdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
