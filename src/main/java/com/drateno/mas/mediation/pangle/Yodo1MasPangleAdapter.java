/*
 * Connects the Pangle SDK to the MAS mediation base. initSDK needs a non-empty config.appId. It
 * applies the privacy flags through updatePrivacy, builds a PAGConfig with the app id and starts
 * the SDK, whose callback reports success or failure. isInitSDK needs both the base's state and
 * the SDK's isInitSuccess. The adapter also keeps one lazily built banner request that banner
 * loads can share. Reward, interstitial and banner adapter classes are supplied, and the other
 * formats return null.
 */
package com.drateno.mas.mediation.pangle;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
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
 * Binds Pangle into MAS mediation; it supplies reward, interstitial and banner adapters, and the
 * banner request its banner adapter loads with. The SDK starts with config.appId.
 */
public class Yodo1MasPangleAdapter extends Yodo1MasAdapterBase {

    /**
     * This field is built on first use by getBannerRequest and kept for the adapter's life, so it
     * starts out null.
     */
    private PAGBannerRequest bannerRequest;

    /**
     * Pushes the GDPR, CCPA and COPPA choices from Yodo1MasHelper into the SDK (1 yes, 0 no).
     */
    public static void setPanglePrivacy() {
        Yodo1MasHelper helper = Yodo1MasHelper.getInstance();
        // Pangle takes ints instead of booleans. For example, GDPR consent true gives 1 and false
        // gives 0, and the same mapping holds for do-not-sell and child-directed.
        PAGConfig.setGDPRConsent(helper.isGDPRUserConsent() ? 1 : 0);
        PAGConfig.setDoNotSell(helper.isCCPADoNotSell() ? 1 : 0);
        PAGConfig.setChildDirected(helper.isCOPPAAgeRestricted() ? 1 : 0);
    }

    /**
     * One 320x50 request, shared by every banner load.
     */
    public PAGBannerRequest getBannerRequest() {
        // Built only on first use, so every later call returns the same 320x50 request object.
        if (bannerRequest == null) {
            bannerRequest = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
        }
        return bannerRequest;
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        // The base call runs before any early return, so its part of init runs on every call.
        super.initSDK(activity, config, callback);

        // The SDK has already started, so success is reported at once without a new init.
        if (isInitSDK()) {
            initSucceeded(callback);
            return;
        }

        // A null or empty app id fails init and the SDK is not called.
        if (TextUtils.isEmpty(config.appId)) {
            initFailed(callback, "config.appId is null");
            return;
        }

        // Privacy is set on PAGConfig statically before the config is built, so the SDK starts
        // with the current choices.
        updatePrivacy();
        // The config carries only the app id, and all other settings keep the SDK's defaults.
        PAGConfig pagConfig = new PAGConfig.Builder().appId(config.appId).build();
        PAGSdk.init(applicationContext, pagConfig, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                Yodo1MasLog.d(TAG, "method: success, init successful");
                // Success is reported straight to the callback, and later checks of isInitSDK read
                // the SDK's own isInitSuccess.
                initSucceeded(callback);
            }

            @Override
            public void fail(int code, String message) {
                // The code and message are joined into one string that is used for both the log
                // and initFailed.
                String s = "method: fail, code: " + code + ", message: " + message;
                Yodo1MasLog.d(TAG, s);
                initFailed(callback, s);
            }
        });
    }

    @Override
    public boolean isInitSDK() {
        // Both must hold, so this stays false until the SDK itself reports a good start.
        return super.isInitSDK() && PAGSdk.isInitSuccess();
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();

        setPanglePrivacy();
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasPangleRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasPangleInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasPangleBannerAdapter.class;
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
        return "Pangle";
    }

    @Override
    public String getAdvertCode() {
        return "pangle";
    }

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public String getSDKVersion() {
        // The version is read from the SDK at run time.
        return PAGSdk.getSDKVersion();
    }
}
