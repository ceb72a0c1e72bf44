// Stand-in for the Bigo Ads SDK native request (sg.bigo.ads.api.NativeAdRequest).
package sg.bigo.ads.api;

public class NativeAdRequest {
    final String slotId;

    private NativeAdRequest(Builder builder) {
        slotId = builder.slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(this);
        }
    }
}
