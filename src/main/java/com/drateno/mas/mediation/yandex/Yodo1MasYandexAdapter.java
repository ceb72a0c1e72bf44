/*
 * Registers the Yandex Mobile Ads SDK as a mediation network. initSDK starts the SDK once, applies
 * the host app's GDPR consent and COPPA age-restriction flags when initialization completes, and
 * then reports success to the callback; later calls skip initialization and report success at
 * once. Reward, interstitial and banner formats map to Yandex-specific adapter classes, while
 * app-open, native and rewarded-interstitial return null.
 */
package com.drateno.mas.mediation.yandex;

import android.app.Activity;

import com.yandex.mobile.ads.common.MobileAds;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

public class Yodo1MasYandexAdapter extends Yodo1MasAdapterBase {

    /**
     * Copies the consent flags from Yodo1MasHelper into the static MobileAds settings; being
     * static, it needs no adapter instance.
     */
    public static void setYandexPrivacy() {

        MobileAds.setUserConsent(Yodo1MasHelper.getInstance().isGDPRUserConsent());
        MobileAds.setAgeRestrictedUser(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted());
    }

    @Override
    public String getSDKVersion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback initCallback) {
        super.initSDK(activity, config, initCallback);

        // init is set before the asynchronous initialization finishes, so a second call made
        // meanwhile takes the else branch and reports success before the SDK has completed.
        if (!isInitSDK()) {
            init = true;
            MobileAds.initialize(activity, () -> {
                Yodo1MasLog.d(TAG, "method: onInitializationCompleted, init successful");
                // Privacy is applied inside the completion callback, after the SDK has finished
                // initializing.
                updatePrivacy();
                // A null callback is allowed; initialization still runs but reports nothing.
                if (initCallback != null) {
                    initCallback.onAdapterInitSuccessful(getAdvertCode());
                }
            });
        } else {
            if (initCallback != null) {
                initCallback.onAdapterInitSuccessful(getAdvertCode());
            }
        }
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        setYandexPrivacy();
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasYandexRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasYandexInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasYandexBannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        // Null marks a format for which this network supplies no adapter class.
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
    public String getAdvertCode() {
        // The same code is passed to initCallback to identify which network finished initializing.
        return "yandex";
    }

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public String networkName() {
        return "Yandex";
    }
}
