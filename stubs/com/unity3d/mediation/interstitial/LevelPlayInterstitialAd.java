// Stand-in for the Unity LevelPlay SDK interstitial ad (com.unity3d.mediation.interstitial.LevelPlayInterstitialAd).
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayAdInfo loadedInfo;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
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
            listener.onAdClosed(info);
        });
    }
}
