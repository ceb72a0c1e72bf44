// Stand-in for the Bigo Ads SDK reward video request (sg.bigo.ads.api.RewardVideoAdRequest).
package sg.bigo.ads.api;

public class RewardVideoAdRequest extends FullScreenAdRequest {
    private RewardVideoAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends FullScreenAdRequest.Builder<Builder, RewardVideoAdRequest> {
        @Override
        public RewardVideoAdRequest build() {
            return new RewardVideoAdRequest(this);
        }
    }
}
