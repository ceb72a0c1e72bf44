/*
 * Turns the generic adapter callbacks into app-open state and callback events. Each override calls
 * super, updates appOpenStatus, then tells the callback if one is set. Status moves from NONE to
 * LOADED on load, to OPENED on open, and back to NONE on close or destroy, with ERROR on any
 * error; only LOADED counts as a loaded ad.
 */
package com.drateno.mas.appopenad;

import android.app.Activity;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

/**
 * Base app-open adapter: tracks load and open state and forwards events to the callback.
 */
public class Yodo1MasAppOpenAdapterBase extends Yodo1MasAdAdapterBase {
    public Callback callback;
    protected Yodo1MasAdapterBase.AdvertStatus appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;

    public interface Callback {
        void onAppOpenAdvertLoad(Yodo1MasAppOpenAdapterBase adapter);

        void onAppOpenAdvertOpened(Yodo1MasAppOpenAdapterBase adapter);

        void onAppOpenAdvertClosed(Yodo1MasAppOpenAdapterBase adapter);

        void onAppOpenAdvertError(Yodo1MasAppOpenAdapterBase adapter, Yodo1MasError error);

        void onAppOpenAdvertClicked(Yodo1MasAppOpenAdapterBase adapter);

        void onAppOpenAdvertPayRevenue(Yodo1MasAppOpenAdapterBase adapter);
    }

    public Yodo1MasAppOpenAdapterBase(Yodo1MasAdapterBase.AdId adId) {
        this.unitId = adId;
        // The fixed AppOpen type makes the base callbackOpen add a report record for every opened
        // app-open ad.
        this.adType = Yodo1Mas.AdType.AppOpen;
    }

    public void destroy() {
        // Only the status is reset; the callback stays attached.
        this.appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
    }

    /**
     * Client bidding is the app-open name of a bidding placement.
     */
    public boolean isClientBidding() {
        return isBidder();
    }

    public void trackLoadTime() {
        // Starts the clock that getAdLoadDuration reads; without this call, the duration is
        // measured from zero.
        this.adLoadStartTimeStamp = System.currentTimeMillis();
    }

    public void loadAppOpenAdvert(Activity activity) {
    }

    public void showAppOpenAdvertFromActivity(Activity activity) {
    }

    public boolean isAppOpenAdLoaded() {
        // An opened or closed ad reads false, so one load serves one show.
        return this.appOpenStatus == Yodo1MasAdapterBase.AdvertStatus.LOADED;
    }

    @Override
    public void callbackLoad(Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        super.callbackLoad(masAdRequestResultInfo);
        // Status is set before the callback, so isAppOpenAdLoaded already reads true inside it.
        this.appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.LOADED;
        if (this.callback != null) {
            this.callback.onAppOpenAdvertLoad(this);
        }
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(this.advertCode, this.sdkVersion, Yodo1Mas.AdType.AppOpen, this.adSource);
    }

    @Override
    public void callbackError(Yodo1MasError yodo1MasError, int code, String message, Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        super.callbackError(yodo1MasError, code, message, masAdRequestResultInfo);
        this.appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.ERROR;
        // Only the -600202 error built by callbackLoadBeforeInit is tracked as a failure here, and
        // a code of 0 is sent as an empty error code. The error must not be null, since its code
        // is read.
        if (yodo1MasError.getCode() == -600202) {
            Yodo1MasDataAnalytics.trackAdRequestFail(this.advertCode, this.sdkVersion, Yodo1Mas.AdType.AppOpen, code != 0 ? String.valueOf(code) : "", message);
        }
        if (this.callback != null) {
            this.callback.onAppOpenAdvertError(this, yodo1MasError);
        }
    }

    @Override
    public void callbackOpen() {
        super.callbackOpen();
        this.appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.OPENED;
        if (this.callback != null) {
            this.callback.onAppOpenAdvertOpened(this);
        }
    }

    @Override
    public void callbackClick() {
        super.callbackClick();
        if (this.callback != null) {
            this.callback.onAppOpenAdvertClicked(this);
        }
    }

    @Override
    public void callbackClose() {
        super.callbackClose();
        // Closing returns to NONE, so another load is needed before the next show.
        this.appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
        if (this.callback != null) {
            this.callback.onAppOpenAdvertClosed(this);
        }
    }

    @Override
    public void callbackPayRevenue() {
        super.callbackPayRevenue();
        if (this.callback != null) {
            this.callback.onAppOpenAdvertPayRevenue(this);
        }
    }
}
