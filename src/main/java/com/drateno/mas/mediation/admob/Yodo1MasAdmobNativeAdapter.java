/*
 * Loads one AdMob native ad per call and feeds its load, paid, impression, click and failure
 * events into the native base class callbacks. A new fill destroys the previous ad and view before
 * replacing them, and a dismiss with destroy does the same, so at most one ad and one view are
 * held at a time. The view is a NativeAdView that wraps the base class's text layout, with its
 * three children registered as the headline, body and call-to-action asset views.
 */
package com.drateno.mas.mediation.admob;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

/**
 * AdMob native adapter: loads a native ad for the current placement and shows its headline, body
 * and call to action in a NativeAdView.
 */
public class Yodo1MasAdmobNativeAdapter extends Yodo1MasNativeAdapterBase {
    /**
     * Held until the next fill or a destroying dismiss, and destroyed together with nativeAdView.
     */
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;

    public Yodo1MasAdmobNativeAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    protected void loadNativeAd(Activity activity, Yodo1MasAdapterBase.AdId adId) {
        // The load returns nothing here; results arrive only through the forNativeAd callback or
        // the listener's onAdFailedToLoad.
        AdLoader adLoader = new AdLoader.Builder(activity, adId.adId)
                .forNativeAd(ad -> {
                    // The previous ad and view are dropped first, so a second fill does not leave
                    // the earlier NativeAd alive.
                    destroyAd();
                    nativeAd = ad;
                    nativeAdView = buildView(activity, ad);
                    ad.setOnPaidEventListener(adValue -> {
                        // Paid events can come after the load, and each one recomputes revenue
                        // from micros and reports it. For example, 2500 micros gives a revenue of
                        // 0.0025 and a price of 2.5.
                        revenue = adValue.getValueMicros() * 0.000001;
                        price = revenue * 1000;
                        revenuePrecision = Yodo1MasAdMobUtils.getRevenuePrecision(adValue.getPrecisionType());
                        callbackPayRevenue();
                    });
                    // The source fields are set before callbackLoad so that listeners see them;
                    // the source unit id falls back to this adapter's unit id when AdMob gives no
                    // loaded adapter info.
                    adSource = Yodo1MasAdMobUtils.getAdSourceName(ad.getResponseInfo());
                    adNetworkUnitId = adId.adId;
                    adSourceUnitId = Yodo1MasAdMobUtils.getAdSourceUnitId(ad.getResponseInfo(), this);
                    Yodo1MasLog.d(TAG, Yodo1MasAdMobUtils.getFormatString("onNativeAdLoaded", "native", adId.adId, adSource));
                    // Called last, after every field above has been set.
                    callbackLoad(null);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        String msg = Yodo1MasAdMobUtils.getAdErrorFormatString("onAdFailedToLoad", "native", loadAdError);
                        Yodo1MasLog.d(TAG, msg);
                        // Clears values left by an earlier fill so that a failure does not report
                        // a stale price, revenue or source.
                        price = 0D;
                        revenue = 0D;
                        adSource = "";
                        callbackError(new Yodo1MasError(-600202, TAG + ":{" + msg + "}"), loadAdError.getCode(), loadAdError.getMessage(), null);
                    }

                    @Override
                    public void onAdImpression() {
                        // An impression, not a render or click, is what reports the ad as opened.
                        callbackOpen();
                    }

                    @Override
                    public void onAdClicked() {
                        callbackClick();
                    }
                })
                .build();
        adLoader.loadAd(Yodo1MasAdMobAdapter.buildRequest());
    }

    private NativeAdView buildView(Activity activity, NativeAd ad) {
        NativeAdView view = new NativeAdView(activity);
        // The index lookups below assume the layout's children come in argument order: headline,
        // body, then call to action.
        LinearLayout content = buildTextAdView(activity, ad.getHeadline(), ad.getBody(), ad.getCallToAction());
        view.addView(content);
        view.setHeadlineView(content.getChildAt(0));
        view.setBodyView(content.getChildAt(1));
        view.setCallToActionView(content.getChildAt(2));
        // The ad is bound last, after the asset views are assigned.
        view.setNativeAd(ad);
        return view;
    }

    @Override
    public View getNativeView() {
        // Null before the first fill and after a destroying dismiss.
        return nativeAdView;
    }

    @Override
    public void dismissNativeAdvert(boolean destroy) {
        super.dismissNativeAdvert(destroy);
        // A dismiss without destroy keeps the ad and view, so the same view can be returned again.
        if (destroy) {
            destroyAd();
        }
    }

    private void destroyAd() {
        // Each reference is nulled after it is destroyed, so a second call does nothing.
        if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
