// Stand-in for the Bigo Ads SDK interstitial request (sg.bigo.ads.api.InterstitialAdRequest).
package sg.bigo.ads.api;

public class InterstitialAdRequest extends FullScreenAdRequest {
    private InterstitialAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends FullScreenAdRequest.Builder<Builder, InterstitialAdRequest> {
        @Override
        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(this);
        }
    }
}
