/*
 * Registers a BidMachine mediation adapter that reports success as soon as base initialization has
 * run. It supplies no ad-format adapter classes, so it never builds an ad of any format itself.
 */
package com.drateno.mas.mediation.bidmachine;

import android.app.Activity;

import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

public class Yodo1MasBidMachineAdapter extends Yodo1MasAdapterBase {

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        // Success is reported right after the base call. Nothing here checks the config or starts
        // a network SDK, so initialization cannot fail at this level.
        super.initSDK(activity, config, callback);
        initSucceeded(callback);
    }

    @Override
    public String getMediationVersion() {
        // Fixed strings reported to the framework. Nothing in this class derives them from a
        // BidMachine library.
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public String getAdvertCode() {
        return "bidmachine";
    }

    @Override
    public String networkName() {
        return "BidMachine";
    }

    @Override
    public String getSDKVersion() {
        return "3.3.0";
    }

    /**
     * Each of the six format getters returns null. The framework therefore gets no interstitial,
     * rewarded interstitial, banner, reward, native or app-open class from this adapter.
     */
    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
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
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return null;
    }
}
