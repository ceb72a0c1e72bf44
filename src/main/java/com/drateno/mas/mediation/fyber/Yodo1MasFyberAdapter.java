/*
 * Connects the DT Exchange marketplace SDK to the MAS mediation base. initSDK needs a non-empty
 * config.appId. It applies the privacy flags through updatePrivacy, then starts the SDK and maps
 * the returned status to success or failure. isInitSDK needs both the base's state and the SDK's
 * wasInitialized, so repeated initSDK calls after a good start return at once. Reward,
 * interstitial and banner adapter classes are supplied, and the other formats return null.
 */
package com.drateno.mas.mediation.fyber;

import android.app.Activity;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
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
 * Binds Fyber (DT Exchange) into MAS mediation; it supplies reward, interstitial and banner
 * adapters. The SDK starts with config.appId.
 */
public class Yodo1MasFyberAdapter extends Yodo1MasAdapterBase {

    /**
     * Pushes the GDPR, CCPA and COPPA choices from Yodo1MasHelper into the SDK.
     */
    public static void setFyberPrivacy() {
        Yodo1MasHelper helper = Yodo1MasHelper.getInstance();
        // GDPR consent is passed through as the helper's boolean.
        InneractiveAdManager.setGdprConsent(helper.isGDPRUserConsent());
        // IAB US privacy string: notice given, opted out of sale or not.
        InneractiveAdManager.setUSPrivacyString(helper.isCCPADoNotSell() ? "1YY-" : "1YN-");
        // There is no call for the unrestricted case, so this method only ever turns the COPPA
        // setting on.
        if (helper.isCOPPAAgeRestricted()) {
            InneractiveAdManager.currentAudienceAppliesToCoppa();
        }
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        // The base call runs before any early return, so its part of init runs on every call.
        super.initSDK(activity, config, callback);

        // The SDK is already started, so success is reported at once and the app id check below is
        // skipped.
        if (isInitSDK()) {
            initSucceeded(callback);
            return;
        }

        // A null or empty app id fails init without calling the SDK, and the failure goes through
        // the same callback as an SDK failure.
        if (TextUtils.isEmpty(config.appId)) {
            initFailed(callback, "config.appId is null");
            return;
        }

        // Privacy is set before initialize, so the SDK starts with the current choices.
        updatePrivacy();
        InneractiveAdManager.initialize(applicationContext, config.appId, status -> {
            Yodo1MasLog.d(TAG, "method: onFyberMarketplaceInitialized, status: " + status);
            // Only SUCCESSFULLY counts as started. Any other status goes to initFailed with the
            // status written into the message.
            init = status == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY;
            if (init) {
                initSucceeded(callback);
            } else {
                initFailed(callback, "init failed: " + status);
            }
        });
    }

    @Override
    public boolean isInitSDK() {
        // Both must hold, so a base state of started is not enough while the SDK reports that it
        // has not been initialized.
        return super.isInitSDK() && InneractiveAdManager.wasInitialized();
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();

        setFyberPrivacy();
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasFyberRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasFyberInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasFyberBannerAdapter.class;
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
        return "DT Exchange";
    }

    @Override
    public String getAdvertCode() {
        return "fyber";
    }

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public String getSDKVersion() {
        // The version is read from the SDK at run time.
        return InneractiveAdManager.getVersion();
    }
}
