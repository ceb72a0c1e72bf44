/*
 * Registers the Vungle SDK as a mediation network. It starts the SDK once, copies the helper's
 * GDPR, CCPA and COPPA flags into VunglePrivacySettings, and names the adapter class for each ad
 * format. initSDK first lets the base class record the call. It then reports success at once if
 * the SDK is already running, fails when no app id is set, and otherwise sets COPPA before
 * VungleAds.init. GDPR and CCPA are applied through updatePrivacy once init succeeds. Rewarded,
 * interstitial and banner formats have adapters; app-open, native and rewarded-interstitial return
 * null.
 */
package com.drateno.mas.mediation.vungle;

import android.app.Activity;
import android.text.TextUtils;

import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;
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

public class Yodo1MasVungleAdapter extends Yodo1MasAdapterBase {

    /**
     * Reads the consent flags from the shared helper on each call, so it always pushes the current
     * values. The CCPA value is inverted: a do-not-sell user gives false.
     */
    public static void setVunglePrivacy() {
        boolean isSubject = Yodo1MasHelper.getInstance().isGDPRUserConsent();
        VunglePrivacySettings.setGDPRStatus(isSubject, "1.0.0");
        VunglePrivacySettings.setCCPAStatus(!Yodo1MasHelper.getInstance().isCCPADoNotSell());
    }

    /**
     * Called only from initSDK, ahead of VungleAds.init.
     */
    private void setVungleCOPPAPrivacy() {
        VunglePrivacySettings.setCOPPAStatus(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted());
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);

        // isInitSDK needs both the base flag and the SDK's own state, so a repeat call after a
        // finished init reports success without touching the SDK.
        if (isInitSDK()) {
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
            return;
        }

        // This is set before the checks below return early, so the flag stays true even if init
        // fails. isInitSDK still reads false until VungleAds.isInitialized() also holds.
        init = true;

        // If the SDK was initialized elsewhere, report success without initializing again.
        if (VungleAds.isInitialized()) {
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
            return;
        }

        // A null or empty app id fails with -600001, and the SDK is never started.
        if (TextUtils.isEmpty(config.appId)) {
            if (callback != null) {
                callback.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, "config.appId is null"));
            }
            return;
        }

        setVungleCOPPAPrivacy();
        VungleAds.init(activity.getApplicationContext(), config.appId, new InitializationListener() {
            @Override
            public void onSuccess() {
                String s = "method: onSuccess, init successful";
                Yodo1MasLog.d(TAG, s);
                // GDPR and CCPA settings are applied only after a successful init; the error path
                // does not set them.
                updatePrivacy();
                if (callback != null) {
                    callback.onAdapterInitSuccessful(getAdvertCode());
                }
            }

            @Override
            public void onError(VungleError vungleError) {
                String s = "method: onError, exception: " + vungleError.getErrorMessage();
                Yodo1MasLog.d(TAG, s);

                if (callback != null) {
                    // Both the empty-app-id path and this SDK error path report -600001; only the
                    // message differs.
                    callback.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, s));
                }
            }
        });
    }

    @Override
    public boolean isInitSDK() {
        // True only when the base class marks init done and the SDK confirms it, so a pending or
        // failed init reads as not initialized.
        return super.isInitSDK() && VungleAds.isInitialized();
    }

    @Override
    public void updatePrivacy() {
        // Base privacy handling runs first, then the flags are forwarded to the SDK.
        super.updatePrivacy();

        setVunglePrivacy();
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasVungleRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasVungleInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasVungleBannerAdapter.class;
    }

    @Override
    public String networkName() {
        return "Liftoff Monetize";
    }

    @Override
    public String getAdvertCode() {
        // This code is passed to every init success and failure callback above.
        return "vungle";
    }

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public String getSDKVersion() {
        return "7.6.3";
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        // No adapter class is offered for app-open, and the same holds for native and
        // rewarded-interstitial below.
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
}
