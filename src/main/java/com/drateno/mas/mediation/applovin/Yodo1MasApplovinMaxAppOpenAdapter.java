/*
 * Adapts an AppLovin MAX app open ad to the Yodo1MasAppOpenAdapterBase contract. loadAppOpenAdvert
 * creates a fresh MAX app open ad for the unit id, attaches the shared listener and starts
 * loading. The listener stores revenue, source and waterfall details in inherited fields and
 * forwards load, error, open, click and close events to the base class callbacks. Showing happens
 * only when the SDK reports the ad ready, and destroy releases the SDK object. There is no reward
 * callback, since the listener is a plain MaxAdListener.
 */
package com.drateno.mas.mediation.applovin;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

/**
 *  AppLovinMax
 *
 *  AppOpen
 */
public class Yodo1MasApplovinMaxAppOpenAdapter extends Yodo1MasAppOpenAdapterBase{

    /**
     * Current SDK app open ad; it is replaced by a new object on each load and is null after
     * destroy.
     */
    private MaxAppOpenAd appOpenAd;
    private Yodo1MasMaxAdRecordListener adRecordListener;
    /**
     * A single listener is shared by every ad object this adapter creates, so all results land in
     * the same inherited fields.
     */
    private final MaxAdListener appOpenAdlListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            String logString = "method: onAdLoaded, appOpenAd, AdUnitId: " + maxAd.getAdUnitId() + ", NetworkName: " + maxAd.getNetworkName();
            Yodo1MasLog.d(TAG, logString);

            adSource = Yodo1MasAppLovinMaxUtil.getLoadedNetworkName(maxAd);
            // Stored as revenue times 1000; for instance, 0.0015 becomes 1.5.
            price = maxAd.getRevenue() * 1000;
            adNetworkUnitId = maxAd.getAdUnitId();
            adSourceUnitId = maxAd.getNetworkPlacement();
            revenue = maxAd.getRevenue();
            revenuePrecision = maxAd.getRevenuePrecision();
            // The record is tagged AppOpen and built from the winning waterfall before
            // callbackLoad consumes it.
            adRequestResult = Yodo1MasAppLovinMaxUtil.getAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, maxAd.getAdUnitId(),
                                                                 true, getAdLoadDuration(),
                                                                 maxAd.getWaterfall(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            String logString = "method: onAdLoadFailed, appOpenAd, AdUnitId: " + adUnitId + ", error: " + maxError.getWaterfall();
            Yodo1MasLog.d(TAG,logString);
            price = 0.0;
            // Load failures use -600202 and keep the failed-waterfall record; display failures
            // below use -600201 and pass no record.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + logString + "}");
            adRequestResult = Yodo1MasAppLovinMaxUtil.getAdRequestResult(Yodo1Mas.AdType.AppOpen,advertCode, adUnitId,
                                                                 false, getAdLoadDuration(),
                                                                 maxError.getWaterfall(), maxError.getCode() + "", maxError.getMessage());
            callbackError(error, maxError.getCode(), maxError.getMessage(), adRequestResult);
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            String logString = "method: onAdDisplayed, appOpenAd, AdUnitId: " + maxAd.getAdUnitId() + ", NetworkName: " + maxAd.getNetworkName();
            Yodo1MasLog.d(TAG, logString);
            adSource = maxAd.getNetworkName();
            callbackOpen();
            // The record listener is notified after callbackOpen, and only when one was set.
            if(adRecordListener != null){
                adRecordListener.onAdDisplayed(Yodo1Mas.AdType.AppOpen, maxAd);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            String logString = "method: onAdDisplayFailed, appOpenAd, AdUnitId: " + maxAd.getAdUnitId() + ", error: " + maxError.getWaterfall();
            Yodo1MasLog.d(TAG,logString);
            price = 0.0;
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + logString + "}");
            callbackError(error, maxError.getCode(), maxError.getMessage(), null);

        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            String logString = "method: onAdHidden, appOpenAd, AdUnitId: " + maxAd.getAdUnitId() + ", NetworkName: " + maxAd.getNetworkName();
            Yodo1MasLog.d(TAG,logString);
            // Price is zeroed on close so the next load starts without a stale value.
            price = 0.0;
            adSource = maxAd.getNetworkName();
            callbackClose();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            String logString = "method: onAdClicked, appOpenAd, AdUnitId: " + maxAd.getAdUnitId() + ", NetworkName: " + maxAd.getNetworkName();
            Yodo1MasLog.d(TAG, logString);
            adSource = maxAd.getNetworkName();
            callbackClick();
        }
    };

    public Yodo1MasApplovinMaxAppOpenAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        super.destroy();

        if(appOpenAd != null){
            appOpenAd.destroy();
        }
        // After this, isAppOpenAdLoaded reports false until another load completes.
        appOpenAd = null;
    }

    @Override
    public boolean isAppOpenAdLoaded() {
        if(appOpenAd != null && appOpenAd.isReady()){
            return true;
        }

        return false;
    }

    @Override
    public void loadAppOpenAdvert(Activity activity) {
        super.loadAppOpenAdvert(activity);

        // The unit id comes from the base class; an empty one stops the load before any state
        // changes.
        String unitId = getAdUnitId();
        if(TextUtils.isEmpty(unitId)){
            return;
        }

        // Blocks overlapping requests, relying on the LOADING status set a few steps below.
        if(appOpenStatus == AdvertStatus.LOADING){
            return;
        }
        String logString = "method: loadAppOpenAdvert, loading AppOpen ad...";
        Yodo1MasLog.d(TAG,logString);
        // trackLoadTime is reached only by requests that pass both guards above.
        trackLoadTime();
        appOpenStatus = AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        // Unlike the rewarded adapter, this one constructs a new MaxAppOpenAd for every load
        // rather than fetching one by unit id.
        appOpenAd = new MaxAppOpenAd(unitId, activity);
        // The listener is attached before loadAd so no load callback is missed.
        appOpenAd.setListener(appOpenAdlListener);
        appOpenAd.loadAd();
    }

    public void setAdRecordListener(Yodo1MasMaxAdRecordListener listener){
        this.adRecordListener = listener;
    }

    @Override
    public void showAppOpenAdvertFromActivity(Activity activity) {
        super.showAppOpenAdvertFromActivity(activity);
        // When nothing is ready, the call only does the base class work; placement and customData
        // are passed to MAX as the base class stores them.
        if(isAppOpenAdLoaded()){
            String logString = "method: showAppOpenAdvert, show appOpen ad...";
            Yodo1MasLog.d(TAG,logString);
            appOpenAd.showAd(placement,customData);
        }
    }

}
