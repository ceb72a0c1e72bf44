// Stand-in for the InMobi SDK banner view (com.inmobi.ads.InMobiBanner).
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;
    private int refreshInterval;
    private boolean loaded;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setRefreshInterval(int seconds) {
        // Only stored; this banner never reloads on a timer, unlike the real banner, which
        // refreshes at this interval.
        refreshInterval = seconds;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InMobiAdRequestStatus status = InMobiAdRequestStatus.forPlacement(placementId);
            if (listener == null) {
                return;
            }
            if (status != null) {
                listener.onAdFetchFailed(this, status);
            } else {
                loaded = true;
                listener.onAdLoadSucceeded(this, InMobiAdRequestStatus.metaFor(placementId));
                if (isAttachedToWindow()) {
                    listener.onAdDisplayed(this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onAdDisplayed(this);
        }
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
