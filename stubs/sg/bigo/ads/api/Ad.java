// Stand-in for the Bigo Ads SDK loaded ad (sg.bigo.ads.api.Ad): a slot id ending in "@<price>" loads
// a bidding ad at that price; a slot id containing "fail" loads nothing.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

public abstract class Ad {
    protected final String slotId;
    protected final Bid bid;
    protected AdInteractionListener listener;
    private boolean destroyed;

    Ad(String slotId) {
        this.slotId = slotId;
        int at = slotId.lastIndexOf('@');
        bid = at < 0 ? null : new Bid(slotId, Double.parseDouble(slotId.substring(at + 1)));
    }

    static <T extends Ad> void load(String slotId, T ad, AdLoadListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slotId == null || slotId.contains("fail")) {
                listener.onError(new AdError(AdError.ERROR_CODE_NO_FILL, "no fill for " + slotId));
            } else {
                listener.onAdLoaded(ad);
            }
        });
    }

    public Bid getBid() {
        return bid;
    }

    /**
     * Only a destroy call or a finished full-screen show marks the ad expired here; the real SDK
     * also lets a loaded ad expire over time.
     */
    public boolean isExpired() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Full-screen show: impression, open, click, (reward), close on the main looper. */
    void showFullScreen() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (destroyed) {
                l.onAdError(new AdError(1006, "ad destroyed"));
                return;
            }
            l.onAdImpression();
            l.onAdOpened();
            l.onAdClicked();
            if (l instanceof RewardAdInteractionListener) {
                ((RewardAdInteractionListener) l).onAdRewarded();
            }
            destroyed = true;
            l.onAdClosed();
        });
    }
}
