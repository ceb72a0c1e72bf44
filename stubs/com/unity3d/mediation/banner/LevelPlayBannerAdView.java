// Stand-in for the Unity LevelPlay SDK banner view (com.unity3d.mediation.banner.LevelPlayBannerAdView).
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private final Config config;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo loadedInfo;

    /**
     * The config's ad size is never applied in this stub; LevelPlay loads a banner of that size.
     */
    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
        this.config = config;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacementName() {
        return config.placementName;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    /** Loads on the main looper; a loaded banner in a window reports it is displayed. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            LevelPlayAdError error = LevelPlayAdInfo.loadError(adUnitId);
            if (error != null) {
                listener.onAdLoadFailed(error);
                return;
            }
            loadedInfo = new LevelPlayAdInfo(adUnitId);
            listener.onAdLoaded(loadedInfo);
            if (isAttachedToWindow()) {
                listener.onAdDisplayed(loadedInfo);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadedInfo != null && listener != null) {
            listener.onAdDisplayed(loadedInfo);
        }
    }

    /**
     * This stub only drops the listener and loaded info, so a later load reports nothing;
     * LevelPlay also releases the loaded ad.
     */
    public void destroy() {
        listener = null;
        loadedInfo = null;
    }

    public static class Config {
        final LevelPlayAdSize adSize;
        final String placementName;

        private Config(Builder builder) {
            adSize = builder.adSize;
            placementName = builder.placementName;
        }

        public static class Builder {
            private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;
            private String placementName;

            public Builder setAdSize(LevelPlayAdSize adSize) {
                this.adSize = adSize;
                return this;
            }

            public Builder setPlacementName(String placementName) {
                this.placementName = placementName;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
