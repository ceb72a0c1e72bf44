// Stand-in for the Yandex Mobile Ads SDK ad com.yandex.mobile.ads.interstitial.InterstitialAd: a show reports shown,
// impression, click and dismissed on the main looper; a second show fails.
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.FullScreenAdStandIn;

public class InterstitialAd extends FullScreenAdStandIn<InterstitialAdEventListener> {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    protected void failedToShow(InterstitialAdEventListener l, AdError error) {
        l.onAdFailedToShow(error);
    }

    @Override
    protected void showEvents(InterstitialAdEventListener l) {
        l.onAdShown();
        l.onAdImpression(null);
        l.onAdClicked();
        l.onAdDismissed();
    }
}
