// Stand-in for the Unity LevelPlay SDK rewarded ad (com.unity3d.mediation.rewarded.LevelPlayRewardedAd).
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayRewardedAd {
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LevelPlayRewardedAdListener listener;
    private LevelPlayAdInfo loadedInfo;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            LevelPlayAdError error = LevelPlayAdInfo.loadError(adUnitId);
            if (error != null) {
                listener.onAdLoadFailed(error);
            } else {
                loadedInfo = new LevelPlayAdInfo(adUnitId);
                listener.onAdLoaded(loadedInfo);
            }
        });
    }

    public boolean isAdReady() {
        return loadedInfo != null;
    }

    public void showAd(Activity activity) {
        showAd(activity, null);
    }

    public void showAd(Activity activity, String placementName) {
        main.post(() -> {
            LevelPlayAdInfo info = loadedInfo;
            if (info == null) {
                listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, 509, "No ad to show"), null);
                return;
            }
            loadedInfo = null;
            listener.onAdDisplayed(info);
            listener.onAdClicked(info);
            listener.onAdRewarded(new LevelPlayReward("reward", 1), info);
            listener.onAdClosed(info);
        });
    }
}
