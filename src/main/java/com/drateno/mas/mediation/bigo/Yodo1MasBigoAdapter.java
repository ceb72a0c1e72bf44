/*
 * Connects the Bigo Ads SDK to the mediation framework. initSDK starts the SDK at most once per
 * adapter and pushes the shared age, debug and consent settings from Yodo1MasHelper into it. The
 * format getters name the Bigo classes used for interstitial, banner, reward, native and app-open
 * ads; rewarded interstitial has none. Readiness needs both the base adapter flag and
 * BigoAdSdk.isInitialized(), and initSDK settles any mismatch between the two before asking the
 * SDK to start.
 */
package com.drateno.mas.mediation.bigo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdConfig;

public class Yodo1MasBigoAdapter extends Yodo1MasAdapterBase {

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public String getAdvertCode() {
        return "bigo";
    }

    @Override
    public String networkName() {
        return "Bigo Ads";
    }

    @Override
    public String getSDKVersion() {
        return BigoAdSdk.getSDKVersionName();
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasBigoInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasBigoBannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasBigoRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        return Yodo1MasBigoNativeAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return Yodo1MasBigoAppOpenAdapter.class;
    }

    @Override
    public void initSDK(final Activity activity, final Config config, final InitCallback callback) {
        super.initSDK(activity, config, callback);
        // This branch is taken only when both this adapter and the SDK count as initialized, so a
        // repeated call reports success again without touching the SDK.
        if (isInitSDK()) {
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
            return;
        }
        // Bigo was initialized elsewhere but this adapter's own flag is not set: take the SDK's
        // state and report success.
        if (BigoAdSdk.isInitialized()) {
            init = true;
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
            return;
        }
        // Reached only when the SDK has not started. An empty or null appId fails at once, and the
        // SDK is never asked to start.
        if (TextUtils.isEmpty(config.appId)) {
            if (callback != null) {
                callback.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, "config.appId is null"));
            }
            return;
        }

        AdConfig.Builder builder = new AdConfig.Builder();
        builder.setAppId(config.appId);
        builder.setDebug(Yodo1MasHelper.getInstance().isDebug());
        // Age is sent only when it is positive. Zero or a negative value is left out of the config
        // rather than passed to Bigo.
        if (Yodo1MasHelper.getInstance().getUserAge() > 0) {
            builder.setAge(Yodo1MasHelper.getInstance().getUserAge());
        }
        AdConfig adConfig = builder.build();

        // Consent is written to the SDK before initialize, so the SDK starts with the current CCPA
        // and GDPR choices.
        updatePrivacy();

        // Success is reported only from onInitialized. That callback sets init, and only after
        // that does isInitSDK return true for a fresh start.
        BigoAdSdk.initialize(activity, adConfig, new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                Yodo1MasLog.d(TAG, "method: onInitializationCompleted, init successful");
                init = true;
                if (callback != null) {
                    callback.onAdapterInitSuccessful(getAdvertCode());
                }
            }

        });
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        setBigoPrivacy(currentActivity);
    }

    /**
     * CCPA consent is the inverse of the do-not-sell flag: do-not-sell true sends consent false.
     * The GDPR consent flag is passed through unchanged. The method is static, so it needs only a
     * Context, not an adapter instance.
     */
    public static void setBigoPrivacy(Context context) {
        BigoAdSdk.setUserConsent(context, ConsentOptions.CCPA, !Yodo1MasHelper.getInstance().isCCPADoNotSell());
        BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, Yodo1MasHelper.getInstance().isGDPRUserConsent());
    }

    /**
     * Returns true only when the base flag and the SDK agree. The BigoAdSdk.isInitialized() branch
     * in initSDK covers the opposite case, where the SDK is up but the flag is not set.
     */
    @Override
    public boolean isInitSDK() {
        return super.isInitSDK() && BigoAdSdk.isInitialized();
    }

}
