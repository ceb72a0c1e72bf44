/*
 * Connects the myTarget SDK to the MAS mediation base. initSDK pushes the privacy flags and calls
 * initSdk once, then reports success at once without waiting for any result. Reward, interstitial
 * and banner adapter classes are supplied, and the other formats return null. setMyTargetPrivacy
 * is public and static, so the flags can be applied without an adapter instance.
 */
package com.drateno.mas.mediation.mytarget;

import android.app.Activity;

import com.my.target.common.MyTargetManager;
import com.my.target.common.MyTargetPrivacy;
import com.my.target.common.MyTargetVersion;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

/**
 * Binds myTarget into MAS mediation; it supplies reward, interstitial and banner adapters. The SDK
 * needs no app id (each ad names its numeric slot) and starts at once.
 */
public class Yodo1MasMyTargetAdapter extends Yodo1MasAdapterBase {

    /**
     * Pushes the GDPR, CCPA and COPPA choices from Yodo1MasHelper into the SDK.
     */
    public static void setMyTargetPrivacy() {
        Yodo1MasHelper helper = Yodo1MasHelper.getInstance();
        // GDPR consent is passed through unchanged.
        MyTargetPrivacy.setUserConsent(helper.isGDPRUserConsent());
        // myTarget takes CCPA as consent, so "do not sell" is inverted.
        MyTargetPrivacy.setCcpaUserConsent(!helper.isCCPADoNotSell());
        // The COPPA restriction maps straight onto the SDK's age-restricted flag, both true or
        // both false.
        MyTargetPrivacy.setUserAgeRestricted(helper.isCOPPAAgeRestricted());
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        // The base call runs first, so its part of init happens on every call.
        super.initSDK(activity, config, callback);

        // Only a start that is not yet recorded applies privacy and calls initSdk, so repeated
        // calls do not start the SDK again.
        if (!isInitSDK()) {
            updatePrivacy();
            MyTargetManager.initSdk(applicationContext);
        }
        // Success is reported on every call, whether the SDK was started just now or earlier,
        // because this code waits for no result from initSdk.
        initSucceeded(callback);
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();

        // The base's privacy step runs first, then the myTarget flags.
        setMyTargetPrivacy();
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasMyTargetRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasMyTargetInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasMyTargetBannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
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
    public String networkName() {
        return "MyTarget";
    }

    @Override
    public String getAdvertCode() {
        return "mytarget";
    }

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public String getSDKVersion() {
        // The version is read from the SDK's own constant.
        return MyTargetVersion.VERSION;
    }
}
