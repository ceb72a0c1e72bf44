// Stand-in for the Liftoff Monetize (Vungle) SDK banner sizes (com.vungle.ads.BannerAdSize).
package com.vungle.ads;

public enum BannerAdSize {
    BANNER(320, 50),
    VUNGLE_MREC(300, 250);

    final int width;
    final int height;

    BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
