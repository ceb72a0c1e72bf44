// Stand-in for the Bigo Ads SDK splash (app-open) ad (sg.bigo.ads.api.SplashAd).
package sg.bigo.ads.api;

public class SplashAd extends Ad {
    SplashAd(String slotId) {
        super(slotId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        super.setAdInteractionListener(listener);
    }

    public void show() {
        showFullScreen();
    }
}
