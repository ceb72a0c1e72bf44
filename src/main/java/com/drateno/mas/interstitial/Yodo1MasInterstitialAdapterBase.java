/*
 * Base adapter for one interstitial ad unit. Concrete adapters drive loading and showing, then
 * report ad events through the callbackLoad, callbackError, callbackOpen, callbackClick,
 * callbackClose and callbackPayRevenue hooks. Each hook first runs the parent's handling, and the
 * load, error, open and close hooks also update interstitialStatus (NONE, LOADED, ERROR, OPENED)
 * before forwarding to the optional Callback. isInterstitialAdLoaded reads that status, and
 * isLoadResponsed keeps the -600202 failure from being tracked or forwarded more than once per
 * load.
 */
package com.drateno.mas.interstitial;

import android.app.Activity;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

public class Yodo1MasInterstitialAdapterBase extends Yodo1MasAdAdapterBase {
    /**
     * Start of the current load-timing window; getAdLoadDuration reads it and then resets it.
     */
    protected long adLoadStartTimeStamp;
    /**
     * Optional listener; every hook checks it for null before forwarding.
     */
    public Callback callback;
    protected final String TAG = String.format("[%s]", getClass().getSimpleName());
    protected Yodo1MasAdapterBase.AdvertStatus interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
    protected boolean interstitialOpenAction = false;
    /**
     * Cleared by loadInterstitialAdvert and set once a load succeeds or the first -600202 error is
     * handled.
     */
    protected boolean isLoadResponsed = false;

    public interface Callback {
        void onInterstitialAdvertClicked(Yodo1MasInterstitialAdapterBase yodo1MasInterstitialAdapterBase);

        void onInterstitialAdvertClosed(Yodo1MasInterstitialAdapterBase yodo1MasInterstitialAdapterBase);

        void onInterstitialAdvertError(Yodo1MasInterstitialAdapterBase yodo1MasInterstitialAdapterBase, Yodo1MasError yodo1MasError);

        void onInterstitialAdvertLoad(Yodo1MasInterstitialAdapterBase yodo1MasInterstitialAdapterBase);

        void onInterstitialAdvertOpened(Yodo1MasInterstitialAdapterBase yodo1MasInterstitialAdapterBase);

        void onInterstitialAdvertPayRevenue(Yodo1MasInterstitialAdapterBase yodo1MasInterstitialAdapterBase);
    }

    public void destroy() {
        // Resets state only; the callback and the ad id stay attached.
        this.interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
        this.interstitialOpenAction = false;
    }

    public Yodo1MasInterstitialAdapterBase(Yodo1MasAdapterBase.AdId adId) {
        this.unitId = adId;
        this.adType = Yodo1Mas.AdType.Interstitial;
    }

    public Yodo1MasAdapterBase.AdId getAdId() {
        return this.unitId;
    }

    public String getAppId() {
        if (this.unitId != null) {
            return this.unitId.appId;
        }
        return null;
    }

    public String getApoKey() {
        if (this.unitId != null) {
            return this.unitId.appKey;
        }
        return null;
    }

    public String getAdUnitId() {
        if (this.unitId != null) {
            return this.unitId.adId;
        }
        return null;
    }

    public String getBusinessId() {
        if (this.unitId != null) {
            return this.unitId.businessId;
        }
        return null;
    }

    public long getAdLoadDuration() {
        // Returns the time since the last reset and restarts the window, so with a start at 1000,
        // calls at 1500 and 1800 return 500 and then 300.
        long duration = System.currentTimeMillis() - this.adLoadStartTimeStamp;
        this.adLoadStartTimeStamp = System.currentTimeMillis();
        return duration;
    }

    public void loadInterstitialAdvert(Activity activity) {
        // Clearing isLoadResponsed lets the next -600202 error be tracked and forwarded again.
        this.isLoadResponsed = false;
        this.interstitialOpenAction = false;
    }

    public void showInterstitialAdvertFromActivity(Activity activity) {
    }

    public boolean isInterstitialAdLoaded() {
        return this.interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADED;
    }

    @Override
    public void callbackLoad(Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        super.callbackLoad(masAdRequestResultInfo);
        this.isLoadResponsed = true;
        this.interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADED;
        if (this.callback != null) {
            this.callback.onInterstitialAdvertLoad(this);
        }
        // Load success is tracked every time this hook runs, with no isLoadResponsed guard.
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(this.advertCode, this.sdkVersion, Yodo1Mas.AdType.Interstitial, this.adSource);
    }

    @Override
    public void callbackError(Yodo1MasError yodo1MasError, int code, String message, Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        super.callbackError(yodo1MasError, code, message, masAdRequestResultInfo);
        // A zero code is sent to analytics as an empty string rather than "0".
        String codeStr = code != 0 ? String.valueOf(code) : "";
        // For the -600202 error the status becomes ERROR, and if the load was already answered the
        // method returns before analytics and the callback; the first such error after a load is
        // tracked as a failed request and forwarded. For example, after callbackLoad, a -600202
        // error only sets ERROR. Any other error sets ERROR and always reaches the callback,
        // without tracking here.
        if (yodo1MasError.getCode() == -600202) {
            this.interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.ERROR;
            if (this.isLoadResponsed) {
                return;
            }
            Yodo1MasDataAnalytics.trackAdRequestFail(this.advertCode, this.sdkVersion, Yodo1Mas.AdType.Interstitial, codeStr, message);
            this.isLoadResponsed = true;
        } else {
            this.interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.ERROR;
        }
        if (this.callback != null) {
            this.callback.onInterstitialAdvertError(this, yodo1MasError);
        }
    }

    @Override
    public void callbackOpen() {
        super.callbackOpen();
        this.interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.OPENED;
        if (this.callback != null) {
            this.callback.onInterstitialAdvertOpened(this);
        }
    }

    @Override
    public void callbackClick() {
        super.callbackClick();
        if (this.callback != null) {
            this.callback.onInterstitialAdvertClicked(this);
        }
    }

    @Override
    public void callbackClose() {
        super.callbackClose();
        // Closing returns the status to NONE, so isInterstitialAdLoaded reports false until
        // another load succeeds.
        this.interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
        this.interstitialOpenAction = false;
        if (this.callback != null) {
            this.callback.onInterstitialAdvertClosed(this);
        }
    }

    @Override
    public void callbackPayRevenue() {
        super.callbackPayRevenue();
        if (this.callback != null) {
            this.callback.onInterstitialAdvertPayRevenue(this);
        }
    }
}
