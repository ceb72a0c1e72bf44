package com.drateno.mas.mediation.topon;

import android.app.Activity;
import android.text.TextUtils;

import com.velvatra.core.api.MCInitListener;
import com.velvatra.core.api.MCInitResult;
import com.velvatra.core.api.VELVATRA;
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

/**
 * Adapter that starts the VELVATRA (TopOn Hyperbid) mediation and supplies the interstitial and
 * reward adapter classes; banner, native, app-open and rewarded-interstitial return null here.
 */
public class Yodo1MasTopOnHyperbidAdapter extends Yodo1MasAdapterBase {

    @Override
    public String getSDKVersion() {
        return VELVATRA.getSDKVersionName();
    }

    @Override
    public String getAdvertCode() {
        return "TOPON_HYPERBID";
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);
        // Both appId and appKey must be non-empty; otherwise init fails with -600001 and VELVATRA is
        // never called. When both are empty, the message names appId only.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.appKey)) {
            if (callback != null) {
                String message = "";
                if (TextUtils.isEmpty(config.appId)) {
                    message = "config.appId is null";
                } else if (TextUtils.isEmpty(config.appKey)) {
                    message = "config.appKey is null";
                }
                callback.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, message));
            }
            return;
        }

        // init is set to true before VELVATRA.init returns, so a second call while the first is still
        // running reports success at once rather than starting VELVATRA again.
        if (!isInitSDK()) {
            if (Yodo1MasLog.isEnableDebugLog()) {
                // SDK debug logging follows the Drateno debug flag and is only ever switched on
                // here, never off.
                VELVATRA.setLogDebug(true);
            }
            init = true;
            // Privacy is applied before VELVATRA.init so the CCPA flag is already in place for the
            // first requests.
            updatePrivacy();
            VELVATRA.init(activity.getApplicationContext(), config.appId, config.appKey, new MCInitListener() {
                @Override
                public void onMediationInitFinished(MCInitResult mcInitResult) {

                    Yodo1MasLog.d(TAG, "onMediationInitFinished: init success mediation: " + mcInitResult.getSuccessMediationIdList());
                    Yodo1MasLog.d(TAG, "onMediationInitFinished: init failed mediation: " + mcInitResult.getFailedMediationIdMap());
                    // The mediation config is read after init finishes, only for logging.
                    String mediationConfig = VELVATRA.getMediationConfig();
                    Yodo1MasLog.i(TAG, "onMediationInitFinished: mediationConfig: " + mediationConfig);

                    //No error
                    if (TextUtils.isEmpty(mcInitResult.getErrorMsg())) {

                        if (callback != null) {
                            callback.onAdapterInitSuccessful(getAdvertCode());
                        }

                    } else {

                        // An error message that is not empty counts as failure even if some
                        // mediations appear in the success list.
                        String message = "method: onInitializationFailed, error message: " + mcInitResult.getErrorMsg();
                        Yodo1MasLog.d(TAG, message);

                        if (callback != null) {
                            callback.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, message));
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
        }
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        setTopOnHyperbidPrivacy();
    }

    /**
     * Skipped while applicationContext is null, so the CCPA flag is not passed to VELVATRA until a
     * context is held.
     */
    private void setTopOnHyperbidPrivacy() {
        if (applicationContext != null) {
            /** CCPA  */
            VELVATRA.setDoNotSell(applicationContext, Yodo1MasHelper.getInstance().isCCPADoNotSell());
        }
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasTopOnHyperbidInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasTopOnHyperbidRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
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
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return null;
    }

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public boolean isMax() {
        // Returns true for this adapter.
        return true;
    }
}
