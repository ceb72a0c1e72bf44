/*
 * Loads and shows Unity Ads interstitials for the adapter's single ad unit id.
 * loadInterstitialAdvert marks the status LOADING, stamps the start time and calls UnityAds.load
 * with the shared loadListener. That listener turns the outcome into a tracked request result with
 * its load duration and passes it to callbackLoad or callbackError. Showing goes through
 * UnityAds.show with showListener, which maps Unity's callbacks to open, click, close and a
 * -600201 show error. An empty ad unit id makes loading a no-op and the loaded check false.
 */
package com.drateno.mas.mediation.unityads;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * UnityAds 插屏广告的适配层
 */
public class Yodo1MasUnityAdsInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    public Yodo1MasUnityAdsInterstitialAdapter(AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // An empty id gives false whatever the base class reports.
        return !TextUtils.isEmpty(getAdUnitId()) && super.isInterstitialAdLoaded();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        String adUnitId = getAdUnitId();
        /*如果广告 id 为空*/
        if (TextUtils.isEmpty(adUnitId)) {
            // With no id the method returns without touching the status, so no load callback
            // follows.
            return;
        }

        //true if the status is loading
        if (interstitialStatus == AdvertStatus.LOADING) {
            // A repeat call during a load returns here, and the pending load's listener still
            // reports.
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        // The status and timestamp are set before UnityAds.load, so getAdLoadDuration measures
        // from this point to the listener callback.
        this.interstitialStatus = AdvertStatus.LOADING;
        this.adLoadStartTimeStamp = System.currentTimeMillis();
        UnityAds.load(adUnitId, loadListener);
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);

        //广告已加载
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            // If the ad is not loaded nothing is shown and no error callback is made.
            UnityAds.show(activity, getAdUnitId(), new UnityAdsShowOptions(), showListener);
        }
    }

    //region 插屏监听

    /** 加载广告回调. **/
    private final IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placement) {
            String message = "method: onUnityAdsAdLoaded, placementId: " + placement + "}";
            Yodo1MasLog.d(TAG, message);

            // The placement from the callback, not getAdUnitId, is what gets recorded.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, placement, true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, final String message) {
            String logMessage = "method: onUnityAdsFailedToLoad, placementId: " + placementId + " error: " + error.toString() + " message: " + message + "}";
            Yodo1MasLog.d(TAG, logMessage);

            // The error text holds only Unity's message. The error's ordinal goes into the tracked
            // result as a string and into callbackError as an int.
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, placementId, false, getAdLoadDuration(), error.ordinal() + "", message);
            callbackError(masError, error.ordinal(), message, adRequestResult);
        }
    };

    private final IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        /** 显示广告失败时调用. **/
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            String errorMessage = "method: onUnityAdsShowFailure, placementId: " + placementId + ", error: " + error.toString() + ", message: " + message + "}";
            Yodo1MasLog.d(TAG, errorMessage);

            // Show failures use -600201, apart from the load failure's -600202, and pass a null
            // tracking result.
            Yodo1MasError masError = new Yodo1MasError(-600201, TAG + ":{" + errorMessage + "}");
            callbackError(masError, error.ordinal(), message, null);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            String message = "method: onUnityAdsShowStart, placementId: " + placementId + "}";
            Yodo1MasLog.d(TAG, message);
            callbackOpen();
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            // Close is reported for every completion state, since an interstitial grants nothing.
            String message = "method: onUnityAdsShowComplete, placementId: " + placementId + "}";
            Yodo1MasLog.d(TAG, message);

            //close
            callbackClose();
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            String message = "method: onUnityAdsShowClick, placementId: " + placementId + "}";
            Yodo1MasLog.d(TAG, message);

            callbackClick();
        }
    };

    //endregion 插屏监听

}
