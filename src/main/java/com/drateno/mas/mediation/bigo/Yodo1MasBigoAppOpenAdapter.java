/*
 * Loads and shows a Bigo splash ad as an app-open ad, one at a time, holding it in splashAd until
 * destroy or the next load. A load passes several gates in order: the base call, a unit id, an
 * initialised network and no load already in flight, and only then is the request sent. Results go
 * to adLoadListener, which stores the ad and its bid price and reports success or failure with a
 * request-tracking record. Showing attaches appOpenListener, which maps impression, click, close
 * and show errors to the base callbacks, while notifyWin and notifyLoss pass auction results to
 * the loaded ad's bid.
 */
package com.drateno.mas.mediation.bigo;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

/**
 * App-open adapter for Bigo, built on Bigo's splash ad and mirroring the Bigo interstitial flow:
 * one loaded ad at a time, bid price taken from the ad.
 */
public class Yodo1MasBigoAppOpenAdapter extends Yodo1MasAppOpenAdapterBase {

    /**
     * The one loaded splash ad; each load replaces it, and destroy releases and clears it.
     */
    private SplashAd splashAd;

    public Yodo1MasBigoAppOpenAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK ad is released and the field is cleared, so
        // isAppOpenAdLoaded turns false.
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
        splashAd = null;
    }

    @Override
    public boolean isAppOpenAdLoaded() {
        // An expired ad counts as not loaded, so show skips it.
        return splashAd != null && !splashAd.isExpired();
    }

    @Override
    public void loadAppOpenAdvert(Activity activity) {
        super.loadAppOpenAdvert(activity);

        // A null or empty unit id ends the load silently, with no callback.
        String adUnitId = getAdUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // Before the Bigo SDK is ready, the load is refused and reported through
        // callbackLoadBeforeInit with a log line and an error message.
        if (!isNetworkInited()) {
            callbackLoadBeforeInit(Yodo1Mas.AdType.AppOpen, "method: loadAppOpenAdvert, the bigo sdk has not been initialized yet ",
                    "Yodo1Mas Bigo network error: the bigo sdk has not been initialized yet");
            return;
        }
        // A load already in flight is not repeated; the second call returns with no callback.
        if (appOpenStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadAppOpenAdvert, loading AppOpen ad...");
        trackLoadTime();
        // The status is set to LOADING before the request, so a call made while it is running is
        // stopped by the check above.
        appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();

        SplashAdRequest.Builder builder = new SplashAdRequest.Builder();
        builder.withSlotId(adUnitId);
        // The user age is sent only when it is positive; 0 or a negative value leaves it out of
        // the request.
        if (Yodo1MasHelper.getInstance().getUserAge() > 0) {
            builder.withAge(Yodo1MasHelper.getInstance().getUserAge());
        }
        // The shared adLoadListener field handles the result of every load.
        SplashAdLoader loader = new SplashAdLoader.Builder().withAdLoadListener(adLoadListener).build();
        loader.loadAd(builder.build());
    }

    @Override
    public void showAppOpenAdvertFromActivity(Activity activity) {
        super.showAppOpenAdvertFromActivity(activity);
        // Without a live, unexpired ad, nothing is shown and no callback fires from here.
        if (isAppOpenAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showAppOpenAdvert, show appOpen ad...");
            // The interaction listener is attached just before show, so impression, click, close
            // and show errors all go to appOpenListener.
            splashAd.setAdInteractionListener(appOpenListener);
            splashAd.show();
        }
    }

    @Override
    public void notifyWin(Double secondPrice, String secondApdapterKey) {
        // Bid feedback goes only to the loaded ad's bid; with no ad or no bid, the call does
        // nothing.
        if (splashAd != null && splashAd.getBid() != null) {
            splashAd.getBid().notifyWin(secondPrice, secondApdapterKey);
        }
    }

    @Override
    public void notifyLoss(Double winPrice, String winApdapterKey, int lostReason) {
        if (splashAd != null && splashAd.getBid() != null) {
            splashAd.getBid().notifyLoss(winPrice, winApdapterKey, lostReason);
        }
    }

    private final AdLoadListener<SplashAd> adLoadListener = new AdLoadListener<SplashAd>() {
        @Override
        public void onAdLoaded(SplashAd ad) {
            Yodo1MasLog.d(TAG, "method: onAdLoaded, appOpen: " + getAdUnitId());
            // The new ad replaces the stored reference; the price changes only when the ad carries
            // a bid, and otherwise the earlier price stays.
            splashAd = ad;
            if (ad.getBid() != null) {
                price = ad.getBid().getPrice();
            }
            // Success is recorded with the load duration and no error fields, and the record is
            // passed on with the load callback.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onError(AdError adError) {
            String message = "method: onError, appOpen: errorCode: " + adError.getCode() + ", errorMessage: " + adError.getMessage();
            Yodo1MasLog.d(TAG, message);
            // The price resets to 0 so that a failed load does not keep a bid price.
            price = 0;
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            // Concatenating with an empty string turns the int error code into a string for the
            // tracking record.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, getAdUnitId(), false, getAdLoadDuration(), adError.getCode() + "", adError.getMessage());
            callbackError(error, adError.getCode(), adError.getMessage(), adRequestResult);
        }
    };

    private final AdInteractionListener appOpenListener = new AdInteractionListener() {
        @Override
        public void onAdError(AdError adError) {
            String message = "method: onAdError, errorCode: " + adError.getCode() + ", errorMessage: " + adError.getMessage();
            Yodo1MasLog.d(TAG, message);
            price = 0;
            // A show failure uses a different error code from a load failure, so the two can be
            // told apart.
            callbackError(new Yodo1MasError(-600201, TAG + ":{" + message + "}"), adError.getCode(), adError.getMessage(), null);
        }

        @Override
        public void onAdImpression() {
            Yodo1MasLog.d(TAG, "method: onAdImpression");
            // The impression, not onAdOpened, is what reports the ad as open.
            callbackOpen();
        }

        @Override
        public void onAdClicked() {
            Yodo1MasLog.d(TAG, "method: onAdClicked");
            callbackClick();
        }

        @Override
        public void onAdOpened() {
            // Only logged; the open is reported from onAdImpression.
            Yodo1MasLog.d(TAG, "method: onAdOpened");
        }

        @Override
        public void onAdClosed() {
            Yodo1MasLog.d(TAG, "method: onAdClosed");
            // The price clears before the close callback, so it does not outlive the ad that was
            // shown.
            price = 0;
            callbackClose();
        }
    };
}
