// Stand-in for the Bigo Ads SDK interstitial loader (sg.bigo.ads.api.InterstitialAdLoader).
package sg.bigo.ads.api;

public class InterstitialAdLoader extends FullScreenAdLoader<InterstitialAd, InterstitialAdRequest> {
    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        super(listener, InterstitialAd::new);
    }

    public static class Builder extends FullScreenAdLoader.Builder<InterstitialAd, Builder, InterstitialAdLoader> {
        @Override
        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
