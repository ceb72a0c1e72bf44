/*
 * Connects the InMobi ad SDK to the mediation layer. It names the adapter classes for banner,
 * interstitial and reward ads, and returns null for rewarded interstitial, native and app-open. It
 * starts the SDK once with the configured app id and passes GDPR and COPPA settings to InMobi.
 * initSDK runs the base setup first and calls InMobiSdk.init only when the adapter is not yet
 * initialized. The completion callback sets the shared init flag, applies privacy, and reports the
 * result to the listener under the code from getAdvertCode. setInMobiPrivacy is static and reads
 * everything from the Yodo1MasHelper singleton, so it needs no adapter instance.
 */
package com.drateno.mas.mediation.inmobi;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.inmobi.sdk.InMobiSdk;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1MasInMobiAdapter extends Yodo1MasAdapterBase {

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasInMobiBannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasInMobiInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasInMobiRewardAdapter.class;
    }

    /**
     * Returns null because the InMobi adapter supplies no class for rewarded interstitials; native
     * and app-open below do the same.
     */
    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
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

    @Override
    public void initSDK(Activity activity, Config config, InitCallback listener) {
        super.initSDK(activity, config, listener);
        // When the adapter is already initialized, the listener gets success right away and the
        // SDK is not started a second time.
        if (!isInitSDK()) {
            // A null or empty app id fails at once, with the same error code used for an SDK start
            // failure.
            if (!TextUtils.isEmpty(config.appId)) {
                // Initialization finishes asynchronously, and the init flag is only changed inside
                // this callback.
                InMobiSdk.init(applicationContext, config.appId, null, (error) -> {
                    String methodInfo = "method: onInitializationComplete, error: " + (error != null ? error.toString() : null);
                    Yodo1MasLog.d(TAG, methodInfo);
                    if (error == null) {
                        init = true;
                        // Privacy settings go to InMobi before the listener hears of success, so
                        // loads started from that callback already carry consent.
                        updatePrivacy();
                        if (null != listener) {
                            listener.onAdapterInitSuccessful(getAdvertCode());
                        }
                    } else {
                        // A failed start leaves init false, and the SDK error message is passed on
                        // in the Yodo1MasError.
                        init = false;
                        if (null != listener) {
                            listener.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, error.getMessage()));
                        }
                    }
                });
            } else if (null != listener) {
                listener.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, "config.appId is null"));
            }
        } else if (null != listener) {
            listener.onAdapterInitSuccessful(getAdvertCode());
        }
    }

    @Override
    public void updatePrivacy() {
        // The base privacy handling runs first, then the InMobi-specific consent is applied.
        super.updatePrivacy();

        setInMobiPrivacy();
    }

    public static void setInMobiPrivacy() {
        // The consent object sets "gdpr" to "1" in every case. The available flag comes from the
        // helper, and the consent string is the stored IABTCF_PurposeConsents value, or "" when
        // none is stored. If put throws, the object is still sent with whatever keys were already
        // added.
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", Yodo1MasHelper.getInstance().isGDPRUserConsent());
            consentObject.put("gdpr", "1");
            consentObject.put("gdpr_consent",
                    PreferenceManager.getDefaultSharedPreferences(Yodo1MasHelper.getInstance().getApplication())
                            .getString("IABTCF_PurposeConsents", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiSdk.updateGDPRConsent(consentObject);
        // The age restriction follows the helper's COPPA flag, independent of the GDPR object.
        InMobiSdk.setIsAgeRestricted(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted());
    }

    @Override
    public String networkName() {
        return "InMobi";
    }

    @Override
    public String getSDKVersion() {
        return "11.1.1";
    }

    /**
     * This code keys every init success or failure reported to the listener.
     */
    @Override
    public String getAdvertCode() {
        return "inmobi";
    }

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

}
