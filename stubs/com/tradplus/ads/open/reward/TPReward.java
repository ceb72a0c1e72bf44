// Stand-in for the TradPlus SDK reward ad (com.tradplus.ads.open.reward.TPReward): loads fail before init or
// for an ad unit id containing "fail"; events reach the listener on the main looper.
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

public class TPReward {
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardAdListener listener;
    private TPAdInfo loaded;

    public TPReward(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            TPAdError error = TradPlusSdk.getIsInit() ? TPAdInfo.loadError(adUnitId) : new TPAdError(6, "SDK not initialized");
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                loaded = new TPAdInfo(adUnitId);
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd(Activity activity, String sceneId) {
        main.post(() -> {
            TPAdInfo info = loaded;
            if (info == null) {
                listener.onAdVideoError(null, new TPAdError(8, "no ad ready for " + adUnitId));
                return;
            }
            loaded = null;
            listener.onAdImpression(info);
            listener.onAdClicked(info);
            listener.onAdReward(info);
            listener.onAdClosed(info);
        });
    }
}
