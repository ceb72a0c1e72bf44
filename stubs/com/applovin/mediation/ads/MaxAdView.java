// Stand-in for AppLovin MAX (com.applovin.mediation.ads): a banner view for one ad unit. A load answers loaded or
// load failed on the main looper; a loaded banner reports its paid impression and display once it is in a window.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxResult loaded;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Ignored in this stub, as are the placement and custom data below, while MAX applies them to
     * the banner's requests.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void setPlacement(String placement) {
    }

    public void setCustomData(String customData) {
    }

    public void loadAd() {
        long start = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            MaxResult result = MaxResult.load(adUnitId, start);
            if (!result.isLoaded()) {
                listener.onAdLoadFailed(adUnitId, result);
                return;
            }
            loaded = result;
            listener.onAdLoaded(result);
            if (isAttachedToWindow()) displayed();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded != null && !destroyed) displayed();
    }

    private void displayed() {
        if (revenueListener != null) revenueListener.onAdRevenuePaid(loaded);
        listener.onAdDisplayed(loaded);
    }

    /**
     * Only stops a pending load from answering here, while MAX also releases the view's resources.
     */
    public void destroy() {
        destroyed = true;
    }
}
