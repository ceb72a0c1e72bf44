// Stand-in for the Bigo Ads SDK init settings (sg.bigo.ads.api.AdConfig).
package sg.bigo.ads.api;

public class AdConfig {
    public final String appId;
    public final boolean debug;
    public final int age;

    private AdConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
        age = builder.age;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private int age;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAge(int age) {
            this.age = age;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
