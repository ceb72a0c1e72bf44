// Stand-in for Meta Audience Network (com.facebook.ads): a banner view. A load answers loaded, or an error when the
// placement id contains "fail", on the main looper; a loaded banner logs its impression once it is in a window.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private AdListener loadedListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        // No network request is made here: any placement id without "fail" is filled, while the
        // real SDK fetches an ad from Audience Network and can fail for other reasons.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (placementId.contains("fail")) {
                config.listener.onError(this, AdError.NO_FILL);
                return;
            }
            loadedListener = config.listener;
            config.listener.onAdLoaded(this);
            if (isAttachedToWindow()) loadedListener.onLoggingImpression(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadedListener != null && !destroyed) loadedListener.onLoggingImpression(this);
    }

    public void destroy() {
        destroyed = true;
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
