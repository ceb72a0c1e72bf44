// Stand-in for the TradPlus SDK rewarded listener (com.tradplus.ads.open.reward.RewardAdListener).
package com.tradplus.ads.open.reward;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TPFullScreenAd;

public interface RewardAdListener extends TPFullScreenAd.Listener {
    void onAdReward(TPAdInfo info);
}
