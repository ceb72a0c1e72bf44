/*
 * Loads and holds one Pangle banner, using a request object taken from the related Pangle network
 * adapter. A load call passes a chain of guards (SDK initialized, price check, non-empty id, not a
 * repeat of the current id, not already loading) and then hands the shared load listener to the
 * SDK. On success that listener stores the ad, attaches the interaction listener and reports
 * LOADED. On error it clears the state and then either reports a final failure or calls nextBanner
 * and loadBannerAdvertDelayed. The fields bannerState and advertAdapterState are shared by
 * loading, the listeners and dismissal.
 */
package com.drateno.mas.mediation.pangle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

public class Yodo1MasPangleBannerAdapter extends Yodo1MasBannerAdapterBase {
    private PAGBannerAd bannerAd;
    /**
     * Id of the latest accepted load request; it is updated before the LOADING check, so during a
     * load it can hold a newer id than the one being fetched.
     */
    private String currentBannerId;

    public Yodo1MasPangleBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return false;
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        // Needs both the ad and the LOADED state; onAdShowed resets the state to NONE, so after an
        // impression this returns false while bannerAd is still held.
        return bannerAd != null && bannerState == Yodo1MasAdapterBase.AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);

        // Until the related adapter exists and reports its SDK initialized, the call returns with
        // no callback and no state change.
        if (relateAdapter == null || !relateAdapter.isInitSDK()) {
            return;
        }

        final Yodo1MasAdapterBase.AdId adId = getBannerAdId();
        // The price check applies only when the id carries an object; a failed check goes to
        // handlePricyNotAbaliable instead of loading.
        if (adId != null && adId.object != null && !isPriceValuable(adId)) {
            handlePricyNotAbaliable();
            return;
        }

        if (adId == null || TextUtils.isEmpty(adId.adId)) {
            return;
        }

        // A repeat call with the same id does nothing while that id is loading or loaded.
        if (adId.adId.equals(currentBannerId) && bannerState != Yodo1MasAdapterBase.AdvertState.NONE) {
            return;
        }
        currentBannerId = adId.adId;

        // Reached when a different id arrives during a load: the new id is recorded above, but no
        // second request starts.
        if (bannerState == Yodo1MasAdapterBase.AdvertState.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");

        PAGBannerRequest bannerRequest = getBannerRequest();
        // A null request means the related adapter is missing or not a Yodo1MasPangleAdapter; no
        // state changes and nothing is loaded.
        if (bannerRequest != null) {
            // Both states become LOADING before loadAd, so further calls stop at the LOADING guard
            // until a listener sets the result.
            bannerState = Yodo1MasAdapterBase.AdvertState.LOADING;
            advertAdapterState = AdvertAdapterState.LOADING;

            PAGBannerAd.loadAd(adId.adId, bannerRequest, bannerListener);

            logAdIdInfo(adId);
        }
    }

    private PAGBannerRequest getBannerRequest() {
        if (relateAdapter != null && relateAdapter instanceof Yodo1MasPangleAdapter) {
            return ((Yodo1MasPangleAdapter) relateAdapter).getBannerRequest();
        }
        return null;
    }

    @Override
    public View getBannerView() {
        return bannerAd != null ? bannerAd.getBannerView() : null;
    }

    @Override
    public void dismissBannerAdvert(boolean isDestroy) {
        super.dismissBannerAdvert(isDestroy);

        // A plain dismiss keeps the ad and its state. Only a destroy frees the SDK ad and resets
        // both states to NONE, which lets a later load of the same id through the repeat guard.
        if (bannerAd != null && isDestroy) {
            bannerAd.destroy();
            bannerAd = null;
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            advertAdapterState = AdvertAdapterState.NONE;
        }
    }

    private final PAGBannerAdLoadListener bannerListener = new PAGBannerAdLoadListener() {
        @Override
        public void onError(int code, String s) {
            String message = "method: NativeExpressAdListener onError, banner: i: " + code + " s: " + s;
            Yodo1MasLog.d(TAG, message);

            // Resetting to NONE first lets the next loadBannerAdvert pass both the repeat and the
            // LOADING guards.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            // Only the last placement reports the error and FAILED; earlier placements move on
            // with nextBanner and loadBannerAdvertDelayed and report nothing.
            if (isLastPlacement()) {
                Yodo1MasError yodo1MasError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
                callback(yodo1MasError);

                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                nextBanner();
                loadBannerAdvertDelayed();
            }
        }

        @Override
        public void onAdLoaded(PAGBannerAd ad) {
            String message = "method: onLoad, banner: ";
            Yodo1MasLog.d(TAG, message);

            // The ad is stored before the state becomes LOADED, so isBannerAdvertLoaded and
            // getBannerView see the new ad together with that state.
            bannerAd = ad;
            // 设置广告互动监听回调
            bannerAd.setAdInteractionListener(bannerPlayListener);

            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;
            callback(1003, TAG + ":{" + message + "}");

            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }
    };

    private final PAGBannerAdInteractionListener bannerPlayListener = new PAGBannerAdInteractionCallback() {
        @Override
        public void onAdShowed() {
            String message = "method: onLoggingImpression, banner: ";
            Yodo1MasLog.d(TAG, message);

            // An impression resets bannerState to NONE but keeps bannerAd, so a repeat load of the
            // same id is allowed again.
            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            callback(1001, TAG + ":{" + message + "}");
        }

        @Override
        public void onAdClicked() {
            // Clicks, dismissals and show failures are only logged; none of them changes state or
            // calls back.
            String message = "method: onAdClicked ";
            Yodo1MasLog.d(TAG, message);
        }

        @Override
        public void onAdDismissed() {
            String message = "method: onAdDismissed ";
            Yodo1MasLog.d(TAG, message);
        }

        @Override
        public void onAdShowFailed(PAGErrorModel pagErrorModel) {
            String message = "method: onRenderFail, banner: msg: " + pagErrorModel.getErrorMessage() + ", code: " + pagErrorModel.getErrorCode();
            Yodo1MasLog.d(TAG, message);
        }
    };
}
