// Stand-in for the Bigo Ads SDK: what its interstitial, reward video and splash loaders share. A load makes the ad for
// the request's slot and answers through Ad.load.
package sg.bigo.ads.api;

import java.util.function.Function;

abstract class FullScreenAdLoader<A extends Ad, R extends FullScreenAdRequest> {
    private final AdLoadListener<A> listener;
    private final Function<String, A> newAd;

    FullScreenAdLoader(AdLoadListener<A> listener, Function<String, A> newAd) {
        this.listener = listener;
        this.newAd = newAd;
    }

    public void loadAd(R request) {
        Ad.load(request.slotId, newAd.apply(request.slotId), listener);
    }

    abstract static class Builder<A extends Ad, B extends Builder<A, B, L>, L> {
        AdLoadListener<A> listener;

        @SuppressWarnings("unchecked")
        public B withAdLoadListener(AdLoadListener<A> listener) {
            this.listener = listener;
            return (B) this;
        }

        public abstract L build();
    }
}
