// Stand-in for the Yandex Mobile Ads SDK ad com.yandex.mobile.ads.rewarded.RewardedAd: a show reports shown,
// impression, click, reward and dismissed on the main looper; a second show fails.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.FullScreenAdStandIn;

public class RewardedAd extends FullScreenAdStandIn<RewardedAdEventListener> {
    RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    protected void failedToShow(RewardedAdEventListener l, AdError error) {
        l.onAdFailedToShow(error);
    }

    @Override
    protected void showEvents(RewardedAdEventListener l) {
        l.onAdShown();
        l.onAdImpression(null);
        l.onAdClicked();
        // The reward is always 1 of type "reward" here, whatever the ad unit is.
        l.onRewarded(new Reward(1, "reward"));
        l.onAdDismissed();
    }
}
