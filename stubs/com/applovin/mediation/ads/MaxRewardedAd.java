// Stand-in for AppLovin MAX (com.applovin.mediation.ads): a rewarded ad for one ad unit; the reward comes before
// the ad is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends MaxFullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Passes a null reward; MAX passes a MaxReward object.
     */
    @Override
    void rewarded(MaxAd ad) {
        ((MaxRewardedAdListener) listener).onUserRewarded(ad, null);
    }
}
