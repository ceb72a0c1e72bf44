// Stand-in for the Liftoff Monetize (Vungle) SDK listener com.vungle.ads.BannerAdListener.
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
