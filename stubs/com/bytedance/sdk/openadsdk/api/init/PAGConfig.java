// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.init): start settings and the privacy settings the SDK keeps
// (GDPR consent 1/0, do-not-sell 1/0, child-directed 1/0).
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private static int gdprConsent = -1;
    private static int doNotSell = -1;
    private static int childDirected = -1;

    final String appId;

    private PAGConfig(String appId) {
        this.appId = appId;
    }

    public static void setGDPRConsent(int value) {
        gdprConsent = value;
    }

    public static void setDoNotSell(int value) {
        doNotSell = value;
    }

    public static void setChildDirected(int value) {
        childDirected = value;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId);
        }
    }
}
