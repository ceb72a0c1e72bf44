// Stand-in for the Yandex Mobile Ads SDK banner size (com.yandex.mobile.ads.banner.BannerAdSize).
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {
    private final int widthDp;

    private BannerAdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    /**
     * The context is ignored and only the width is kept, unlike the real SDK, which works out a
     * banner height for the screen.
     */
    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize(widthDp);
    }
}
