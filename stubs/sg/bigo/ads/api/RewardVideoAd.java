// Stand-in for the Bigo Ads SDK reward video ad (sg.bigo.ads.api.RewardVideoAd).
package sg.bigo.ads.api;

public class RewardVideoAd extends Ad {
    RewardVideoAd(String slotId) {
        super(slotId);
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        super.setAdInteractionListener(listener);
    }

    public void show() {
        showFullScreen();
    }
}
