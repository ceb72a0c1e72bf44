// Stand-in for the Yandex Mobile Ads SDK loader com.yandex.mobile.ads.rewarded.RewardedAdLoader: an ad unit
// id containing "fail" gets no fill, any other loads; the listener hears it on the main looper.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.FullScreenAdLoaderStandIn;

public class RewardedAdLoader extends FullScreenAdLoaderStandIn<RewardedAdLoadListener> {
    public RewardedAdLoader(Context context) {
    }

    @Override
    protected void failedToLoad(RewardedAdLoadListener l, AdRequestError error) {
        l.onAdFailedToLoad(error);
    }

    @Override
    protected void loaded(RewardedAdLoadListener l, String adUnitId) {
        l.onAdLoaded(new RewardedAd(adUnitId));
    }
}
