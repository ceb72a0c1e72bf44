// Stand-in for the Bigo Ads SDK splash (app-open) loader (sg.bigo.ads.api.SplashAdLoader).
package sg.bigo.ads.api;

public class SplashAdLoader extends FullScreenAdLoader<SplashAd, SplashAdRequest> {
    private SplashAdLoader(AdLoadListener<SplashAd> listener) {
        super(listener, SplashAd::new);
    }

    public static class Builder extends FullScreenAdLoader.Builder<SplashAd, Builder, SplashAdLoader> {
        @Override
        public SplashAdLoader build() {
            return new SplashAdLoader(listener);
        }
    }
}
