// Stand-in for the Liftoff Monetize (Vungle) SDK banner (com.vungle.ads.BannerAd): its view reports
// start and impression when it is in a window with a loaded ad.
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BannerAd extends BaseAd {
    private final FrameLayout view;

    /**
     * The size argument is ignored, so the view gets no set dimensions, whereas the real SDK lays
     * the banner out at that size.
     */
    public BannerAd(Context context, String placementId, BannerAdSize size) {
        super(placementId);
        view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                BaseAdListener l = adListener;
                if (loaded && l != null) {
                    l.onAdStart(BannerAd.this);
                    l.onAdImpression(BannerAd.this);
                }
            }
        };
    }

    public void setAdListener(BannerAdListener listener) {
        adListener = listener;
    }

    public View getBannerView() {
        return view;
    }

    public void finishAd() {
        BaseAdListener l = adListener;
        loaded = false;
        if (l != null) {
            main.post(() -> l.onAdEnd(this));
        }
    }
}
