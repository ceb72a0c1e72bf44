package com.drateno.mas.mediation.fyber;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

/**
 * Banner adapter that wraps a single ad spot; the returned view is a wrapper layout that the ad
 * binds into once a request succeeds.
 */
public class Yodo1MasFyberBannerAdapter extends Yodo1MasBannerAdapterBase {

    private InneractiveAdSpot bannerAd;
    private ViewGroup mBannerWrapperView;

    public Yodo1MasFyberBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        // A spot that exists but has no ad yet still counts as not loaded, so a pending request
        // never reads as loaded.
        return bannerAd != null && bannerAd.isReady();
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);

        // Nothing is requested until the owning network adapter reports its SDK as initialised;
        // the call returns quietly and leaves the state untouched.
        if (relateAdapter == null || !relateAdapter.isInitSDK())
            return;

        Yodo1MasAdapterBase.AdId bannerAdId = getBannerAdId();

        if (bannerAdId == null || TextUtils.isEmpty(bannerAdId.adId))
            return;

        // A placement that carries a price object must pass the price check; otherwise the base
        // handler is told and no request is made.
        if (bannerAdId.object != null && !isPriceValuable(bannerAdId)) {
            handlePricyNotAbaliable();

            return;
        }

        // The spot and wrapper are built once and reused for later loads; only a manual dismiss
        // clears the spot so that it is rebuilt.
        if (bannerAd == null) {
            // The wrapper survives a dismiss, so the view handed out earlier stays the one the
            // next ad binds into.
            if (mBannerWrapperView == null) {
                mBannerWrapperView = new RelativeLayout(activity);
            }

            bannerAd = InneractiveAdSpotManager.get().createSpot();
            InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
            bannerAd.addUnitController(controller);
            bannerAd.setRequestListener(bannerListener);
        }

        // A second load while one is in flight returns here, so a repeated call cannot start a
        // second request on the same spot.
        if (bannerAd == null || bannerState == Yodo1MasAdapterBase.AdvertState.LOADING)
            return;

        Yodo1MasLog.d(TAG, "method: loadBannerAdvert, loading banner ad...");

        String appId = "";
        if (!TextUtils.isEmpty(bannerAdId.adId))
            appId = bannerAdId.adId;

        InneractiveAdRequest adRequest = new InneractiveAdRequest(appId);
        bannerAd.requestAd(adRequest);
        // The state becomes LOADING only after requestAd returns, so a listener fired during that
        // call would see its state overwritten.
        bannerState = Yodo1MasAdapterBase.AdvertState.LOADING;
        advertAdapterState = AdvertAdapterState.LOADING;

        logAdIdInfo(bannerAdId);
    }

    @Override
    public View getBannerView() {
        return mBannerWrapperView;
    }

    @Override
    public void dismissBannerAdvert(boolean isManual) {
        super.dismissBannerAdvert(isManual);

        // An automatic dismiss leaves the spot alive so the loaded ad can be shown again; only a
        // manual dismiss destroys it and resets both states to NONE.
        if (bannerAd == null || !isManual)
            return;

        bannerAd.destroy();
        bannerAd = null;
        bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
        advertAdapterState = AdvertAdapterState.NONE;
    }

    @Override
    public boolean isSupportMultipleInstance() {
        // The adapter keeps one spot and one wrapper view, so it cannot serve several banner
        // instances at once.
        return false;
    }

    private final InneractiveAdSpot.RequestListener bannerListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
            Yodo1MasLog.d(TAG, "method: onInneractiveSuccessfulAdRequest, banner: ");

            bannerState = Yodo1MasAdapterBase.AdvertState.LOADED;
            trackAdRequestSuccessed();

            // Code 1003 is sent on load success, 1001 on impression and 1002 when the internal
            // browser closes.
            callback(1003, TAG + ":{" + "method: onInneractiveSuccessfulAdRequest, banner: " + "}");

            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();

            // Register a eventsListener to the displayed ad
            InneractiveAdViewUnitController displayController = (InneractiveAdViewUnitController) bannerAd.getSelectedUnitController();
            // The ad is bound into the wrapper only when the spot is ready, but the events
            // listener is attached either way.
            if (adSpot.isReady()) {
                displayController.bindView(mBannerWrapperView);
            }
            displayController.setEventsListener(new InneractiveAdViewEventsListener() {
                @Override
                public void onAdImpression(InneractiveAdSpot adSpot) {
                    Yodo1MasLog.d(TAG, "method: onLoggingImpression, banner: ");

                    // Once shown, the state goes back to NONE so that the next load call is not
                    // blocked as already loaded.
                    bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
                    callback(1001, TAG + ":{" + "method: onLoggingImpression, banner: " + "}");
                }

                @Override
                public void onAdClicked(InneractiveAdSpot adSpot) {
                    Yodo1MasLog.d(TAG, "method: onAdClicked, banner: ");
                }

                @Override
                public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
                    Yodo1MasLog.d(TAG, "method: onAdWillCloseInternalBrowser, banner: ");

                    callback(1002, TAG + ":{" + "method: onAdWillCloseInternalBrowser, banner: " + "}");
                }

                @Override
                public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
                    Yodo1MasLog.d(TAG, "method: onAdWillOpenExternalApp, banner: ");
                }

                @Override
                public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error) {
                    Yodo1MasLog.d(TAG, "method: onAdEnteredErrorState, banner: ");
                }

                @Override
                public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
                    Yodo1MasLog.d(TAG, "method: onAdExpanded, banner: ");
                }

                @Override
                public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
                    Yodo1MasLog.d(TAG, "method: onAdResized, banner: ");
                }

                @Override
                public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
                    Yodo1MasLog.d(TAG, "method: onAdCollapsed, banner: ");
                }
            });
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {

            String errorMessage = "method: onInneractiveFailedAdRequest, errorcode: " + errorCode.name();
            Yodo1MasLog.d(TAG, errorMessage);

            bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
            trackAdRequestFailed(errorCode.name(), errorCode.toString());

            // Only the final placement reports the error and the FAILED state; earlier ones move
            // on to the next id and retry after a delay.
            if (isLastPlacement()) {
                Yodo1MasError advertError = new Yodo1MasError(-600202, TAG + ":{" + errorMessage + "}");
                callback(advertError);
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                nextBanner();
                loadBannerAdvertDelayed();
            }
        }
    };

}
