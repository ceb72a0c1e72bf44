// Stand-in for the Bigo Ads SDK native ad (sg.bigo.ads.api.NativeAd): its texts name its slot; the view it is
// registered with reports the impression once that view is in a window, and a click on it reports the click.
package sg.bigo.ads.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd extends Ad {

    NativeAd(Context context, String slotId) {
        super(slotId);
    }

    /**
     * Made from the slot id here, where the SDK returns the title served with the ad.
     */
    public String getTitle() {
        return "Bigo " + slotId;
    }

    public String getDescription() {
        return "Native ad of slot " + slotId;
    }

    /**
     * Always "Install" here, unlike the SDK, which gives the call-to-action text served with the
     * ad.
     */
    public String getCallToAction() {
        return "Install";
    }

    public void registerViewForInteraction(ViewGroup adView) {
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null && !isExpired()) {
                    listener.onAdImpression();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        adView.setOnClickListener(v -> {
            if (listener != null && !isExpired()) {
                listener.onAdClicked();
            }
        });
    }
}
