// Stand-in for the TradPlus SDK interstitial ad (com.tradplus.ads.open.interstitial.TPInterstitial): loads fail before init or
// for an ad unit id containing "fail"; events reach the listener on the main looper.
package com.tradplus.ads.open.interstitial;

import android.content.Context;

import com.tradplus.ads.open.TPFullScreenAd;

public class TPInterstitial extends TPFullScreenAd<InterstitialAdListener> {
    /**
     * The context is not used in this stub.
     */
    public TPInterstitial(Context context, String adUnitId) {
        super(adUnitId);
    }
}
