/*
 * Shows one InMobi banner per adapter, since multiple instances are not supported. The banner is
 * 320x50 dp, anchored bottom-centre in a RelativeLayout. loadBannerAdvert acts only after the
 * parent network adapter reports that its SDK is initialized. It builds an InMobiBanner for the
 * current ad id, attaches the shared listener and starts a load, tracking progress in bannerState
 * and advertAdapterState. The listener drives the waterfall: a failed fetch either ends with an
 * error on the last placement or moves to the next one and reloads after a delay. A successful
 * load records the bid and copies it to bidding placements. Dismissing with view removal destroys
 * the banner and resets both states, so the next load starts clean.
 */
package com.drateno.mas.mediation.inmobi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.model.Yodo1MasNetworkPlacement;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.List;

public class Yodo1MasInMobiBannerAdapter extends Yodo1MasBannerAdapterBase {

    private InMobiBanner bannerAd = null;

    public Yodo1MasInMobiBannerAdapter(List<AdId> adIds) {
        super(adIds);
    }

    /**
     * Must run after bannerAd exists, because it sets the layout params on that view.
     */
    private void setBannerLayoutParams(Activity activity) {
        int width = toPixelUnits(activity, 320);
        int height = toPixelUnits(activity, 50);
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(width, height);
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerAd.setLayoutParams(bannerLayoutParams);
    }

    private int toPixelUnits(Activity activity, int dipUnit) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds to the nearest pixel; at density 2.75, 320 dp becomes
        // 880 px and 50 dp becomes 138 px (137.5 rounded up).
        return Math.round(dipUnit * density);
    }

    @Override
    public void dismissBannerAdvert(boolean isRemoveView) {
        super.dismissBannerAdvert(isRemoveView);

        // Without isRemoveView the banner and its states are kept, so a later load reuses that
        // object.
        if (bannerAd != null) {
            if (isRemoveView) {
                bannerAd.destroy();
                bannerAd = null;
                bannerState = AdvertState.NONE;
                advertAdapterState = AdvertAdapterState.NONE;
            }
        }
    }

    @Override
    public View getBannerView() {
        return bannerAd;
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();

        // Loaded means all three hold: a banner object exists, an ad id is available, and the last
        // load succeeded. Failure, dismissal or removal clears the state.
        return bannerAd != null && getBannerAdId() != null && bannerState == AdvertState.LOADED;
    }

    @Override
    public boolean isSupportMultipleInstance() {
        return false;
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        if (null != relateAdapter && relateAdapter.isInitSDK()) {
            AdId adId = getBannerAdId();
            // The LOADING check stops a pending banner from being replaced before its listener
            // fires.
            if (adId != null && !TextUtils.isEmpty(adId.adId) && bannerState != AdvertState.LOADING) {
                // A new InMobiBanner is built on every call that has an ad id, unless another
                // load is in progress.
                bannerAd = new InMobiBanner(activity, Long.parseLong(adId.adId));
                bannerAd.setRefreshInterval(60);
                bannerAd.setListener(bannerListener);
            }

            // This also covers calls with no usable ad id: an earlier banner, if one exists, is
            // laid out and loaded again.
            if (bannerAd != null && bannerState != AdvertState.LOADING) {
                Yodo1MasLog.d(TAG, "method: loadBannerAdvert, show banner ad...");
                setBannerLayoutParams(activity);
                bannerAd.load();
                bannerState = AdvertState.LOADING;
                advertAdapterState = AdvertAdapterState.LOADING;
                logAdIdInfo(adId);
            }
        }
    }

    private final BannerAdEventListener bannerListener = new BannerAdEventListener() {
        @Override
        public void onAdFetchFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
            String methodInfo = "method: onAdFetchFailed, banner: " + inMobiBanner + ", status: " + status;
            Yodo1MasLog.d(TAG, methodInfo);
            // Resetting to NONE clears the LOADING guard, so the delayed reload for the next
            // placement can proceed.
            bannerState = AdvertState.NONE;
            trackAdRequestFailed(status.getStatusCode().toString(), status.getMessage());
            // On the last placement the waterfall is exhausted and the failure is reported;
            // otherwise the next placement is tried.
            if (isLastPlacement()) {
                callback(new Yodo1MasError(-600202, TAG + ":{" + methodInfo + "}"));
                advertAdapterState = AdvertAdapterState.FAILED;
                callbackAdapterState();
            } else {
                nextBanner();
                loadBannerAdvertDelayed();
            }
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo info) {
            String methodInfo = "method: onAdLoadSucceeded, banner with bid: " + info.getBid();
            Yodo1MasLog.d(TAG, methodInfo);
            bannerState = AdvertState.LOADED;
            // The bid is stored in the adapter's price field before success is reported.
            price = info.getBid();
            trackAdRequestSuccessed();
            callback(1003, TAG + ":{" + methodInfo + "}");
            double price = info.getBid();
            // Only entries whose object is a network placement with price_type "bidding" get the
            // bid; other placements keep their price.
            for (Yodo1MasAdapterBase.AdId adId : bannerAdIds) {
                if (null != adId && null != adId.object) {
                    Yodo1MasNetworkPlacement placement = ((Yodo1MasNetworkPlacement) adId.object);
                    if (TextUtils.equals(placement.price_type, "bidding")) {
                        placement.price = price;
                    }
                }
            }
            advertAdapterState = AdvertAdapterState.LOADED;
            callbackAdapterState();
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            String methodInfo = "method: onAdDisplayed, banner: " + inMobiBanner;
            Yodo1MasLog.d(TAG, methodInfo);
            callback(1001, TAG + ":{" + methodInfo + "}");
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            String methodInfo = "method: onAdDismissed, banner: " + inMobiBanner;
            Yodo1MasLog.d(TAG, methodInfo);

            // After a dismissal the state returns to NONE, so the reload below is not blocked by
            // the LOADING guard.
            bannerState = AdvertState.NONE;
            callback(1002, TAG + ":{" + methodInfo + "}");
            loadBannerAdvert();
        }

    };

}
