/*
 * Banner sizes a banner adapter can be asked for through its BannerConfig.
 */
package com.drateno.mas.banner;

public enum Yodo1MasBannerAdSize {
    Banner,
    LargeBanner,
    IABMediumRectangle,
    SmartBanner,
    AdaptiveBanner
}
