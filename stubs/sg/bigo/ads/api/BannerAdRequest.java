// Stand-in for the Bigo Ads SDK banner request (sg.bigo.ads.api.BannerAdRequest).
package sg.bigo.ads.api;

public class BannerAdRequest {
    final String slotId;
    final AdSize[] adSizes;

    private BannerAdRequest(Builder builder) {
        slotId = builder.slotId;
        adSizes = builder.adSizes;
    }

    public static class Builder {
        private String slotId;
        private AdSize[] adSizes;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        /**
         * The sizes are stored, but nothing in this stub reads them, so every request loads the
         * same banner.
         */
        public Builder withAdSizes(AdSize... adSizes) {
            this.adSizes = adSizes;
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(this);
        }
    }
}
