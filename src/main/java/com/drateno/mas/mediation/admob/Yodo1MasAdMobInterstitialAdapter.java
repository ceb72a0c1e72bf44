/*
 * Wraps an AdMob interstitial as a Yodo1MasInterstitialAdapterBase so the mediation layer can load
 * and show it through the base class hooks. loadInterstitialAdvert starts a request whose result
 * arrives in interstitialLoadListener. On success that listener stores the ad, attaches
 * interstitialShowListener and a paid-event listener, and reports the load with tracking data. The
 * show listeners then turn the ad's lifecycle events into open, close, click and error callbacks.
 * Fields inherited from the base, such as price, revenue, adSource and the status, are shared
 * state that every callback reads or resets.
 */
package com.drateno.mas.mediation.admob;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * The loaded ad is kept in this field only after a successful load, and every show-time callback
 * reads its ad unit id from it.
 */
public class Yodo1MasAdMobInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {
    private InterstitialAd interstitialAd;

    public Yodo1MasAdMobInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Both the stored ad and the base state must agree, so before the first successful load
        // this is false whatever the base reports.
        return interstitialAd != null && super.isInterstitialAdLoaded();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);

        String adUnitId = getAdUnitId();
        if (TextUtils.isEmpty(adUnitId))
            return;
        // A second call while a request is in flight returns here, so only one listener result is
        // pending at a time; the guard runs after the super call.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING)
            return;

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // The start time is taken just before the request, and both load callbacks later report
        // getAdLoadDuration() with the request result.
        adLoadStartTimeStamp = System.currentTimeMillis();
        InterstitialAd.load(activity, adUnitId, Yodo1MasAdMobAdapter.buildRequest(), interstitialLoadListener);
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialAd.show(activity);
        }
    }

    private final FullScreenContentCallback interstitialShowListener = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();

            // The ad unit id comes from the stored ad, which is set before any show event can fire
            // because this listener is only attached to a loaded ad.
            String logChar = Yodo1MasAdMobUtils.getFormatString("onAdShowedFullScreenContent", "interstitial", interstitialAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logChar);
            callbackOpen();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();

            String logChar = Yodo1MasAdMobUtils.getFormatString("onAdDismissedFullScreenContent", "interstitial", interstitialAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logChar);
            // Price and revenue are cleared when the ad closes, so the next load starts from zero
            // until a new paid event arrives.
            price = 0;
            revenue = 0;
            callbackClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);

            String logChar = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "interstitial", adError);
            Yodo1MasLog.d(TAG, logChar);
            price = 0;
            revenue = 0;
            // Show failures use -600201 and load failures use -600202; no request result is passed
            // here because this is not a load outcome.
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + logChar + "}");
            callbackError(error, adError.getCode(), adError.getMessage(), null);
        }

        @Override
        public void onAdClicked() {
            callbackClick();
        }
    };

    private final InterstitialAdLoadCallback interstitialLoadListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);

            // The show and paid-event listeners are attached to the new ad object before it
            // replaces the stored one.
            interstitialAd.setFullScreenContentCallback(interstitialShowListener);
            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    // value is reported in micros
                    revenue = adValue.getValueMicros() * 0.000001d;
                    // For example, 2500 micros gives revenue 0.0025 and price 2.5.
                    price = revenue * 1000;
                    revenuePrecision = Yodo1MasAdMobUtils.getRevenuePrecision(adValue.getPrecisionType());
                    // Revenue is only forwarded when isMax is set; otherwise it is only stored in
                    // the fields.
                    if (isMax)
                        callbackPayRevenue();
                }
            });

            // The qualified this is needed because the callback parameter has the same name as the
            // field.
            Yodo1MasAdMobInterstitialAdapter.this.interstitialAd = interstitialAd;
            adSource = Yodo1MasAdMobUtils.getAdSourceName(interstitialAd.getResponseInfo());
            adNetworkUnitId = interstitialAd.getAdUnitId();
            adSourceUnitId = Yodo1MasAdMobUtils.getAdSourceUnitId(interstitialAd.getResponseInfo(), Yodo1MasAdMobInterstitialAdapter.this);
            String logChar = Yodo1MasAdMobUtils.getFormatString("onAdLoaded", "interstitial", interstitialAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logChar);

            // When advertCode is AdMob mediation the tracked result also records adSource; the
            // other branch leaves it out.
            if (Yodo1MasAdMobUtils.isAdmobMediation(advertCode)) {
                adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, adSource,
                        interstitialAd.getAdUnitId(), true, getAdLoadDuration(), null, null);
            } else {
                adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, interstitialAd.getAdUnitId(),
                        true, getAdLoadDuration(), null, null);
            }
            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            String logChar = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToLoad", "interstitial", loadAdError);
            Yodo1MasLog.d(TAG, logChar);
            price = 0;
            revenue = 0;
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + logChar + "}");

            if (Yodo1MasAdMobUtils.isAdmobMediation(advertCode)) {
                // No ad object exists on failure, so the configured unit id is used, and the AdMob
                // error code is turned into a string for tracking.
                adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, adSource,
                        getAdUnitId(), false, getAdLoadDuration(), "" + loadAdError.getCode(), loadAdError.getMessage());
            } else {
                adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(),
                        false, getAdLoadDuration(), "" + loadAdError.getCode(), loadAdError.getMessage());
            }
            callbackError(error, loadAdError.getCode(), loadAdError.getMessage(), adRequestResult);
        }
    };
}
