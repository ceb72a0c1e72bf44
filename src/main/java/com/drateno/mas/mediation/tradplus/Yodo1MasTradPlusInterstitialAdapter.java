/*
 * Loads and shows TradPlus interstitial ads for MAS mediation. Each load builds a new
 * TPInterstitial for the configured unit id and attaches one shared listener. The listener turns
 * SDK events into the base class callbacks: load, error, open, click and close. On a fill, the ad
 * source and the parsed eCPM go into adSource and price. The price is zeroed again on any failure
 * and on close. Showing goes through isInterstitialAdLoaded, so a call made before a fill, or
 * after destroy, does nothing.
 */
package com.drateno.mas.mediation.tradplus;

import android.app.Activity;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * Interstitial adapter for TradPlus: one ad object per load; the filled ad's eCPM becomes the price.
 */
public class Yodo1MasTradPlusInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    /**
     * Replaced on every load and nulled by destroy; every SDK call on it is guarded by a null
     * check through isInterstitialAdLoaded.
     */
    private TPInterstitial interstitialAd;

    public Yodo1MasTradPlusInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the reference makes isInterstitialAdLoaded false, so a later show call is a
        // no-op until a new load.
        interstitialAd = null;
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Both conditions must hold: an ad object exists and the SDK reports it ready to show.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        String adUnitId = getAdUnitId();
        // An empty or null unit id stops the load silently, with no callback to the caller.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // Before the SDK is initialised the load is answered through callbackLoadBeforeInit
        // instead of reaching TradPlus.
        if (!isNetworkInited()) {
            callbackLoadBeforeInit(Yodo1Mas.AdType.Interstitial, "method: loadInterstitialAdvert, the tradplus sdk has not been initialized yet ",
                    "Yodo1Mas TradPlus network error: the tradplus sdk has not been initialized yet");
            return;
        }
        // A second call while a load is outstanding returns without building another ad object, so
        // the pending request keeps its single result.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        // A new ad object per load; any earlier one is dropped along with its cached state.
        interstitialAd = new TPInterstitial(activity, adUnitId);
        // The listener is attached before loadAd starts the request, so this load's result reaches
        // the adapter.
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // Without a ready ad, nothing is shown and no callback is fired here.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvertFromActivity, show interstitial ad...");
            interstitialAd.showAd(activity, placement);
        }
    }

    /**
     * One listener instance serves every ad object this adapter creates, and it writes the
     * adapter's shared fields.
     */
    private final InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onAdLoaded, interstitial: " + info.tpAdUnitId + ", ecpm: " + info.ecpm);
            adSource = info.adSourceName;
            // A null or empty eCPM gives price 0; otherwise the string is parsed, for example
            // "1.25" becomes 1.25.
            price = TextUtils.isEmpty(info.ecpm) ? 0 : Double.parseDouble(info.ecpm);
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdFailed(TPAdError error) {
            String message = "method: onAdFailed, interstitial: errorCode: " + error.getErrorCode() + ", errorMessage: " + error.getErrorMsg();
            Yodo1MasLog.d(TAG, message);
            // A failed load must not leave the eCPM of an earlier fill behind as this adapter's
            // price.
            price = 0;
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            // The numeric SDK error code is stored as text, so 3001 becomes "3001", next to the
            // SDK's message.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), false, getAdLoadDuration(), error.getErrorCode() + "", error.getErrorMsg());
            callbackError(masError, error.getErrorCode(), error.getErrorMsg(), adRequestResult);
        }

        @Override
        public void onAdImpression(TPAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onAdImpression, interstitial: " + info.tpAdUnitId);
            callbackOpen();
        }

        @Override
        public void onAdClicked(TPAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onAdClicked, interstitial: " + info.tpAdUnitId);
            callbackClick();
        }

        @Override
        public void onAdClosed(TPAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onAdClosed, interstitial: " + info.tpAdUnitId);
            // Once the ad is closed it can't be shown again, so its price is cleared.
            price = 0;
            callbackClose();
        }

        @Override
        public void onAdVideoError(TPAdInfo info, TPAdError error) {
            String message = "method: onAdVideoError, interstitial: errorCode: " + error.getErrorCode() + ", errorMessage: " + error.getErrorMsg();
            Yodo1MasLog.d(TAG, message);
            price = 0;
            // A playback error has no load request behind it, so no request result is passed.
            callbackError(new Yodo1MasError(-600201, TAG + ":{" + message + "}"), error.getErrorCode(), error.getErrorMsg(), null);
        }
    };
}
