// Stand-in for the Bigo Ads SDK native loader (sg.bigo.ads.api.NativeAdLoader).
package sg.bigo.ads.api;

import android.content.Context;

public class NativeAdLoader {
    private final Context context;
    private final AdLoadListener<NativeAd> listener;

    private NativeAdLoader(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public void loadAd(NativeAdRequest request) {
        Ad.load(request.slotId, new NativeAd(context, request.slotId), listener);
    }

    public static class Builder {
        private final Context context;
        private AdLoadListener<NativeAd> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
