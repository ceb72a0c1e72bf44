/*
 * Starts the AppLovin SDK with MAX as its mediation provider and reports the outcome through the
 * base class's succeed and fail callbacks. Privacy flags are pushed into the SDK before it starts
 * and again whenever updatePrivacy runs. Init is skipped when both the base class and the SDK
 * already report it started, and it fails at once for an empty app key. The class also tells the
 * mediation layer which format adapters it supplies, returning null for the types it lacks.
 */
package com.drateno.mas.mediation.applovin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

/**
 * Binds AppLovin MAX into MAS mediation as a max network (code APPLOVIN); it supplies reward,
 * interstitial, banner and app-open adapters. The SDK key comes from config.appKey.
 */
public class Yodo1MasAppLovinMaxAdapter extends Yodo1MasAdapterBase {

    /**
     * Pushes the GDPR, CCPA and COPPA choices from Yodo1MasHelper into the AppLovin SDK.
     */
    public static void setAppLovinPrivacy(Context context) {
        // Reached both from updatePrivacy below and, through reflection with an Activity, from
        // Yodo1MasAdaptersPrivacy, which looks up a public static one-parameter method of this
        // name. Renaming the method or changing its parameter count turns that second path into a
        // logged miss.
        Yodo1MasHelper helper = Yodo1MasHelper.getInstance();
        AppLovinPrivacySettings.setHasUserConsent(helper.isGDPRUserConsent(), context);
        AppLovinPrivacySettings.setDoNotSell(helper.isCCPADoNotSell(), context);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(helper.isCOPPAAgeRestricted(), context);
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        // Runs first; applicationContext, used below, is an inherited field.
        super.initSDK(activity, config, callback);

        // When the SDK is already started, success is reported again without a second initialize
        // call.
        if (isInitSDK()) {
            initSucceeded(callback);
            return;
        }

        // TextUtils.isEmpty treats null and an empty string alike, so either one fails the init.
        if (TextUtils.isEmpty(config.appKey)) {
            initFailed(callback, "config.appKey is null");
            return;
        }

        // Privacy goes in before init, so the SDK knows it from its first request.
        updatePrivacy();
        // The builder takes the app key as the SDK key and uses the application context, not the
        // activity.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(config.appKey, applicationContext)
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .build();
        // Success is reported only from this completion callback, which does not inspect the
        // returned configuration.
        AppLovinSdk.getInstance(applicationContext).initialize(initConfig, configuration -> {
            Yodo1MasLog.d(TAG, "method: onSdkInitialized, init successful");
            initSucceeded(callback);
        });
    }

    @Override
    public boolean isInitSDK() {
        // Both flags must be true, so a base flag that is set before the SDK finishes still reads
        // as not started.
        return super.isInitSDK() && AppLovinSdk.getInstance(applicationContext).isInitialized();
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();

        // Uses the Application from the helper, so no activity is needed to refresh privacy.
        setAppLovinPrivacy(Yodo1MasHelper.getInstance().getApplication());
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasAppLovinMaxRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasAppLovinMaxInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasAppLovinMaxBannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return Yodo1MasApplovinMaxAppOpenAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        // Null means this network supplies no native adapter.
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        // Null means this network supplies no rewarded-interstitial adapter.
        return null;
    }

    @Override
    public String networkName() {
        return "AppLovin";
    }

    @Override
    public String getAdvertCode() {
        // The advert code for this network, a separate string from the display name returned by
        // networkName.
        return "APPLOVIN";
    }

    @Override
    public boolean isMax() {
        return true;
    }

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public String getSDKVersion() {
        // Read from the SDK's own constant, so it follows the SDK that is linked in.
        return AppLovinSdk.VERSION;
    }
}
