// Stand-in for the Bigo Ads SDK splash (app-open) request (sg.bigo.ads.api.SplashAdRequest).
package sg.bigo.ads.api;

public class SplashAdRequest extends FullScreenAdRequest {
    private SplashAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends FullScreenAdRequest.Builder<Builder, SplashAdRequest> {
        @Override
        public SplashAdRequest build() {
            return new SplashAdRequest(this);
        }
    }
}
