// Stand-in for the Bigo Ads SDK reward video loader (sg.bigo.ads.api.RewardVideoAdLoader).
package sg.bigo.ads.api;

public class RewardVideoAdLoader extends FullScreenAdLoader<RewardVideoAd, RewardVideoAdRequest> {
    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        super(listener, RewardVideoAd::new);
    }

    public static class Builder extends FullScreenAdLoader.Builder<RewardVideoAd, Builder, RewardVideoAdLoader> {
        @Override
        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
