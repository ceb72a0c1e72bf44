/*
 * Plugs the Kidoz network into the mediation framework by extending the shared adapter base.
 * Initialization reports success without starting the Kidoz SDK. The SDK version comes from the
 * Kidoz library, while the network code and mediation version are fixed strings. Every ad-format
 * hook returns null, so no format class is supplied.
 */
package com.drateno.mas.mediation.kidoz;

import android.app.Activity;

import com.kidoz.sdk.api.KidozSDK;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

public class Yodo1MasKidozAdapter extends Yodo1MasAdapterBase {

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);
        // Success is reported right after the base setup through the same callback, with no Kidoz
        // call between, so it never waits on or reflects Kidoz itself.
        initSucceeded(callback);
    }

    @Override
    public String getSDKVersion() {
        // Read from the Kidoz library on each call, unlike the hard-coded mediation version below.
        return KidozSDK.getSDKVersion();
    }

    @Override
    public String getAdvertCode() {
        return "kidoz";
    }

    @Override
    public String getMediationVersion() {
        return "4.11.1-alpha.6-SNAPSHOT";
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        // This and the other five format hooks all return null rather than an adapter class.
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return null;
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
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return null;
    }
}
