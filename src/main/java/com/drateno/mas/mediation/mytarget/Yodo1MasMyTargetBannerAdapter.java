/*
 * Adapts a myTarget MyTargetView banner to the mediation banner base. loadBannerAdvert takes the
 * current ad id from the base, creates or reuses one view, and starts a load. The listener then
 * reports the outcome through bannerState, advertAdapterState and the base callbacks. On no-fill
 * it moves to the next id and reloads after a delay. Only at the last placement does it report
 * error -600202 and mark the adapter FAILED. dismissBannerAdvert(true) destroys the view and
 * resets both states, so the next load starts from scratch.
 */
package com.drateno.mas.mediation.mytarget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.my.target.ads.MyTargetView;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

public class Yodo1MasMyTargetBannerAdapter extends Yodo1MasBannerAdapterBase {
    /**
     * One view is reused across loads and ids. It is null before the first load and again after a
     * dismiss with cache true.
     */
    private MyTargetView bannerAd;
    /**
     * The slot id last applied to bannerAd. Comparing against it means setSlotId runs only when
     * the chosen id changes; it is null after a reset, so the next load always sets the slot.
     */
    private String currentBannerId;

    private final MyTargetView.MyTargetViewListener bannerListener= new MyTargetView.MyTargetViewListener() {
        @Override
        public void onLoad(MyTargetView myTargetView) {
            String log = "method: onLoad, banner: "+ myTargetView.getAdSource();
            Yodo1MasLog.d(TAG, log);

            // bannerState is set before the callbacks run, so any isBannerAdvertLoaded call made
            // from them already returns true.
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;
            trackAdRequestSuccessed();
            callback(1003, TAG + ":{" + log + "}");
            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onNoAd(String reason, MyTargetView myTargetView) {
            String log = "method: onNoAd, banner: " + myTargetView.getAdSource() + "reason: " + reason;
            Yodo1MasLog.d(TAG, log);

            trackAdRequestFailed(null, reason);

            // Resetting to NONE clears the LOADING state, so the retry below, or a later load, is
            // not skipped by the LOADING check in loadBannerAdvert.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            // A failure is reported only once no placements remain. Otherwise the next id is
            // selected and a delayed reload retries with it.
            if (isLastPlacement()) {
                Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + log + "}");
                callback(error);
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                nextBanner();
                loadBannerAdvertDelayed();
            }
        }

        @Override
        public void onShow(MyTargetView myTargetView) {
            String log = "method: onLoggingImpression, banner: "+ myTargetView.getAdSource();
            Yodo1MasLog.d(TAG, log);

            // After the impression the state drops to NONE, so isBannerAdvertLoaded returns false
            // and a later loadBannerAdvert may start a new request.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            callback(1001, TAG + ":{" + log + "}");
        }

        @Override
        public void onClick(MyTargetView myTargetView) {
            String log = "method: onClick, banner: "+ myTargetView.getAdSource();
            Yodo1MasLog.d(TAG, log);
        }
    };

    public Yodo1MasMyTargetBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();

        // The super result is ignored. Readiness here needs both a view and a LOADED state.
        return bannerAd != null && bannerState == AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity context) {
        super.loadBannerAdvert(context);

        // Nothing happens until the related adapter has initialised its SDK. Then, as below, a
        // missing or empty ad id also ends the call without a request.
        if (relateAdapter == null || !relateAdapter.isInitSDK()) {
            return;
        }

        AdId adId = getBannerAdId();
        if (adId == null || TextUtils.isEmpty(adId.adId)) {
            return;
        }

        // An id with a price object that fails isPriceValuable is not requested.
        // handlePricyNotAbaliable is called instead.
        if (adId.object != null && !isPriceValuable(adId)) {
            handlePricyNotAbaliable();
            return;
        }

        if (bannerAd == null) {
            bannerAd = new MyTargetView(context);
            bannerAd.setListener(bannerListener);
        }

        if (!adId.adId.equals(currentBannerId)) {
            // The ad id must be a decimal integer; any other text makes Integer.parseInt throw
            // NumberFormatException.
            bannerAd.setSlotId(Integer.parseInt(adId.adId));
            currentBannerId = adId.adId;
        }

        // A request already in flight is not restarted. Repeated calls while LOADING only re-apply
        // the slot id.
        if (bannerAd != null && bannerState != AdvertState.LOADING) {
            Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");
            bannerAd.load();

            bannerState = AdvertState.LOADING;
            advertAdapterState = AdvertAdapterState.LOADING;
            logAdIdInfo(adId);
        }
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public void dismissBannerAdvert(boolean cache) {
        super.dismissBannerAdvert(cache);

        // Only cache true destroys the view and resets the state. With cache false the view and
        // its loaded state are kept for reuse.
        if (bannerAd != null && cache) {
            bannerAd.destroy();
            bannerAd = null;
            currentBannerId = null;
            bannerState = AdvertState.NONE;
            advertAdapterState = AdvertAdapterState.NONE;
        }
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return false;
    }
}
