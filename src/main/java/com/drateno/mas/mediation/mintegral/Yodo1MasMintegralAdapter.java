/*
 * Initializes the Mintegral SDK for mediation, applies privacy flags, and names the reward and
 * interstitial adapter classes; the other ad formats get null. initSDK returns early with success
 * once init is set, and it rejects an empty appId. Otherwise it sets GDPR consent before calling
 * sdk.init and then reports success at once, without waiting for the SDK's listener. COPPA and
 * do-not-track are applied by updatePrivacy, which runs from the SDK's success callback.
 */
package com.drateno.mas.mediation.mintegral;

import android.app.Activity;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;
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

import java.util.Map;

public class Yodo1MasMintegralAdapter extends Yodo1MasAdapterBase {

    /**
     * Static, and it passes the application context to the SDK. Both flags are read from the
     * helper singleton each time it is called.
     */
    public static void setMintegralPrivacy(Activity activity) {
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        sdk.setCoppaStatus(activity.getApplicationContext(), Yodo1MasHelper.getInstance().isCOPPAAgeRestricted());
        sdk.setDoNotTrackStatus(activity.getApplicationContext(), Yodo1MasHelper.getInstance().isCCPADoNotSell());
    }

    private void setMintegralGDPRPrivacy(Activity activity) {
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // GDPR consent is sent as 1 for consent given and 0 otherwise, and the activity itself is
        // passed rather than the application context.
        sdk.setConsentStatus(activity, Yodo1MasHelper.getInstance().isGDPRUserConsent() ? 1 : 0);
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);

        // A repeat call skips setup and reports success again to the new callback.
        if (isInitSDK()) {
            if (callback != null) {
                callback.onAdapterInitSuccessful(this.getAdvertCode());
            }

            return;
        }

        if (TextUtils.isEmpty(config.appId)) {
            if (callback != null) {
                callback.onAdapterInitFailed(this.getAdvertCode(), new Yodo1MasError(-600001, "config.appId is null"));
            }
            return;
        }

        // The flag is set before SDK init starts, so a later call takes the early-success path
        // even if this init then fails.
        init = true;

        // Set Mintegral configs
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The config map is built from appId and appKey; only appId is checked for emptiness
        // above.
        Map<String, String> configurationMap = sdk.getMBConfigurationMap(config.appId, config.appKey);

        // Initialize MintegralSDK
        setMintegralGDPRPrivacy(activity);
        // The consent status is set on the line before this, so it is in place when init starts.
        sdk.init(configurationMap, activity.getApplication(), new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                String message = "method: onInitSuccess";
                Yodo1MasLog.d(TAG, message);

                // updatePrivacy applies the flags to currentActivity, not to the activity passed
                // to initSDK.
                updatePrivacy();
            }

            @Override
            public void onInitFail(String errorMsg) {
                String message = "method: onInitFail, errorMsg: " + errorMsg;
                // A failure is only logged here; the callback does not hear about it.
                Yodo1MasLog.d(TAG, message);
            }
        });

        // Success is reported as soon as sdk.init returns, before the listener above has fired.
        if (callback != null) {
            callback.onAdapterInitSuccessful(this.getAdvertCode());
        }
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();

        setMintegralPrivacy(currentActivity);
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasMintegralRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasMintegralInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        // A null class means this network supplies no adapter for the format; the same holds for
        // native, rewarded interstitial and app open.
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
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return null;
    }

    @Override
    public String networkName() {
        return "Mintegral";
    }

    @Override
    public String getAdvertCode() {
        // This lowercase code identifies the adapter in the init callbacks, while networkName
        // gives the display name.
        return "mintegral";
    }

    @Override
    public String getSDKVersion() {
        return "17.0.61";
    }

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

}
