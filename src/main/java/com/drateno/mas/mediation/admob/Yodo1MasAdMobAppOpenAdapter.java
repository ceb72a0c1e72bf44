/*
 * Connects AdMob app-open ads to the Yodo1MasAppOpenAdapterBase lifecycle. loadAppOpenAdvert
 * starts AppOpenAd.load with appOpenAdLoadListener. On success, that listener keeps the ad,
 * attaches appOpenAdShowListener and a paid-event listener, records source and unit ids, and
 * reports through callbackLoad. On failure, it reports through callbackError.
 * showAppOpenAdvertFromActivity then shows the kept ad, and the full-screen callbacks forward
 * open, click, close and show-failure events. The inherited price and revenue are set by paid
 * events and reset to zero on load failure, show failure or dismissal.
 */
package com.drateno.mas.mediation.admob;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasAdMobAppOpenAdapter extends Yodo1MasAppOpenAdapterBase {
    private AppOpenAd appOpenAd;

    public Yodo1MasAdMobAppOpenAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isAppOpenAdLoaded() {
        // Both the stored AppOpenAd and the base class's own check must hold; appOpenAd is
        // assigned only in onAdLoaded, so this stays false until a load has succeeded.
        return appOpenAd != null && super.isAppOpenAdLoaded();
    }

    @Override
    public void loadAppOpenAdvert(Activity activity) {
        super.loadAppOpenAdvert(activity);
        String adUnitId = getAdUnitId();
        // Without an ad unit id, only the base call runs and no request is made.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // Stops a second request while one is in flight; the status is set to LOADING before
        // AppOpenAd.load, so a repeated call before the callback returns here.
        if (appOpenStatus == AdvertStatus.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadAppOpenAdvert, loading AppOpen ad...");
        trackLoadTime();
        appOpenStatus = AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        AppOpenAd.load(activity, adUnitId, Yodo1MasAdMobAdapter.buildRequest(), appOpenAdLoadListener);
    }

    @Override
    public void showAppOpenAdvertFromActivity(Activity activity) {
        super.showAppOpenAdvertFromActivity(activity);
        // Returns quietly when nothing is loaded, which also keeps appOpenAd from being null at
        // the show call.
        if (!isAppOpenAdLoaded()) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: showAppOpenAdvert, show appOpen ad...");
        appOpenAd.show(activity);
    }

    private final AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadListener = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            String msg = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToLoad", "appOpenAd", loadAdError);
            Yodo1MasLog.d(TAG, msg);

            price = 0D;
            revenue = 0D;

            // -600202 marks a load failure here, while show failures below use -600201.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + msg + "}");
            // Picks the tracking record: the AdMob-mediation variant also carries adSource, the
            // other does not; both pass false for success plus the AdMob error code as a string
            // and its message.
            if (Yodo1MasAdMobUtils.isAdmobMediation(advertCode)) {
                adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, adSource, getAdUnitId(), false, getAdLoadDuration(), loadAdError.getCode() + "", loadAdError.getMessage());
            } else {
                adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, getAdUnitId(), false, getAdLoadDuration(), loadAdError.getCode() + "", loadAdError.getMessage());
            }
            callbackError(error, loadAdError.getCode(), loadAdError.getMessage(), adRequestResult);
        }

        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            super.onAdLoaded(appOpenAd);
            // The show callbacks and the paid listener are attached to the ad as soon as it
            // arrives, before it is stored and reported as loaded.
            appOpenAd.setFullScreenContentCallback(appOpenAdShowListener);
            appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    // Converts micros to currency units, and price is the value per thousand: 2500
                    // micros gives revenue 0.0025 and price 2.5.
                    revenue = adValue.getValueMicros() * 0.000001;
                    price = revenue * 1000;
                    revenuePrecision = Yodo1MasAdMobUtils.getRevenuePrecision(adValue.getPrecisionType());

                    // The revenue callback fires only when isMax is set; otherwise the values are
                    // just stored.
                    if (isMax) {
                        callbackPayRevenue();
                    }
                }
            });
            // Qualified because the callback parameter has the same name as the field.
            Yodo1MasAdMobAppOpenAdapter.this.appOpenAd = appOpenAd;
            adSource = Yodo1MasAdMobUtils.getAdSourceName(appOpenAd.getResponseInfo());
            adNetworkUnitId = appOpenAd.getAdUnitId();
            adSourceUnitId = Yodo1MasAdMobUtils.getAdSourceUnitId(appOpenAd.getResponseInfo(), Yodo1MasAdMobAppOpenAdapter.this);

            String msg = Yodo1MasAdMobUtils.getFormatString("onAdLoaded", "appOpenAd", appOpenAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, msg);

            // Same choice as on failure, but with true for success and no error code or message.
            if (Yodo1MasAdMobUtils.isAdmobMediation(advertCode)) {
                adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, adSource, appOpenAd.getAdUnitId(), true, getAdLoadDuration(), null, null);
            } else {
                adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, appOpenAd.getAdUnitId(), true, getAdLoadDuration(), null, null);
            }
            callbackLoad(adRequestResult);
        }
    };

    private final FullScreenContentCallback appOpenAdShowListener = new FullScreenContentCallback() {
        /** Called when a click is recorded for an ad. */
        @Override
        public void onAdClicked() {
            callbackClick();
        }

        /** Called when ad is dismissed. */
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            String msg = Yodo1MasAdMobUtils.getFormatString("onAdDismissedFullScreenContent", "appOpenAd", appOpenAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, msg);

            // Cleared so this impression's values do not stay set after the ad closes.
            price = 0D;
            revenue = 0D;

            callbackClose();
        }

        /** Called when ad fails to show. */
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            String msg = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "appOpenAd", adError);
            Yodo1MasLog.d(TAG, msg);

            price = 0D;
            revenue = 0D;

            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + msg + "}");
            // Unlike a load failure, a show failure passes no request-tracking result.
            callbackError(error, adError.getCode(), adError.getMessage(), null);
        }

        /** Called when an impression is recorded for an ad. */
        @Override
        public void onAdImpression() {
            // Impressions are not forwarded; only the base method runs.
            super.onAdImpression();
        }

        /** Called when ad is shown. */
        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            String msg = Yodo1MasAdMobUtils.getFormatString("onAdShowedFullScreenContent", "appOpenAd", appOpenAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, msg);

            callbackOpen();
        }
    };
}
