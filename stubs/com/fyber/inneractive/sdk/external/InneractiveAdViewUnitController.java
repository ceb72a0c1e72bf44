// Stand-in for Fyber / DT Exchange (com.fyber.inneractive.sdk.external): puts a ready spot's banner into a view
// group; the banner reports its impression on the main looper once it is in a window.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListener eventsListener;

    public void setEventsListener(InneractiveAdViewEventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void bindView(ViewGroup group) {
        InneractiveAdSpot adSpot = spot;
        group.removeAllViews();
        // An empty view stands in for the banner, while the real controller renders the ad's
        // creative.
        group.addView(new View(group.getContext()) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (eventsListener != null) eventsListener.onAdImpression(adSpot);
                });
            }
        });
    }
}
