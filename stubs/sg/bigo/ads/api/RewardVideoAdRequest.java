// Stand-in for the Bigo Ads SDK reward video request (sg.bigo.ads.api.RewardVideoAdRequest).
package sg.bigo.ads.api;

public class RewardVideoAdRequest {
    final String slotId;
    final int age;

    private RewardVideoAdRequest(Builder builder) {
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

        public RewardVideoAdRequest build() {
            return new RewardVideoAdRequest(this);
        }
    }
}
