// Stand-in for the Bigo Ads SDK banner loader (sg.bigo.ads.api.BannerAdLoader).
package sg.bigo.ads.api;

import android.content.Context;

public class BannerAdLoader {
    private final Context context;
    private final AdLoadListener<BannerAd> listener;

    private BannerAdLoader(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public void loadAd(BannerAdRequest request) {
        Ad.load(request.slotId, new BannerAd(context, request.slotId), listener);
    }

    public static class Builder {
        private final Context context;
        private AdLoadListener<BannerAd> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(this);
        }
    }
}
