/*
 * Rewarded-interstitial adapters keep a sorted copy of their ad ids. The constructor starts at the
 * first id, getAdUnitId steps through the ids in a ring, and compareTo orders adapters by their
 * current id. Each callback method runs the superclass handling, updates
 * rewardedInterstitialStatus and forwards to the optional Callback. Unlike the rewarded adapter,
 * load failures are not limited to one per load.
 */
package com.drateno.mas.rewardedinterstitial;

import android.app.Activity;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base rewarded-interstitial adapter. It holds all ad ids of its network, tried from the highest
 * priced one; adapters sort by that first id.
 */
public class Yodo1MasRewardedInterstitialAdapterBase extends Yodo1MasAdAdapterBase implements Comparable<Yodo1MasRewardedInterstitialAdapterBase> {
    public Callback callback;
    protected Yodo1MasAdapterBase.AdvertStatus rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
    /**
     * A copy of the ids passed in, so the caller's list is never changed; it stays empty when null
     * was given.
     */
    protected final List<Yodo1MasAdapterBase.AdId> adIds = new ArrayList<>();
    /**
     * Position of unitId within adIds. Only getAdUnitId moves it, and always modulo the list size.
     */
    protected int adIdIndex = 0;

    public interface Callback {
        void onRewardedInterstitialAdPayRevenue(Yodo1MasRewardedInterstitialAdapterBase adapter);

        void onRewardedInterstitialAdvertLoad(Yodo1MasRewardedInterstitialAdapterBase adapter);

        void onRewardedInterstitialAdvertError(Yodo1MasRewardedInterstitialAdapterBase adapter, Yodo1MasError error);

        void onRewardedInterstitialAdvertOpened(Yodo1MasRewardedInterstitialAdapterBase adapter);

        void onRewardedInterstitialAdvertEarned(Yodo1MasRewardedInterstitialAdapterBase adapter);

        void onRewardedInterstitialAdvertClicked(Yodo1MasRewardedInterstitialAdapterBase adapter);

        void onRewardedInterstitialAdvertClosed(Yodo1MasRewardedInterstitialAdapterBase adapter);
    }

    public Yodo1MasRewardedInterstitialAdapterBase(List<Yodo1MasAdapterBase.AdId> adIds) {
        if (adIds != null) {
            this.adIds.addAll(adIds);
            // Uses AdId's own ordering, so index 0 holds whichever id AdId ranks first.
            Collections.sort(this.adIds);
        }
        // A null or empty list leaves unitId null; getAdUnitId then returns null, and compareTo
        // sorts this adapter after every adapter that has an id.
        this.unitId = this.adIds.isEmpty() ? null : this.adIds.get(0);
        this.adType = Yodo1Mas.AdType.RewardedInterstitial;
    }

    /**
     * The ad id to load; with next set, the following id of the list (wrapping round).
     */
    @Override
    public String getAdUnitId(boolean next) {
        if (adIds.isEmpty()) {
            return null;
        }
        if (next) {
            // Wraps round: with 3 ids at index 2, next gives (2+1)%3 = 0, which is the first id
            // again.
            adIdIndex = (adIdIndex + 1) % adIds.size();
        }
        // Keeps unitId on the id last returned, so compareTo orders adapters by the id currently
        // in use.
        unitId = adIds.get(adIdIndex);
        return unitId.adId;
    }

    @Override
    public int compareTo(Yodo1MasRewardedInterstitialAdapterBase another) {
        // Null ids sort last: two null ids compare equal, and a null id ranks after any non-null
        // one.
        if (unitId == null) {
            return another.unitId == null ? 0 : 1;
        }
        return unitId.compareTo(another.unitId);
    }

    public void destroy() {
        this.rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
    }

    public void loadRewardedInterstitialAdvert(Activity activity) {
    }

    public void showRewardedInterstitialAdvertFromActivity(Activity activity) {
    }

    /**
     * True only from a successful load until the next open, error, close or destroy.
     */
    public boolean isRewardedInterstitialAdLoaded() {
        return this.rewardedInterstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADED;
    }

    @Override
    public void callbackLoad(Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        super.callbackLoad(masAdRequestResultInfo);
        // Set before the listener runs, so isRewardedInterstitialAdLoaded already answers true
        // inside onRewardedInterstitialAdvertLoad.
        this.rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADED;
        if (this.callback != null) {
            this.callback.onRewardedInterstitialAdvertLoad(this);
        }
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(this.advertCode, this.sdkVersion, Yodo1Mas.AdType.RewardedInterstitial, this.adSource);
    }

    @Override
    public void callbackError(Yodo1MasError yodo1MasError, int code, String message, Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        super.callbackError(yodo1MasError, code, message, masAdRequestResultInfo);
        this.rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.ERROR;
        // Every -600202 error is tracked, with no once-per-load guard, and the listener always
        // receives the error whatever its code.
        if (yodo1MasError.getCode() == -600202) {
            Yodo1MasDataAnalytics.trackAdRequestFail(this.advertCode, this.sdkVersion, Yodo1Mas.AdType.RewardedInterstitial, code != 0 ? String.valueOf(code) : "", message);
        }
        if (this.callback != null) {
            this.callback.onRewardedInterstitialAdvertError(this, yodo1MasError);
        }
    }

    @Override
    public void callbackOpen() {
        super.callbackOpen();
        // Leaving LOADED here makes isRewardedInterstitialAdLoaded false while the ad is open.
        this.rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.OPENED;
        if (this.callback != null) {
            this.callback.onRewardedInterstitialAdvertOpened(this);
        }
    }

    @Override
    public void callbackClick() {
        super.callbackClick();
        if (this.callback != null) {
            this.callback.onRewardedInterstitialAdvertClicked(this);
        }
    }

    @Override
    public void callbackClose() {
        super.callbackClose();
        // Back to NONE rather than LOADED, so isRewardedInterstitialAdLoaded stays false until
        // another load succeeds.
        this.rewardedInterstitialStatus = Yodo1MasAdapterBase.AdvertStatus.NONE;
        if (this.callback != null) {
            this.callback.onRewardedInterstitialAdvertClosed(this);
        }
    }

    @Override
    public void callbackEarned() {
        super.callbackEarned();
        if (this.callback != null) {
            this.callback.onRewardedInterstitialAdvertEarned(this);
        }
    }

    @Override
    public void callbackPayRevenue() {
        super.callbackPayRevenue();
        if (this.callback != null) {
            this.callback.onRewardedInterstitialAdPayRevenue(this);
        }
    }
}
