// Stand-in for the TradPlus SDK reward ad (com.tradplus.ads.open.reward.TPReward): loads fail before init or
// for an ad unit id containing "fail"; events reach the listener on the main looper.
package com.tradplus.ads.open.reward;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TPFullScreenAd;

public class TPReward extends TPFullScreenAd<RewardAdListener> {
    public TPReward(Context context, String adUnitId) {
        super(adUnitId);
    }

    @Override
    protected void reward(RewardAdListener listener, TPAdInfo info) {
        listener.onAdReward(info);
    }
}
