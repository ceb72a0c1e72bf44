/*
 * Runs an AppLovin banner view as one banner source inside the mediation banner base class.
 * loadBannerAdvert takes the current ad id from the base, stops if the price check fails, and
 * builds a new AppLovinAdView only when the unit id changes. It then requests an ad unless a
 * request is already LOADING. The listeners update bannerState and advertAdapterState, which are
 * shared with the base, and report through numeric callback codes. A failed load moves to the next
 * banner and retries after a delay unless it is the last placement, and a refreshing dismiss
 * destroys the view and resets both states.
 */
package com.drateno.mas.mediation.applovin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

public class Yodo1MasAppLovinBannerAdapter extends Yodo1MasBannerAdapterBase {

    /**
     * Reused across loads and replaced only when the ad unit id changes; null before the first
     * load and after a refreshing dismiss.
     */
    private AppLovinAdView bannerAd;
    /**
     * Unit id the current bannerAd was built for, compared in loadBannerAdvert to decide whether a
     * new view is needed.
     */
    private String currBannerUnitId;
    public Yodo1MasAppLovinBannerAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {super(adIds);}

    public boolean isSupportMultipleInstance(){
        return true;
    }

    @Override
    public void dismissBannerAdvert(boolean autoRefresh) {
        super.dismissBannerAdvert(autoRefresh);

        // Only a refreshing dismiss tears the view down; clearing currBannerUnitId makes the next
        // load build a fresh AppLovinAdView even for the same unit id.
        if (bannerAd != null && autoRefresh) {
            bannerAd.destroy();
            bannerAd = null;
            currBannerUnitId = null;
            bannerState = AdvertState.NONE;
            advertAdapterState = AdvertAdapterState.NONE;
        }
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        // Requires both an existing view and the LOADED state that only adReceived sets.
        return bannerAd != null && bannerState == AdvertState.LOADED;
    }

    @Override
    public void loadBannerAdvert(final Activity activity) {
        super.loadBannerAdvert(activity);

        // When a related adapter exists but its SDK is not initialized, the load is dropped with
        // no callback; with no related adapter the load goes ahead.
        if (relateAdapter != null && !relateAdapter.isInitSDK()) {
            return;
        }

        Yodo1MasAdapterBase.AdId adId = getBannerAdId();
        // The price check runs only when the ad id carries an object; ids without one skip it.
        if (adId != null && adId.object != null && !isPriceValuable(adId)) {
            handlePricyNotAbaliable();
            return;
        }

        if (adId != null && !TextUtils.isEmpty(adId.adId)) {
            // Example: with currBannerUnitId "A" and an incoming id "A", the existing view and its
            // listeners are kept; with "B", a new view is built for "B" and becomes bannerAd.
            if (TextUtils.isEmpty(currBannerUnitId) || (!adId.adId.equals(currBannerUnitId))) {
                AppLovinAdSize adSize = getBannerSize();
                bannerAd = new AppLovinAdView(adSize, adId.adId, activity);
                bannerAd.setAdLoadListener(bannerLoadListener);
                bannerAd.setAdDisplayListener(bannerDisplayListener);
                bannerAd.setAdViewEventListener(bannerPlayListener);
                bannerAd.setAdClickListener(bannerClickListener);

                currBannerUnitId = adId.adId;
            }
        }

        // Repeated calls while LOADING do nothing, so requests never overlap; with an empty ad id
        // and no earlier view, nothing is requested.
        if (bannerAd != null && bannerState != AdvertState.LOADING) {

            Yodo1MasLog.d(TAG, "method: loadBannerAdvert, load banner ad...");
            bannerAd.loadNextAd();

            bannerState = AdvertState.LOADING;
            advertAdapterState = AdvertAdapterState.LOADING;
            logAdIdInfo(adId);
        }
    }


    private final AppLovinAdLoadListener bannerLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            Yodo1MasLog.d(TAG, "method: adReceived"  + ", banner: ");
            bannerState = AdvertState.LOADED;

            trackAdRequestSuccessed();
            // call back
            callback(1003, TAG +  ":{" + "method: adReceived" + ", banner: "  + "}");
            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void failedToReceiveAd(int error) {
            String message = "method: failedToReceiveAd, error: " + error;
            Yodo1MasLog.d(TAG, message);
            // Resetting to NONE lets the delayed retry pass the LOADING guard in loadBannerAdvert.
            bannerState = AdvertState.NONE;

            trackAdRequestFailed(error, null);
            // Only the last placement reports error -600202 and marks the adapter FAILED; earlier
            // placements fall through to the next banner id silently.
            if (isLastPlacement()) {
                Yodo1MasError yodo1MasError = new Yodo1MasError(-600202, TAG +  ":{" + message + "}");
                callback(yodo1MasError);
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                nextBanner();
                loadBannerAdvertDelayed();
            }
        }
    };


    private final AppLovinAdViewEventListener bannerPlayListener = new AppLovinAdViewEventListener() {
        @Override
        public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            Yodo1MasLog.d(TAG, "method: adOpenedFullscreen" + ", banner: ");
        }

        @Override
        public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            Yodo1MasLog.d(TAG, "method: adClosedFullscreen" + ", banner: ");
        }

        @Override
        public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            Yodo1MasLog.d(TAG, "method: adLeftApplication" + ", banner: ");
        }

        @Override
        public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
            String message = "method: adFailedToDisplay, banner: " + ", error:"
                    + appLovinAdViewDisplayErrorCode;
            Yodo1MasLog.d(TAG, message);


            // call back
            Yodo1MasError yodo1MasError = new Yodo1MasError(-600201,  TAG +  ":{" + message + "}");
            // The display error is reported with the error code's text, but no reload starts here;
            // the adapter becomes FAILED only on the last placement.
            callbackDisplayError(yodo1MasError, appLovinAdViewDisplayErrorCode.toString(), null);
            if (isLastPlacement()) {
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            }
        }
    };

    private final AppLovinAdDisplayListener bannerDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            Yodo1MasLog.d(TAG, "method: adDisplayed" + ", banner: ");
            // callback
            callback(1001, TAG +  ":{" + "method: adDisplayed" + ", banner: "  + "}");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            Yodo1MasLog.d(TAG, "method: adHidden" + ", banner: ");
            // callback
            callback(1002, TAG +  ":{" + "method: adHidden" + ", banner: "  + "}");
            // State must leave LOADED/LOADING before the reload, otherwise the LOADING guard could
            // skip the new request.
            bannerState = AdvertState.NONE;
            loadBannerAdvert();
        }
    };


    private final AppLovinAdClickListener bannerClickListener = appLovinAd -> {
        Yodo1MasLog.d(TAG, "method: adClicked" + ", banner: "  );
    };

    /**
     * Maps Banner to BANNER and IABMediumRectangle to MREC; any other configured size falls back
     * to BANNER; bannerConfig.size must be non-null because name() is called on it.
     */
    private AppLovinAdSize getBannerSize() {

        Yodo1MasBannerAdSize size = bannerConfig.size;
        Yodo1MasLog.d(TAG, "setBannerSize: size: " + size.name());
        if (Yodo1MasBannerAdSize.Banner == size) {
            return AppLovinAdSize.BANNER;
        } else if (Yodo1MasBannerAdSize.IABMediumRectangle == size) {
            return AppLovinAdSize.MREC;
        }
        return AppLovinAdSize.BANNER;
    }


}
