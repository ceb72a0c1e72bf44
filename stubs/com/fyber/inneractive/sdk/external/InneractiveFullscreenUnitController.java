// Stand-in for Fyber / DT Exchange (com.fyber.inneractive.sdk.external): shows a ready spot full screen, once:
// impression, click, the reward when a rewarded listener is set, dismissed; on the main looper.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener eventsListener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void setEventsListener(InneractiveFullscreenAdEventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public void show(Activity activity) {
        InneractiveAdSpot adSpot = spot;
        if (adSpot == null || !adSpot.isReady()) return;
        adSpot.shown();
        new Handler(Looper.getMainLooper()).post(() -> {
            // Click and reward always fire here, while the real SDK reports a click only when the
            // user taps.
            eventsListener.onAdImpression(adSpot);
            eventsListener.onAdClicked(adSpot);
            if (rewardedListener != null) rewardedListener.onAdRewarded(adSpot);
            eventsListener.onAdDismissed(adSpot);
        });
    }
}
