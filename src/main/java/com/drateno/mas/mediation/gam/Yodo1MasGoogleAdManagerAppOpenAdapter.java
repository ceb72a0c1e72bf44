/*
 * Loads and shows one Ad Manager app-open ad and turns the SDK's load and full-screen callbacks
 * into the base class callbacks. loadAppOpenAdvert sets the status to LOADING and starts
 * AppOpenAd.load with the shared request. The load listener then either stores the ad, attaches
 * the show listener and reports success with a tracked request result, or reports error -600202.
 * Show runs only once isAppOpenAdLoaded confirms a stored ad, and the show listener forwards
 * click, open, close and show failure (-600201).
 */
package com.drateno.mas.mediation.gam;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.admob.Yodo1MasAdMobUtils;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

public class Yodo1MasGoogleAdManagerAppOpenAdapter extends Yodo1MasAppOpenAdapterBase {
    /**
     * This is set only by a successful load and is null until then, which isAppOpenAdLoaded treats
     * as not loaded. The open and dismiss handlers read its ad unit id.
     */
    private AppOpenAd appOpenAd;

    /**
     * 广告加载监听
     */
    private final AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadListener = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            String logMessage = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToLoad", "appOpenAd", loadAdError);
            Yodo1MasLog.d(TAG, logMessage);
            // The request result records a failure with the SDK code turned into a string, so code
            // 3 becomes "3", along with the SDK message and getAdLoadDuration().
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + logMessage + "}");
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, getAdUnitId(), false, getAdLoadDuration(), loadAdError.getCode() + "", loadAdError.getMessage());
            callbackError(error, loadAdError.getCode(), loadAdError.getMessage(), adRequestResult);
        }

        @Override
        public void onAdLoaded(@NonNull AppOpenAd ad) {
            super.onAdLoaded(ad);

            // The show callback is attached before the ad is stored and success is reported, so
            // any show that follows callbackLoad already routes its events to
            // appOpenAdShowListener.
            ad.setFullScreenContentCallback(appOpenAdShowListener);
            appOpenAd = ad;
            // adSource is computed once per load from the response info and reused in the later
            // show log lines.
            adSource = Yodo1MasAdMobUtils.getAdSourceName(ad.getResponseInfo());
            String logMessage = Yodo1MasAdMobUtils.getFormatString("onAdLoaded", "appOpenAd", ad.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logMessage);
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.AppOpen, advertCode, ad.getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }
    };
    /**
     * 广告展示状态监听
     */
    private final FullScreenContentCallback appOpenAdShowListener = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            callbackClick();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();

            String logMessage = Yodo1MasAdMobUtils.getFormatString("onAdDismissedFullScreenContent", "appOpenAd", appOpenAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logMessage);
            callbackClose();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);

            String logMessage = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToShowFullScreenContent", "appOpenAd", adError);
            Yodo1MasLog.d(TAG, logMessage);
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + logMessage + "}");
            // Show failures pass a null request result; only load outcomes carry one.
            callbackError(error, adError.getCode(), adError.getMessage(), null);
        }

        // Impressions are passed to super only; nothing is forwarded to the base adapter.
        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();

            String logMessage = Yodo1MasAdMobUtils.getFormatString("onAdShowedFullScreenContent", "appOpenAd", appOpenAd.getAdUnitId(), adSource);
            Yodo1MasLog.d(TAG, logMessage);
            callbackOpen();
        }
    };

    public Yodo1MasGoogleAdManagerAppOpenAdapter(@NonNull Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public boolean isAppOpenAdLoaded() {
        // The stored ad is checked first, so the base status check matters only once an ad
        // actually exists.
        if (null == appOpenAd) {
            return false;
        }
        return super.isAppOpenAdLoaded();
    }

    @Override
    public void loadAppOpenAdvert(Activity activity) {
        super.loadAppOpenAdvert(activity);

        String adUnitId = getAdUnitId();
        // With an empty or null ad unit id, this method starts no load and fires no callback.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // A second call while a load is pending returns without starting another request.
        if (appOpenStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadAppOpenAdvert, loading AppOpen ad...");
        trackLoadTime();
        // The status becomes LOADING before the asynchronous call, so the guard above holds from
        // here on. The load listener's callbacks then report the outcome.
        appOpenStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        AppOpenAd.load(activity, adUnitId, Yodo1MasGoogleAdManagerAdapter.buildRequest(), appOpenAdLoadListener);
    }

    @Override
    public void showAppOpenAdvertFromActivity(Activity activity) {
        super.showAppOpenAdvertFromActivity(activity);

        // When no ad is ready, the show is skipped silently and no error callback is raised.
        if (isAppOpenAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showAppOpenAdvert, show appOpen ad...");
            appOpenAd.show(activity);
        }
    }
}
