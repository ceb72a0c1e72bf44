/*
 * Bridges the Yandex Mobile Ads interstitial SDK to the mediation base class's interstitial
 * contract. loadInterstitialAdvert marks the status LOADING, records a start time and starts a new
 * InterstitialAdLoader. Its load listener either stores the ad or clears it, and in both cases
 * reports a tracked request result to the base class. showInterstitialAdvertFromActivity attaches
 * the event listener just before showing, so open, click, close and show-failure events reach the
 * base-class callbacks. The stored ad is released on dismissal and on destroy, and destroy also
 * detaches the loader's listener.
 */
package com.drateno.mas.mediation.yandex;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasYandexInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    /**
     * Holds the most recently loaded ad. Being non-null is one of the two conditions
     * isInterstitialAdLoaded checks, and it is cleared on load failure, on dismissal and on
     * destroy.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * A new loader is created on every accepted load call and replaces the earlier reference.
     */
    private InterstitialAdLoader interstitialAdLoader = null;
    private final InterstitialAdLoadListener interstitialAdLoadListener = new InterstitialAdLoadListener() {

        @Override
        public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
            String message = "method: onAdLoaded, Interstitial";
            Yodo1MasLog.d(TAG, message);

            mInterstitialAd = interstitialAd;

            // A successful result carries no SDK error code or description, hence the two nulls.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
            String message = "method: onAdFailedToLoad, Interstitial, error:" + adRequestError.getDescription();
            Yodo1MasLog.d(TAG, message);

            mInterstitialAd = null;

            // This code differs from the one used in onAdFailedToShow, so load and show failures
            // can be told apart. The SDK's own numeric code is turned into a string for the
            // tracking record.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), false, getAdLoadDuration(), adRequestError.getCode() + "", adRequestError.getDescription());
            callbackError(error, adRequestError.getCode(), adRequestError.getDescription(), adRequestResult);
        }
    };

    private final InterstitialAdEventListener interstitialAdEventListener = new InterstitialAdEventListener() {

        @Override
        public void onAdShown() {
            String message = "method: onAdShown, Interstitial";
            Yodo1MasLog.d(TAG, message);

            callbackOpen();
        }

        @Override
        public void onAdFailedToShow(@NonNull final AdError adError) {
            String message = "method: onAdFailedToShow, error: " + adError.getDescription() + "}";
            Yodo1MasLog.d(TAG, message);

            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            // Show failures pass 0 as the SDK code and no request result, because no load request
            // is tracked at this point.
            callbackError(error, 0, adError.getDescription(), null);
        }

        @Override
        public void onAdDismissed() {
            // Detaching the listener stops later events from this ad object reaching the
            // callbacks. Nulling the field makes isInterstitialAdLoaded return false, so a new
            // load is needed before the next show.
            if (mInterstitialAd != null) {
                mInterstitialAd.setAdEventListener(null);
                mInterstitialAd = null;
            }

            String message = "method: onAdDismissed, Interstitial";
            Yodo1MasLog.d(TAG, message);

            callbackClose();
        }

        @Override
        public void onAdClicked() {
            String message = "method: onAdClicked, Interstitial";
            Yodo1MasLog.d(TAG, message);

            callbackClick();
        }

        // Impressions are only logged and do not trigger any base-class callback.
        @Override
        public void onAdImpression(@Nullable final ImpressionData impressionData) {
            String message = "method: onAdImpression, Interstitial";
            Yodo1MasLog.d(TAG, message);
        }
    };

    public Yodo1MasYandexInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Both this adapter's stored ad and the base class's own readiness must hold. For example,
        // after a dismissal mInterstitialAd is null, so this returns false whatever the base
        // reports.
        return (mInterstitialAd != null) && super.isInterstitialAdLoaded();
    }

    @Override
    public void loadInterstitialAdvert(final Activity activity) {
        // The base call always runs; the early returns below skip only the SDK request.
        super.loadInterstitialAdvert(activity);

        String adUnitId = getAdUnitId();
        // With an empty or null unit id no request is made and no load callback fires.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // A second call while a load is pending returns without creating another loader, so
        // requests never overlap.
        if (interstitialStatus == AdvertStatus.LOADING) {
            return;
        }

        String message = "method: loadRewardAdvert, loading reward ad...";
        Yodo1MasLog.d(TAG, message);
        interstitialStatus = AdvertStatus.LOADING;

        // Recorded just before the request starts.
        adLoadStartTimeStamp = System.currentTimeMillis();

        // The loader is built from the supplied activity, and its listener is attached before
        // loadAd so the result has a receiver.
        interstitialAdLoader = new InterstitialAdLoader(activity);
        interstitialAdLoader.setAdLoadListener(interstitialAdLoadListener);
        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(adUnitId).build();
        interstitialAdLoader.loadAd(adRequestConfiguration);
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);

        if (isInterstitialAdLoaded()) {
            // The event listener is attached only at show time, so events come from the ad
            // actually being shown.
            mInterstitialAd.setAdEventListener(interstitialAdEventListener);
            mInterstitialAd.show(activity);
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // Clearing the loader's listener stops a late load result from storing an ad or firing
        // callbacks after destroy.
        if (interstitialAdLoader != null) {
            interstitialAdLoader.setAdLoadListener(null);
            interstitialAdLoader = null;
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(null);
            mInterstitialAd = null;
        }
    }
}
