/*
 * Connects the Audience Network SDK to the MAS mediation base. initSDK pushes the privacy flags
 * through updatePrivacy, then starts the SDK, and the SDK's init listener reports success or
 * failure through the base's callbacks. isInitSDK needs both the base's own state and the SDK's
 * own initialized flag, so a call to initSDK after a good start returns at once. The adapter-class
 * methods name the classes that serve reward, interstitial and banner ads. The other formats
 * return null, so this network does not serve them. setFacebookPrivacy is public and static, so it
 * can run without an adapter instance.
 */
package com.drateno.mas.mediation.facebook;

import android.app.Activity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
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
 * Binds Meta Audience Network into MAS mediation; it supplies reward, interstitial and banner
 * adapters. The SDK needs no app id: each ad names its placement.
 */
public class Yodo1MasFacebookAdapter extends Yodo1MasAdapterBase {

    /**
     * Pushes the CCPA and COPPA choices from Yodo1MasHelper into the SDK; Meta takes no GDPR flag.
     */
    public static void setFacebookPrivacy() {
        Yodo1MasHelper helper = Yodo1MasHelper.getInstance();
        // Mixed audience follows the COPPA flag on every call, so it is turned off again when the
        // restriction is lifted.
        AdSettings.setMixedAudience(helper.isCOPPAAgeRestricted());
        if (helper.isCCPADoNotSell()) {
            // Limited data use, with country and state left to the SDK to detect.
            AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
        } else {
            // An empty option list replaces an LDU setting made by an earlier call, so turning
            // do-not-sell off is carried into the SDK.
            AdSettings.setDataProcessingOptions(new String[]{});
        }
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        // The base call comes first, so its part still runs when the SDK is already started and
        // this method returns early.
        super.initSDK(activity, config, callback);

        // The SDK is already running, so success is reported at once and the SDK is not started a
        // second time.
        if (isInitSDK()) {
            initSucceeded(callback);
            return;
        }

        // Privacy flags are applied before initialize, so the SDK starts with the current choices.
        updatePrivacy();
        AudienceNetworkAds.buildInitSettings(applicationContext).withInitListener(result -> {
            Yodo1MasLog.d(TAG, "method: onInitialized, success: " + result.isSuccess() + ", message: " + result.getMessage());
            // init keeps the SDK's own result, so a failed start is not recorded as a success.
            init = result.isSuccess();
            if (init) {
                initSucceeded(callback);
            } else {
                initFailed(callback, result.getMessage());
            }
        }).initialize();
    }

    @Override
    public boolean isInitSDK() {
        // Both checks must hold, so this stays false until the SDK itself reports that it has
        // started.
        return super.isInitSDK() && AudienceNetworkAds.isInitialized(applicationContext);
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();

        // The base's privacy step runs first, then the flags for this network.
        setFacebookPrivacy();
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasFacebookRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasFacebookInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasFacebookBannerAdapter.class;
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
        return "Meta Audience Network";
    }

    @Override
    public String getAdvertCode() {
        return "facebook";
    }

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public String getSDKVersion() {
        return "6.18.0";
    }
}
