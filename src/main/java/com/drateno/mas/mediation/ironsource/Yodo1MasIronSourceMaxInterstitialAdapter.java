/*
 * Connects a Yodo1 MAS interstitial slot to a LevelPlay interstitial ad. A load request checks the
 * unit id first. If the mediation network is not initialized yet, the load waits for the init
 * callback, and an init failure becomes an error callback. The load itself builds a fresh
 * LevelPlayInterstitialAd for the unit, attaches the shared listener field and starts loading. The
 * listener turns each LevelPlay event into a base-class callback, fills the inherited reporting
 * fields on load and clears price and revenue on close.
 */
package com.drateno.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasIronSourceMaxInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {
    /**
     * Ad object from the latest load: null until the first load, replaced on every new load, and
     * read by the ready check and by show.
     */
    private LevelPlayInterstitialAd interstitialAd;

    public Yodo1MasIronSourceMaxInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // The null check covers the case where no load has run yet, so isAdReady is never called
        // on a missing object.
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        String adUnitId = this.getAdUnitId();
        // A null or empty unit id ends the request silently, with no error callback.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        if (!this.isNetworkInitCompleted()) {
            Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, the mediation sdk has not been initialized yet, waiting for init...");
            // The deferred load uses the unit id captured above, which was read at request time.
            this.waitForNetworkInit(isSuccess -> {
                if (isSuccess) {
                    Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, mediation init completed, proceeding to load");
                    doLoadInterstitialAd(activity, adUnitId);
                } else {
                    Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, the mediation sdk initialization failed");
                    Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: loadInterstitialAdvert, the mediation sdk initialization failed}");
                    String adErrorMsg = "Yodo1Mas " + this.advertCode + " mediation error: the mediation sdk initialization failed";
                    // The load duration is reported as 0 because no SDK load was started.
                    this.adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, this.advertCode, this.getAdUnitId(), false, 0L, null, adErrorMsg);
                    this.callbackError(error, 0, adErrorMsg, adRequestResult);
                }
            });
            return;
        }
        doLoadInterstitialAd(activity, adUnitId);
    }

    private void doLoadInterstitialAd(Activity activity, String adUnitId) {
        // A request made while another is pending is ignored, so the pending ad object is not
        // replaced mid-load.
        if (this.interstitialStatus == AdvertStatus.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");

        this.interstitialStatus = AdvertStatus.LOADING;
        // getAdLoadDuration in the load and load-failed callbacks is measured from this start
        // time.
        this.adLoadStartTimeStamp = System.currentTimeMillis();
        this.interstitialAd = new LevelPlayInterstitialAd(adUnitId);
        this.interstitialAd.setListener(adListener);
        this.interstitialAd.loadAd();
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // When no ad is ready, nothing is shown and this method raises no callback.
        if (this.isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");

            // A non-empty placement is passed to the SDK; null or empty uses the plain show call.
            if (!TextUtils.isEmpty(placement)) {
                this.interstitialAd.showAd(activity, placement);
            } else {
                this.interstitialAd.showAd(activity);
            }
        }
    }

    /**
     * Created along with the adapter and reused by every ad object this adapter builds.
     */
    private final LevelPlayInterstitialAdListener adListener = new LevelPlayInterstitialAdListener() {

        @Override
        public void onAdLoaded(LevelPlayAdInfo adInfo) {
            String resultMessage = "method: " + "onAdLoaded, interstitial, AdUnitId: " + adInfo.getAdUnitId() + ", NetworkName: " + adInfo.getAdNetwork();
            Yodo1MasLog.d(TAG, resultMessage);

            // Data report
            adSource = adInfo.getAdNetwork();
            // Price is revenue scaled by 1000; for example, a revenue of 0.002 gives a price of
            // 2.0.
            price = adInfo.getRevenue() * 1000;
            adNetworkUnitId = adInfo.getAdUnitId();
            adSourceUnitId = adInfo.getInstanceId();
            revenue = adInfo.getRevenue();
            // Only the precision value "BID" maps to "exact"; any other value, including null,
            // maps to "publisher_defined".
            revenuePrecision = TextUtils.equals("BID", adInfo.getPrecision()) ? "exact" : "publisher_defined";
            adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, adSource, adNetworkUnitId, true, getAdLoadDuration(), null, null);

            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdLoadFailed(LevelPlayAdError error) {
            String playLoadMessage = "method: " + "onAdLoadFailed, interstitial, AdUnitId: " + error.getAdUnitId() + ", errorCode: " + error.getErrorCode() + " errorMessage: " + error.getErrorMessage();
            Yodo1MasLog.d(TAG, playLoadMessage);

            // Data report
            price = 0;

            // Load failures use the same error code as the init-failure path in
            // loadInterstitialAdvert.
            Yodo1MasError adBoultError = new Yodo1MasError(-600202, TAG + ":{" + playLoadMessage + "}");

            // adSource is not set in this callback, so it carries whatever the last successful
            // load stored.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, adSource, getAdUnitId(), false, getAdLoadDuration(), error.getErrorCode() + "", error.getErrorMessage());

            callbackError(adBoultError, error.getErrorCode(), error.getErrorMessage(), adRequestResult);
        }

        @Override
        public void onAdDisplayed(LevelPlayAdInfo adInfo) {
            String resultMessage = "method: " + "onAdDisplayed, interstitial, AdUnitId: " + adInfo.getAdUnitId() + ", NetworkName: " + adInfo.getAdNetwork();
            Yodo1MasLog.d(TAG, resultMessage);

            callbackOpen();
        }

        @Override
        public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
            // Runs the interface's default handling before the adapter's own.
            LevelPlayInterstitialAdListener.super.onAdDisplayFailed(error, adInfo);

            String mResultMessage = "method: " + "onAdDisplayFailed, interstitial, AdUnitId: " + error.getAdUnitId() + ", errorCode: " + error.getErrorCode() + " errorMessage: " + error.getErrorMessage();
            Yodo1MasLog.d(TAG, mResultMessage);

            // Data report
            price = 0;

            // Display failures get a code distinct from load failures, and no request result is
            // attached.
            Yodo1MasError adBoultError = new Yodo1MasError(-600201, TAG + ":{" + mResultMessage + "}");

            callbackError(adBoultError, error.getErrorCode(), error.getErrorMessage(), null);
        }

        @Override
        public void onAdClicked(LevelPlayAdInfo adInfo) {
            LevelPlayInterstitialAdListener.super.onAdClicked(adInfo);

            Yodo1MasLog.d(TAG, "onAdClicked: ");
            callbackClick();
        }

        @Override
        public void onAdClosed(LevelPlayAdInfo adInfo) {
            LevelPlayInterstitialAdListener.super.onAdClosed(adInfo);

            String resultMessage = "method: " + "onAdClosed, interstitial, AdUnitId: " + adInfo.getAdUnitId() + ", NetworkName: " + adInfo.getAdNetwork();
            Yodo1MasLog.d(TAG, resultMessage);

            // Data report
            price = 0;
            revenue = 0;

            // Price and revenue were cleared just above so a finished impression's values are not
            // reported again; the source and unit ids stay until the next successful load.
            callbackClose();
        }
    };
}
