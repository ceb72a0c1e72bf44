// Stand-in for the Bigo Ads SDK: what its interstitial, reward video and splash requests share (slot id and user age).
package sg.bigo.ads.api;

abstract class FullScreenAdRequest {
    final String slotId;
    final int age;

    FullScreenAdRequest(Builder<?, ?> builder) {
        slotId = builder.slotId;
        age = builder.age;
    }

    abstract static class Builder<B extends Builder<B, R>, R> {
        private String slotId;
        private int age;

        public B withSlotId(String slotId) {
            this.slotId = slotId;
            return self();
        }

        public B withAge(int age) {
            this.age = age;
            return self();
        }

        public abstract R build();

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }
    }
}
