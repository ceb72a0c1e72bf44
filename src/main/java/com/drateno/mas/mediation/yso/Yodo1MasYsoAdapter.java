/*
 * Registers a network that supplies no ad formats: every adapter-class method returns null, so it
 * never serves banner, interstitial, rewarded, native, rewarded-interstitial or app-open ads.
 * Initialization needs no SDK and succeeds as soon as the base setup has run, and the version
 * strings are fixed constants.
 */
package com.drateno.mas.mediation.yso;

import android.app.Activity;

import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

public class Yodo1MasYsoAdapter extends Yodo1MasAdapterBase {

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);
        // Reports success unconditionally right after the base initialization, with no check on
        // the config or the activity.
        initSucceeded(callback);
    }

    @Override
    public String getMediationVersion() {
        return "4.14.1-alpha.2-SNAPSHOT";
    }

    @Override
    public String getAdvertCode() {
        return "yso";
    }


    @Override
    public String networkName() {
        return "YSO Network";
    }

    @Override
    public String getSDKVersion() {
        // A constant rather than a value read from a library, since this adapter calls no network
        // SDK.
        return "1.2.6";
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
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
