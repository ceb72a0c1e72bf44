// Stand-in for the Yandex Mobile Ads SDK loader com.yandex.mobile.ads.rewarded.RewardedAdLoader: an ad unit
// id containing "fail" gets no fill, any other loads; the listener hears it on the main looper.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAdLoader {
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {
    }

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedAdLoadListener l = listener;
            if (l == null) {
                return;
            }
            AdRequestError error = AdRequestError.forAdUnit(configuration.getAdUnitId());
            if (error != null) {
                l.onAdFailedToLoad(error);
            } else {
                l.onAdLoaded(new RewardedAd(configuration.getAdUnitId()));
            }
        });
    }
}
