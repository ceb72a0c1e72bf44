// Stand-in for the Yandex Mobile Ads SDK loader com.yandex.mobile.ads.interstitial.InterstitialAdLoader: an ad unit
// id containing "fail" gets no fill, any other loads; the listener hears it on the main looper.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.FullScreenAdLoaderStandIn;

public class InterstitialAdLoader extends FullScreenAdLoaderStandIn<InterstitialAdLoadListener> {
    public InterstitialAdLoader(Context context) {
    }

    @Override
    protected void failedToLoad(InterstitialAdLoadListener l, AdRequestError error) {
        l.onAdFailedToLoad(error);
    }

    @Override
    protected void loaded(InterstitialAdLoadListener l, String adUnitId) {
        l.onAdLoaded(new InterstitialAd(adUnitId));
    }
}
