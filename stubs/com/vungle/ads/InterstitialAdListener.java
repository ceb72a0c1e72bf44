// Stand-in for the Liftoff Monetize (Vungle) SDK listener com.vungle.ads.InterstitialAdListener.
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
