/*
 * Drives one Unity Ads BannerView through the adapter's list of ad ids. loadBannerAdvert builds
 * the view for the current id, or rebuilds it when the id has changed, then starts a load and sets
 * both bannerState and advertAdapterState to LOADING. The shared bannerListener moves them to
 * LOADED on success. On failure it either moves to the next id and schedules another load, or,
 * after the last placement, reports -600202 and FAILED. dismissBannerAdvert with destroy set drops
 * the view and resets both states to NONE.
 */
package com.drateno.mas.mediation.unityads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

/**
 * UnityAds Banner 的适配层
 */
public class Yodo1MasUnityAdsBannerAdapter extends Yodo1MasBannerAdapterBase {

    //广告
    private BannerView bannerAd;

    /**
     * The list goes to the base class, and the current entry is read back through getBannerAdId.
     */
    public Yodo1MasUnityAdsBannerAdapter(List<AdId> adIdList) {
        super(adIdList);
    }

    @Override
    public boolean isBannerAdvertLoaded() {

        AdId adId = getBannerAdId();

        // This is true only when the current id is non-empty, a view exists and the listener has
        // reported LOADED.
        if (adId != null && !TextUtils.isEmpty(adId.adId) && bannerAd != null && bannerState == AdvertState.LOADED) {
            return true;
        }

        return false;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);

        AdId adId = getBannerAdId();
        // An id that carries an object failing isPriceValuable ends the load here through
        // handlePricyNotAbaliable, so no view is built and no load is started.
        if (adId != null && adId.object != null && !isPriceValuable(adId)) {
            handlePricyNotAbaliable();
            return;
        }

        /*如果广告还没有被创建或广告位已变化*/
        if (adId != null && !TextUtils.isEmpty(adId.adId)) {
            // A new view is made when none exists or its placement differs from the current id.
            // For example, after nextBanner the next load sees a different id and replaces the
            // view.
            if (bannerAd == null || !adId.adId.equals(bannerAd.getPlacementId())) {
                // Only a detached view is destroyed. One still attached to a parent is simply
                // dropped from this field.
                if (bannerAd != null && bannerAd.getParent() == null) {
                    bannerAd.destroy();
                }
                bannerAd = new BannerView(activity, adId.adId, new UnityBannerSize(320, 50));
                bannerAd.setListener(bannerListener);
            }
        }

        // Skipping while LOADING stops a second load on the same view. When the id is empty and no
        // view exists, nothing is loaded at all.
        if (bannerAd != null && bannerState != AdvertState.LOADING) {
            Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");
            bannerAd.load();
            this.bannerState = AdvertState.LOADING;
            this.advertAdapterState = AdvertAdapterState.LOADING;
            logAdIdInfo(adId);
        }
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        super.dismissBannerAdvert(destroy);

        // With destroy false, the view and its states are kept as they are.
        if (bannerAd != null && destroy) {
            bannerAd.destroy();
            bannerAd = null;

            this.bannerState = AdvertState.NONE;
            this.advertAdapterState = AdvertAdapterState.NONE;
        }
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return true;
    }

    //region 监听

    private final BannerView.IListener bannerListener = new BannerView.Listener() {
        @Override
        public void onBannerLoaded(BannerView bannerView) {
            super.onBannerLoaded(bannerView);
            Yodo1MasLog.d(TAG, "method: onBannerLoaded");

            // The state is set before callback 1003, so isBannerAdvertLoaded already returns true
            // inside that callback.
            bannerState = AdvertState.LOADED;
            trackAdRequestSuccessed();

            callback(1003, TAG + ":{method: onBannerLoaded}");
            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
            super.onBannerClick(bannerView);

            String message = "method: onBannerClick";
            Yodo1MasLog.d(TAG, message);
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
            super.onBannerFailedToLoad(bannerView, bannerErrorInfo);

            String message = "method: onBannerFailedToLoad, error: " + bannerErrorInfo.errorMessage + ", code: " + bannerErrorInfo.errorCode;
            Yodo1MasLog.d(TAG, message);

            trackAdRequestFailed(bannerErrorInfo.errorCode.toString(), bannerErrorInfo.errorMessage);

            // Resetting to NONE lets the next loadBannerAdvert get past the LOADING guard.
            bannerState = AdvertState.NONE;
            //如果当前广告位是最后一个
            if (isLastPlacement()) {
                // On the last placement no retry follows: the logged message is wrapped in -600202
                // and the adapter state becomes FAILED.
                Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
                callback(error);
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
                return;
            }

            // Advancing first means the delayed load sees a new id and builds a fresh view for it.
            nextBanner();
            loadBannerAdvertDelayed();
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            super.onBannerLeftApplication(bannerView);

            String message = "method: onBannerLeftApplication";
            Yodo1MasLog.d(TAG, message);
        }
    };

    //endregion
}
