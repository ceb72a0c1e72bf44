// Stand-in for the Bigo Ads SDK banner (sg.bigo.ads.api.BannerAd): its view reports an impression when
// it is in a window.
package sg.bigo.ads.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BannerAd extends Ad {
    private final FrameLayout view;

    BannerAd(Context context, String slotId) {
        super(slotId);
        view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null && !isExpired()) {
                    listener.onAdImpression();
                }
            }
        };
    }

    public View adView() {
        return view;
    }
}
