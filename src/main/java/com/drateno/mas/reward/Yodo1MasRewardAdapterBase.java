/*
 * Rewarded-video adapters load and show through loadRewardAdvert and showRewardAdvertFromActivity,
 * and report network events through the callback methods. Each callback method runs the superclass
 * handling, updates rewardStatus (which isRewardAdLoaded reads), then forwards to the optional
 * Callback. isLoadResponsed is cleared at each load, so a load failure is tracked at most once and
 * never after a success.
 */
package com.drateno.mas.reward;

import android.app.Activity;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

/**
 * Base rewarded-video adapter: tracks load and open state and forwards events to the callback.
 */
public class Yodo1MasRewardAdapterBase extends Yodo1MasAdAdapterBase {
    /**
     * Set by the owner; it may stay null, and every forward checks it first.
     */
    public Callback callback;
    /**
     * Goes NONE → LOADED on load and OPENED on open, back to NONE on close or destroy, and to
     * ERROR on any error.
     */
    protected Yodo1MasAdapterBase.AdvertStatus rewardStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
    /**
     * Set by a successful load, or by the first -600202 error after loadRewardAdvert cleared it.
     */
    protected boolean isLoadResponsed = false;

    public interface Callback {
        void onRewardAdvertLoad(Yodo1MasRewardAdapterBase adapter);

        void onRewardAdvertClicked(Yodo1MasRewardAdapterBase adapter);

        void onRewardAdvertOpened(Yodo1MasRewardAdapterBase adapter);

        void onRewardAdvertClosed(Yodo1MasRewardAdapterBase adapter);

        void onRewardAdvertEarned(Yodo1MasRewardAdapterBase adapter);

        void onRewardAdPayRevenue(Yodo1MasRewardAdapterBase adapter);

        void onRewardAdvertError(Yodo1MasRewardAdapterBase adapter, Yodo1MasError error);
    }

    public Yodo1MasRewardAdapterBase(Yodo1MasAdapterBase.AdId adId) {
        this.unitId = adId;
        this.adType = Yodo1Mas.AdType.Reward;
    }

    public void destroy() {
        this.rewardStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
    }

    /**
     * Only clears the load-answer flag. An override that skips super leaves the flag set, so a
     * later -600202 error returns before any tracking or forwarding.
     */
    public void loadRewardAdvert(Activity activity) {
        this.isLoadResponsed = false;
    }

    public void showRewardAdvertFromActivity(Activity activity) {
    }

    /**
     * True only between a successful load and the next open, error, close or destroy, since each
     * of those moves the status off LOADED.
     */
    public boolean isRewardAdLoaded() {
        return this.rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADED;
    }

    @Override
    public void callbackLoad(Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        super.callbackLoad(masAdRequestResultInfo);
        this.isLoadResponsed = true;
        // Set before the listener runs, so isRewardAdLoaded already answers true inside
        // onRewardAdvertLoad.
        this.rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADED;
        if (this.callback != null) {
            this.callback.onRewardAdvertLoad(this);
        }
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(this.advertCode, this.sdkVersion, Yodo1Mas.AdType.Reward, this.adSource);
    }

    @Override
    public void callbackError(Yodo1MasError yodo1MasError, int code, String message, Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        super.callbackError(yodo1MasError, code, message, masAdRequestResultInfo);
        this.rewardStatus = Yodo1MasAdapterBase.AdvertStatus.ERROR;
        if (yodo1MasError.getCode() == -600202) {
            // A -600202 that arrives after the load was already answered is dropped: it is not
            // tracked and no listener is called, though the status has already become ERROR.
            if (this.isLoadResponsed) {
                return;
            }
            // Code 0 is sent as an empty string; any other code is sent as its decimal text, e.g.
            // code 3 as "3".
            Yodo1MasDataAnalytics.trackAdRequestFail(this.advertCode, this.sdkVersion, Yodo1Mas.AdType.Reward, code != 0 ? String.valueOf(code) : "", message);
            this.isLoadResponsed = true;
        }
        // Errors with any code other than -600202 always reach the listener.
        if (this.callback != null) {
            this.callback.onRewardAdvertError(this, yodo1MasError);
        }
    }

    @Override
    public void callbackOpen() {
        super.callbackOpen();
        this.rewardStatus = Yodo1MasAdapterBase.AdvertStatus.OPENED;
        if (this.callback != null) {
            this.callback.onRewardAdvertOpened(this);
        }
    }

    @Override
    public void callbackClick() {
        super.callbackClick();
        if (this.callback != null) {
            this.callback.onRewardAdvertClicked(this);
        }
    }

    @Override
    public void callbackClose() {
        super.callbackClose();
        this.rewardStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
        if (this.callback != null) {
            this.callback.onRewardAdvertClosed(this);
        }
    }

    @Override
    public void callbackEarned() {
        super.callbackEarned();
        if (this.callback != null) {
            this.callback.onRewardAdvertEarned(this);
        }
    }

    @Override
    public void callbackPayRevenue() {
        super.callbackPayRevenue();
        if (this.callback != null) {
            this.callback.onRewardAdPayRevenue(this);
        }
    }
}
