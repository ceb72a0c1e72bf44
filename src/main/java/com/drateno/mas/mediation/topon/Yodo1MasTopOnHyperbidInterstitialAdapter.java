/*
 * Loads and shows interstitials through the MCInterstitial mediation SDK for one MAS ad id.
 * loadInterstitialAdvert checks the unit id, the network's init state and any load in flight. It
 * then marks the status LOADING, records the start time and creates a new ad object wired to
 * adListener. On a fill, the listener stores the winning network, price, revenue and unit ids on
 * the base before callbackLoad. It clears price on failures and clears price and revenue on close.
 * isInterstitialAdLoaded asks the current ad object, and destroy drops it.
 */
package com.drateno.mas.mediation.topon;

import android.app.Activity;
import android.text.TextUtils;

import com.velvatra.core.api.MCAdError;
import com.velvatra.core.api.MCAdInfo;
import com.velvatra.core.api.MCInterstitial;
import com.velvatra.core.api.MCInterstitialListener;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * Interstitial adapter for TopOn Hyperbid, a "max" mediation: one ad object per load, and the filled
 * ad's source, eCPM and precision are reported as for the other mediation adapters.
 */
public class Yodo1MasTopOnHyperbidInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    /**
     * This ad object is replaced on every load, and it is null before the first load and after
     * destroy.
     */
    private MCInterstitial interstitialAd;

    public Yodo1MasTopOnHyperbidInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the ad makes isInterstitialAdLoaded false until the next load.
        interstitialAd = null;
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        // The base call comes first, so its part of the load runs even when this method returns
        // early below.
        super.loadInterstitialAdvert(activity);

        String adUnitId = getAdUnitId();
        // An empty unit id returns without any callback from this method.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // The network has not started, so the failure is reported through callbackLoadBeforeInit,
        // with advertCode naming this mediation in the message.
        if (!isNetworkInited()) {
            callbackLoadBeforeInit(Yodo1Mas.AdType.Interstitial, "method: loadInterstitialAdvert, the mediation sdk has not been initialized yet",
                    "Yodo1Mas " + advertCode + " mediation error: the mediation sdk has not been initialized yet");
            return;
        }
        // A load already in flight is not doubled, and the second call returns without a callback.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        // The status and start time are set right before the SDK call, so the tracked duration
        // covers only this request.
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        // A new ad object is created per load. The listener is attached before load, so no early
        // event is missed.
        interstitialAd = new MCInterstitial(activity, adUnitId);
        interstitialAd.setAdListener(adListener);
        interstitialAd.load();
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // Show does nothing when no ready ad exists, and no error callback is sent here.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvertFromActivity, show interstitial ad...");
            // The ad is shown on the activity passed to this call, which may differ from the one
            // used for loading.
            interstitialAd.show(activity);
        }
    }

    /**
     * This listener is created once per adapter and shared by every ad object that the adapter
     * builds.
     */
    private final MCInterstitialListener adListener = new MCInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded(MCAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onInterstitialAdLoaded, interstitial, placementId: " + info.getPlacementId() + ", NetworkName: " + info.getNetworkName());
            // The filled ad's data is stored on the base before callbackLoad, so the load callback
            // already sees the winning network and price.
            adSource = info.getNetworkName();
            price = info.getEcpm();
            // eCPM is the value per thousand impressions, so dividing by 1000 gives the value of
            // one impression. For example, an eCPM of 3000 gives 3.
            revenue = info.getEcpm() / 1000;
            revenuePrecision = info.getEcpmPrecision();
            adNetworkUnitId = info.getPlacementId();
            adSourceUnitId = info.getNetworkPlacementId();
            // A good load is tracked under the mediation's placement id, with adSource naming the
            // network that filled.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, adSource, adNetworkUnitId, true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onInterstitialAdLoadFail(MCAdError error) {
            String message = "method: onInterstitialAdLoadFail, interstitial, errorCode: " + error.getCode() + ", errorMessage: " + error.getDesc();
            Yodo1MasLog.d(TAG, message);
            // Price is cleared so a failed load carries no bid, while revenue is left as it was.
            price = 0;
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            // The failure is tracked under getAdUnitId. adSource is not reset here, so it holds
            // whatever the last fill set.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, adSource, getAdUnitId(), false, getAdLoadDuration(), error.getCode(), error.getDesc());
            callbackError(masError, 0, error.getDesc(), adRequestResult);
        }

        @Override
        public void onInterstitialAdShow(MCAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onInterstitialAdShow, interstitial, placementId: " + info.getPlacementId());
            callbackOpen();
        }

        @Override
        public void onInterstitialAdShowFail(MCAdError error) {
            String message = "method: onInterstitialAdShowFail, interstitial, errorCode: " + error.getCode() + ", errorMessage: " + error.getDesc();
            Yodo1MasLog.d(TAG, message);
            // A show failure clears price only and passes null as the request result.
            price = 0;
            callbackError(new Yodo1MasError(-600201, TAG + ":{" + message + "}"), 0, error.getDesc(), null);
        }

        @Override
        public void onInterstitialAdClicked(MCAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onInterstitialAdClicked, interstitial, placementId: " + info.getPlacementId());
            callbackClick();
        }

        @Override
        public void onInterstitialAdClose(MCAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onInterstitialAdClose, interstitial, placementId: " + info.getPlacementId());
            // Price and revenue are both cleared at close, so the next load starts with no value
            // from this impression.
            price = 0;
            revenue = 0;
            callbackClose();
        }
    };
}
