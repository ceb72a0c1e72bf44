// Stand-in for the Bigo Ads SDK splash (app-open) request (sg.bigo.ads.api.SplashAdRequest).
package sg.bigo.ads.api;

public class SplashAdRequest {
    final String slotId;
    final int age;

    private SplashAdRequest(Builder builder) {
        slotId = builder.slotId;
        age = builder.age;
    }

    public static class Builder {
        private String slotId;
        private int age;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withAge(int age) {
            this.age = age;
            return this;
        }

        public SplashAdRequest build() {
            return new SplashAdRequest(this);
        }
    }
}
