/*
 * Plugs the TradPlus SDK into the mediation layer as an adapter that serves only interstitial and
 * rewarded ads, while every other format method returns null. initSDK reports success at once when
 * the SDK is already running and fails when no app id is configured. Otherwise it pushes the CCPA
 * and COPPA settings from the shared helper into TradPlus before starting it. Success for a fresh
 * start arrives only through the TradPlus init listener, which sets the inherited init flag and
 * notifies the callback.
 */
package com.drateno.mas.mediation.tradplus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.open.TradPlusSdk;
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

public class Yodo1MasTradPlusAdapter extends Yodo1MasAdapterBase {
    @Override
    public String getMediationVersion() {
        return "4.14.1-alpha.2-SNAPSHOT";
    }

    @Override
    public String getAdvertCode() {
        return "tradplus";
    }

    @Override
    public String networkName() {
        return "TradPlus";
    }

    @Override
    public String getSDKVersion() {
        return TradPlusSdk.getSdkVersion();
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasTradPlusInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasTradPlusRewardAdapter.class;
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
    public boolean isInitSDK() {
        // Both the inherited flag and the SDK's own state must be true, so a base flag left set
        // while TradPlus is not running does not count as initialized.
        return super.isInitSDK() && TradPlusSdk.getIsInit();
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);

        // Initialize the TradPlus SDK
        if (isInitSDK()) {
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
            return;
        }

        // The SDK was initialized elsewhere but the base flag is not set: take the SDK's state and
        // report success.
        if (TradPlusSdk.getIsInit()) {
            init = true;
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
            return;
        }

        // TextUtils.isEmpty covers both a null and an empty id; either way the callback gets error
        // -600001 and TradPlus is never started.
        if (TextUtils.isEmpty(config.appId)) {
            if (callback != null) {
                callback.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, "config.appId is null"));
            }
            return;
        }

        // TradPlus SDK update privacy
        updatePrivacy();

        // Privacy is applied before this call so the SDK starts with the current consent values.
        // The callback is invoked here only from onInitSuccess, and nothing in this method reports
        // a failed start.
        TradPlusSdk.initSdk(activity, config.appId);
        TradPlusSdk.setTradPlusInitListener(new TradPlusSdk.TradPlusInitListener() {
            @Override
            public void onInitSuccess() {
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

        // Passes the activity held by the base class as the Android context for both privacy
        // calls.
        setTradPlusPrivacy(currentActivity);
    }

    /**
     * Reads the CCPA and COPPA flags from the shared helper on each call, so the values sent match
     * the helper's state at that moment.
     */
    public void setTradPlusPrivacy(Context context) {
        // Privacy CCPA
        TradPlusSdk.setCCPADoNotSell(context, !Yodo1MasHelper.getInstance().isCCPADoNotSell());

        // Privacy COPPA
        TradPlusSdk.setCOPPAIsAgeRestrictedUser(context, Yodo1MasHelper.getInstance().isCOPPAAgeRestricted());
    }
}
