// Stand-in for the Bigo Ads SDK interstitial request (sg.bigo.ads.api.InterstitialAdRequest).
package sg.bigo.ads.api;

public class InterstitialAdRequest {
    final String slotId;
    final int age;

    private InterstitialAdRequest(Builder builder) {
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

        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(this);
        }
    }
}
