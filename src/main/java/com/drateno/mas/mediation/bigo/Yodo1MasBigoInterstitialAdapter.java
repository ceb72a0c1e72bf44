/*
 * Loads and shows Bigo interstitial ads for one ad unit. loadInterstitialAdvert checks the unit
 * id, network readiness and any load already in flight, then starts a loader. Its adLoadListener
 * stores the ad and its bid price and reports either a load or an error.
 * showInterstitialAdvertFromActivity attaches interstitialListener, which relays impression,
 * click, close and display errors. The stored interstitialAd is shared by show, the auction
 * win/loss notifications and destroy, so a load must complete before show or notify does anything.
 */
package com.drateno.mas.mediation.bigo;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class Yodo1MasBigoInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    /**
     * Set by onAdLoaded and cleared by destroy. Null means there is nothing to show or notify.
     */
    private InterstitialAd interstitialAd;

    public Yodo1MasBigoInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The SDK object is destroyed before its reference is dropped, so it releases its own
        // resources.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // An expired ad counts as not loaded, so show skips it even though the reference is still
        // held.
        return interstitialAd != null && !interstitialAd.isExpired();
    }

    @Override
    public void loadInterstitialAdvert(final Activity activity) {
        super.loadInterstitialAdvert(activity);

        String adUnitId = getAdUnitId();
        // An empty unit id returns with no callback, so the caller receives neither a load nor an
        // error.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        if (!isNetworkInited()) {
            String message = "method: loadInterstitialAdvert, the bigo sdk has not been initialized yet ";
            Yodo1MasLog.d(TAG, message);
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            // Duration is reported as 0 because no load timer was started for this attempt.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), false, 0L, null, "Yodo1Mas Bigo network error: the bigo sdk has not been initialized yet");
            callbackError(error, 0, "Yodo1Mas Bigo network error: the bigo sdk has not been initialized yet", adRequestResult);
            return;
        }
        // A call made while a load is in flight is dropped, so only one request per adapter is
        // outstanding.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        String message = "method: loadInterstitialAdvert, loading interstitial ad...";
        Yodo1MasLog.d(TAG, message);
        // The status and start time are set before the request, so getAdLoadDuration in the
        // listener measures from this point.
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();

        InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder();
        builder.withSlotId(adUnitId);
        if (Yodo1MasHelper.getInstance().getUserAge() > 0) {
            builder.withAge(Yodo1MasHelper.getInstance().getUserAge());
        }
        InterstitialAdRequest request = builder.build();

        // Each request gets a new loader, but all loaders share the single adLoadListener.
        InterstitialAdLoader loader = new InterstitialAdLoader.Builder().withAdLoadListener(adLoadListener).build();
        loader.loadAd(request);
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // When no ad is ready, only the base call runs; no error callback comes from here.
        if (isInterstitialAdLoaded()) {
            String message = "method: showInterstitialAdvert, show interstitial ad...";
            Yodo1MasLog.d(TAG, message);
            // The interaction listener is attached at show time, not at load.
            interstitialAd.setAdInteractionListener(interstitialListener);
            interstitialAd.show();
        }
    }

    @Override
    public void notifyWin(Double secondPrice, String secondApdapterKey) {
        // The auction result is forwarded to the current ad's Bigo bid. This does nothing when no
        // ad is held or the ad carries no bid.
        if (interstitialAd != null && interstitialAd.getBid() != null) {
            interstitialAd.getBid().notifyWin(secondPrice, secondApdapterKey);
        }
    }

    @Override
    public void notifyLoss(Double winPrice, String winApdapterKey, int lostReason) {
        if (interstitialAd != null && interstitialAd.getBid() != null) {
            interstitialAd.getBid().notifyLoss(winPrice, winApdapterKey, lostReason);
        }
    }

    private final AdLoadListener<InterstitialAd> adLoadListener = new AdLoadListener<InterstitialAd>() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            String message = "method: onAdLoaded, interstitial: " + getAdUnitId();
            Yodo1MasLog.d(TAG, message);
            Yodo1MasBigoInterstitialAdapter.this.interstitialAd = interstitialAd;
            // Price is taken from the bid only when one exists; otherwise the field keeps its
            // current value.
            if (interstitialAd.getBid() != null) {
                price = interstitialAd.getBid().getPrice();
            }
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onError(AdError adError) {
            String message = "method: onError, interstitial: erroCode" + adError.getCode() + ", errorMessage: " + adError.getMessage();
            Yodo1MasLog.d(TAG, message);
            // A failed load resets price to 0, so no earlier bid price stays attached to this
            // adapter.
            Yodo1MasBigoInterstitialAdapter.this.price = 0;
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), false, getAdLoadDuration(), adError.getCode() + "", adError.getMessage());
            callbackError(error, adError.getCode(), adError.getMessage(), adRequestResult);
        }
    };

    private final AdInteractionListener interstitialListener = new AdInteractionListener() {
        @Override
        public void onAdError(AdError adError) {
            String message = "method: onAdError, errorCode: " + adError.getCode() + ", errorMessage: " + adError.getMessage() + "}";
            Yodo1MasLog.d(TAG, message);
            Yodo1MasBigoInterstitialAdapter.this.price = 0;
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            // A display error has no load tracking result, so null is passed instead of
            // adRequestResult.
            callbackError(error, adError.getCode(), adError.getMessage(), null);
        }

        @Override
        public void onAdImpression() {
            Yodo1MasLog.d(TAG, "method: onAdImpression: ");
            // Impression is mapped to the open callback. onAdOpened below only logs, so open is
            // reported once, on impression.
            callbackOpen();
        }

        @Override
        public void onAdClicked() {
            Yodo1MasLog.d(TAG, "method: onAdClicked: ");
            callbackClick();
        }

        @Override
        public void onAdOpened() {
            Yodo1MasLog.d(TAG, "method: onAdOpened: ");
        }

        @Override
        public void onAdClosed() {
            Yodo1MasLog.d(TAG, "method: onAdClosed: ");
            // Price is cleared on close because the shown ad has been used.
            Yodo1MasBigoInterstitialAdapter.this.price = 0;
            callbackClose();
        }
    };
}
