// Stand-in for the Yandex Mobile Ads SDK ad com.yandex.mobile.ads.rewarded.RewardedAd: a show reports shown,
// impression, click, reward and dismissed on the main looper; a second show fails.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdError;

public class RewardedAd {
    private final String adUnitId;
    private RewardedAdEventListener listener;
    private boolean shown;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedAdEventListener l = listener;
            if (l == null) {
                return;
            }
            if (shown) {
                l.onAdFailedToShow(new AdError("Ad " + adUnitId + " was already shown"));
                return;
            }
            shown = true;
            l.onAdShown();
            l.onAdImpression(() -> "{\"adUnitId\":\"" + adUnitId + "\"}");
            l.onAdClicked();
            l.onRewarded(new Reward(1, "reward"));
            l.onAdDismissed();
        });
    }
}
