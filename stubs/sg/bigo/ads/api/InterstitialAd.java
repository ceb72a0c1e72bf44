// Stand-in for the Bigo Ads SDK interstitial ad (sg.bigo.ads.api.InterstitialAd).
package sg.bigo.ads.api;

public class InterstitialAd extends Ad {
    InterstitialAd(String slotId) {
        super(slotId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        super.setAdInteractionListener(listener);
    }

    public void show() {
        showFullScreen();
    }
}
