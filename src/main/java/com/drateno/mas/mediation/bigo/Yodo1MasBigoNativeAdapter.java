/*
 * Loads a Bigo native ad for the given placement, builds a text layout from its title, description
 * and call to action, and registers that layout with the ad. A fill destroys any earlier ad, takes
 * the bid price and the unit id, and then reports the load; a failure clears the price and reports
 * an error. Impression and click events become open and click callbacks. A dismiss with destroy
 * releases the ad and drops the layout.
 */
package com.drateno.mas.mediation.bigo;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;

import java.util.List;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;

/**
 * Native adapter for Bigo, modelled on the AdMob native one: loads a native ad for the current placement and
 * shows its title, description and call to action; a loaded bid sets the price.
 */
public class Yodo1MasBigoNativeAdapter extends Yodo1MasNativeAdapterBase {

    /**
     * The loaded ad and the layout built for it are replaced together and cleared together.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeView;

    public Yodo1MasBigoNativeAdapter(List<Yodo1MasAdapterBase.AdId> adIds) {
        super(adIds);
    }

    @Override
    protected void loadNativeAd(final Activity activity, final Yodo1MasAdapterBase.AdId adId) {
        // Each call starts a new loader, and results arrive through the anonymous listener, which
        // captures activity and adId.
        NativeAdRequest request = new NativeAdRequest.Builder().withSlotId(adId.adId).build();
        new NativeAdLoader.Builder(activity).withAdLoadListener(new AdLoadListener<NativeAd>() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                Yodo1MasLog.d(TAG, "method: onAdLoaded, Native");
                // The previous ad is destroyed before the new one is stored.
                destroyAd();
                nativeAd = ad;
                nativeAd.setAdInteractionListener(interactionListener);
                // The price changes only when the ad carries a bid.
                if (ad.getBid() != null) {
                    price = ad.getBid().getPrice();
                }
                adNetworkUnitId = adId.adId;
                nativeView = buildView(activity, ad);
                // Called after the view is built, so getNativeView already returns it inside the
                // callback.
                callbackLoad(null);
            }

            @Override
            public void onError(AdError adError) {
                String msg = "method: onError, Native, errorCode: " + adError.getCode() + ", errorMessage: " + adError.getMessage();
                Yodo1MasLog.d(TAG, msg);
                // The price resets to 0 on failure so that no stale bid price remains.
                price = 0D;
                callbackError(new Yodo1MasError(-600202, TAG + ":{" + msg + "}"), adError.getCode(), adError.getMessage(), null);
            }
        }).build().loadAd(request);
    }

    private LinearLayout buildView(Activity activity, NativeAd ad) {
        LinearLayout view = buildTextAdView(activity, ad.getTitle(), ad.getDescription(), ad.getCallToAction());
        // The whole text layout is registered, so the SDK tracks interaction on it as a single
        // view.
        ad.registerViewForInteraction(view);
        return view;
    }

    @Override
    public View getNativeView() {
        return nativeView;
    }

    @Override
    public void dismissNativeAdvert(boolean destroy) {
        super.dismissNativeAdvert(destroy);
        if (destroy) {
            destroyAd();
        }
    }

    private void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // The layout has no destroy of its own, so only its reference is dropped.
        nativeView = null;
    }

    private final AdInteractionListener interactionListener = new AdInteractionListener() {
        @Override
        public void onAdError(AdError adError) {
            Yodo1MasLog.d(TAG, "method: onAdError, Native, errorMessage: " + adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            // An impression reports open and a click reports click, while the opened and closed
            // events are ignored.
            callbackOpen();
        }

        @Override
        public void onAdClicked() {
            callbackClick();
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
        }
    };
}
