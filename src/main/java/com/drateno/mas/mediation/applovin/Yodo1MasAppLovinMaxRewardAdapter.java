/*
 * Adapts an AppLovin MAX rewarded ad to the Yodo1MasRewardAdapterBase contract. loadRewardAdvert
 * gets the MAX rewarded ad for the configured unit, attaches one shared listener and starts the
 * request. The listener copies revenue, source and waterfall details into inherited fields and
 * reports load, error, open, click, reward and close through the base class callbacks.
 * showRewardAdvertFromActivity shows the ad only once the SDK reports it ready, and destroy
 * releases the SDK object so later readiness checks fail.
 */
package com.drateno.mas.mediation.applovin;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;

/**
 *  AppLovinMax
 *
 *  Reward
 */
public class Yodo1MasAppLovinMaxRewardAdapter extends Yodo1MasRewardAdapterBase{

    /**
     * SDK rewarded ad for the current unit; null before the first load and after destroy.
     */
    private MaxRewardedAd rewardAd;

    /**
     * Optional observer told about each display, set through setAdRecordListener; when it is null,
     * no extra notification is sent.
     */
    private Yodo1MasMaxAdRecordListener adRecordListener;
    /**
     * One listener instance is reused for every load, so each callback writes into this adapter's
     * inherited state.
     */
    private final MaxRewardedAdListener rewardListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            String logString = "method: onAdLoaded, reward, AdUnitId: " + maxAd.getAdUnitId() + ", NetworkName: " + maxAd.getNetworkName();
            Yodo1MasLog.d(TAG, logString);
            adSource = Yodo1MasAppLovinMaxUtil.getLoadedNetworkName(maxAd);
            // Revenue scaled by 1000, e.g. a revenue of 0.002 is stored as a price of 2.0; the
            // unscaled value is kept in revenue below.
            price = maxAd.getRevenue() * 1000;
            adNetworkUnitId = maxAd.getAdUnitId();
            adSourceUnitId = maxAd.getNetworkPlacement();
            revenue = maxAd.getRevenue();
            revenuePrecision = maxAd.getRevenuePrecision();
            // The analytics record is built from the winning waterfall before callbackLoad, which
            // receives it.
            adRequestResult = Yodo1MasAppLovinMaxUtil.getAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, maxAd.getAdUnitId(),
                    true, getAdLoadDuration(),
                    maxAd.getWaterfall(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            String logString = "method: onAdLoadFailed, reward, AdUnitId: " + adUnitId + ", error: " + maxError.getWaterfall();
            Yodo1MasLog.d(TAG,logString);
            // Price is cleared so a failed load carries no value; load failures use code -600202,
            // distinct from the -600201 used for display failures.
            price = 0.0;
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + logString + "}");
            adRequestResult = Yodo1MasAppLovinMaxUtil.getAdRequestResult(Yodo1Mas.AdType.Reward,advertCode,adUnitId,
                    false, getAdLoadDuration(),
                    maxError.getWaterfall(), maxError.getCode() + "", maxError.getMessage());
            // Passes the record built from the failed waterfall together with the SDK's own error
            // code and message.
            callbackError(error,maxError.getCode(),maxError.getMessage(),adRequestResult);
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            String logString = "method: onAdDisplayed, reward, AdUnitId: " + maxAd.getAdUnitId() + ", NetworkName: " + maxAd.getNetworkName();
            Yodo1MasLog.d(TAG, logString);
            adSource = maxAd.getNetworkName();
            callbackOpen();
            if(adRecordListener != null){
                adRecordListener.onAdDisplayed(Yodo1Mas.AdType.Reward,maxAd);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            String logString = "method: onAdDisplayFailed, reward, AdUnitId: " + maxAd.getAdUnitId() + ", error: " + maxError.getWaterfall();
            Yodo1MasLog.d(TAG,logString);
            price = 0.0;
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + logString + "}");
            // No request record is passed because this failure happens at show time, after the
            // load record was already delivered.
            callbackError(error,maxError.getCode(),maxError.getMessage(),null);

        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            String logString = "method: onAdHidden, reward, AdUnitId: " + maxAd.getAdUnitId() + ", NetworkName: " + maxAd.getNetworkName();
            Yodo1MasLog.d(TAG,logString);
            // Price is reset on close so a shown ad's value doesn't carry over to the next load.
            price = 0.0;
            adSource = maxAd.getNetworkName();
            callbackClose();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            String logString = "method: onAdClicked, reward, AdUnitId: " + maxAd.getAdUnitId() + ", NetworkName: " + maxAd.getNetworkName();
            Yodo1MasLog.d(TAG, logString);
            adSource = maxAd.getNetworkName();
            callbackClick();
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            String logString = "method: onUserRewarded, reward, AdUnitId: " + maxAd.getAdUnitId() + ", NetworkName: " + maxAd.getNetworkName();
            Yodo1MasLog.d(TAG, logString);
            adSource = maxAd.getNetworkName();
            // Reward credit is reported separately from closing, which onAdHidden handles.
            callbackEarned();
        }
    };

    public Yodo1MasAppLovinMaxRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        super.destroy();

        if(rewardAd != null){
            rewardAd.destroy();
        }
        // Clearing the reference makes isRewardAdLoaded return false until a new load.
        rewardAd = null;
    }

    @Override
    public boolean isRewardAdLoaded() {
        // Ready only when an ad object exists and the SDK says it can be shown.
        if(rewardAd != null && rewardAd.isReady()){
            return true;
        }

        return false;
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        AdId adId = getAdId();
        // Without a non-empty unit id nothing is requested and the status is left unchanged.
        if(adId == null || TextUtils.isEmpty(adId.adId)){
            return;
        }

        String unitId = adId.adId;
        if(TextUtils.isEmpty(unitId)){
            return;
        }

        // A request already in flight is not restarted; the LOADING status set below is what makes
        // a second call return here.
        if(rewardStatus == AdvertStatus.LOADING){
            return;
        }
        String logString = "method: loadRewardAdvert, loading reward ad...";
        Yodo1MasLog.d(TAG,logString);

        rewardStatus = AdvertStatus.LOADING;
        // getInstance returns the SDK's rewarded ad for this unit id, so repeated loads may work
        // on the same object.
        rewardAd = MaxRewardedAd.getInstance(unitId, activity);
        // The listener must be attached before loadAd so the load callbacks reach this adapter.
        rewardAd.setListener(rewardListener);
        // Taken immediately before the request so the start time marks the SDK load itself.
        adLoadStartTimeStamp = System.currentTimeMillis();
        rewardAd.loadAd();
    }

    public void setAdRecordListener(Yodo1MasMaxAdRecordListener listener){
        this.adRecordListener = listener;
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        // If no ad is ready, the call does nothing beyond the base class work; placement and
        // customData are the inherited values passed through to MAX.
        if(isRewardAdLoaded()){
            String logString = "method: showRewardAdvert, show reward ad...";
            Yodo1MasLog.d(TAG,logString);
            rewardAd.showAd(placement,customData);
        }
    }

}
