/*
 * Declares the Google Ad Manager network on top of the AdMob adapter: it reports the network name
 * and advert code, and tells the mediation layer which per-format adapter class to create. Only
 * rewarded interstitial and app open are mapped to classes in this package; interstitial, reward,
 * banner and native return null. The static buildRequest is used by the app-open adapter to attach
 * the current privacy flags to each Ad Manager request.
 */
package com.drateno.mas.mediation.gam;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.admob.Yodo1MasAdMobAdapter;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

public class Yodo1MasGoogleAdManagerAdapter extends Yodo1MasAdMobAdapter {

    /**
     * A new request is built on every call, so consent changes made through the helper apply to
     * the next load. For example, a user without GDPR consent who opted out of CCPA sale gets
     * extras npa="1" and rdp=1, while a consenting user with no opt-out gets an empty bundle.
     */
    public static AdManagerAdRequest buildRequest() {
        Bundle extras = new Bundle();
        if (!Yodo1MasHelper.getInstance().isGDPRUserConsent()) {
            extras.putString("npa", "1");
        }
        if (Yodo1MasHelper.getInstance().isCCPADoNotSell()) {
            extras.putInt("rdp", 1);
        }

        // The extras bundle is keyed by AdMobAdapter.class, which is how the Google Mobile Ads SDK
        // passes network extras to its own adapter.
        return new AdManagerAdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    @Override
    public String networkName() {
        return "Google Ad Manager";
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        // A null class leaves this format unmapped for this network, as with reward, banner and
        // native below.
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return Yodo1MasGoogleAdManagerRewardedInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return Yodo1MasGoogleAdManagerAppOpenAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        return null;
    }

    @Override
    public String getAdvertCode() {
        return "gam_google";
    }
}
