/*
 * Registers the LevelPlay SDK as a mediation network in max mode and names the adapter class used
 * for each ad format. initSDK rejects an empty app id and pushes the current privacy flags through
 * updatePrivacy. It then starts LevelPlay.init and passes the asynchronous success or failure
 * first to notifyInitComplete and then to the caller's InitCallback. Reward, interstitial and
 * banner formats map to the IronSource Max adapter classes; native, rewarded interstitial and app
 * open return null. getBannerAdapter copies this adapter's max flag into the banner adapter each
 * time it is fetched.
 */
package com.drateno.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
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

public class Yodo1MasIronSourceMaxAdapter extends Yodo1MasAdapterBase {

    @Override
    public String getAdvertCode() {
        // Network code used as this adapter's identity and as the first argument of every
        // onAdapterInitSuccessful and onAdapterInitFailed call in initSDK.
        return "IRONSOURCE";
    }

    @Override
    public String getSDKVersion() {
        return LevelPlay.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        // Reported as the adapter's mediation version, separate from the LevelPlay SDK version
        // returned by getSDKVersion.
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public boolean isMax() {
        // getBannerAdapter copies this value into the banner adapter, which then takes its max
        // branch on load failure and skips the price check.
        return true;
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback callback) {
        super.initSDK(activity, config, callback);
        if (!isInitSDK()) {
            // Debug metadata and adapter debugging are set before the app id check, so they are
            // applied even when that check then fails.
            if (Yodo1MasHelper.getInstance().isDebug()) {
                LevelPlay.setMetaData("is_test_suite", "enable");
                LevelPlay.setAdaptersDebug(true);
            }

            // A null or empty app id fails with code -600001 and returns before init is set or
            // LevelPlay.init is called.
            if (TextUtils.isEmpty(config.appId)) {
                if (callback != null) {
                    Yodo1MasError error = new Yodo1MasError(-600001, "config.appId is null");
                    callback.onAdapterInitFailed(getAdvertCode(), error);
                }
                return;
            }

            // init is set before LevelPlay reports back, so it marks that initialization has
            // started, not that it succeeded; the outcome arrives later through the listener.
            init = true;

            // Clears completion state ahead of this attempt, before the listener's
            // notifyInitComplete call reports its result.
            resetInitCompletionState();

            // Privacy flags are sent before LevelPlay.init so the SDK starts with the current
            // consent, do-not-sell and age-restriction values.
            updatePrivacy();

            LevelPlayInitRequest.Builder initRequestBuilder = new LevelPlayInitRequest.Builder(config.appId);

            // The user id is attached only when non-empty; otherwise the request carries just the
            // app id.
            String yodo1UserId = Yodo1MasHelper.getInstance().getUserIdentifier();
            if (!TextUtils.isEmpty(yodo1UserId)) {
                initRequestBuilder.withUserId(yodo1UserId);
            }

            LevelPlayInitListener iLevelPlayInitListener = new LevelPlayInitListener() {
                @Override
                public void onInitSuccess(LevelPlayConfiguration configuration) {
                    final String message = "method: onInitializationComplete, init successful";
                    Yodo1MasLog.d(TAG, message);
                    // notifyInitComplete(true) runs before the caller's callback, so internal
                    // completion state is already updated when onAdapterInitSuccessful fires.
                    notifyInitComplete(true);
                    InitCallback initCallback = callback;
                    if (initCallback != null) {
                        initCallback.onAdapterInitSuccessful(getAdvertCode());
                    }
                }

                @Override
                public void onInitFailed(LevelPlayInitError errorMsg) {
                    final String message = "method: onInitializationFailed, " +
                            "error: " + errorMsg.getErrorCode() +
                            ", message:" + errorMsg.getErrorMessage();
                    Yodo1MasLog.d(TAG, message);
                    // Failure reuses code -600001, the same code as the empty app id case, with
                    // LevelPlay's error code and message carried in the text.
                    notifyInitComplete(false);
                    InitCallback initCallback = callback;
                    if (initCallback != null) {
                        Yodo1MasError error = new Yodo1MasError(-600001, message);
                        initCallback.onAdapterInitFailed(getAdvertCode(), error);
                    }
                }
            };
            LevelPlay.init(activity, initRequestBuilder.build(), iLevelPlayInitListener);
        } else {
            // Already initialized: success is reported at once and LevelPlay.init is not called
            // again.
            if (callback != null) {
                callback.onAdapterInitSuccessful(getAdvertCode());
            }
        }
    }

    @Override
    public void updatePrivacy() {
        // Each call rewrites the LevelPlay flags from the helper's current values. initSDK calls
        // it before LevelPlay.init.
        super.updatePrivacy();

        LevelPlay.setConsent(Yodo1MasHelper.getInstance().isGDPRUserConsent());

        LevelPlay.setMetaData("do_not_sell", Boolean.toString(Yodo1MasHelper.getInstance().isCCPADoNotSell()));

        // One age-restriction value drives both the child-directed flag and the device-id opt-out
        // flag, and through isAgeRestrictedUserValue it also drives every network-specific key
        // below.
        boolean isAgeRestrictedUser = Yodo1MasHelper.getInstance().isCOPPAAgeRestricted();
        LevelPlay.setMetaData("is_child_directed", Boolean.toString(isAgeRestrictedUser));
        LevelPlay.setMetaData("is_deviceid_optout", Boolean.toString(isAgeRestrictedUser));

        // Network keys take the flag as the string true or false, except the Pangle key, which
        // takes 1 or 0.
        String isAgeRestrictedUserValue = Yodo1MasHelper.getInstance().isCOPPAAgeRestricted() ? "true" : "false";

        // AdMob-Tag For Child Directed Treatment
        LevelPlay.setMetaData("AdMob_TFCD", isAgeRestrictedUserValue);

        // AdMob-Tag For Users Under Age Of Consent
        LevelPlay.setMetaData("AdMob_TFUA", isAgeRestrictedUserValue);

        //AppLovin-Tag Age-restriced
        LevelPlay.setMetaData("AppLovin_AgeRestrictedUser", isAgeRestrictedUserValue);

        //BidMachine-Tag Age-restriced
        LevelPlay.setMetaData("BidMachine_COPPA", isAgeRestrictedUserValue);

        //Chartboost-Tag Age-restriced
        LevelPlay.setMetaData("Chartboost_Coppa", isAgeRestrictedUserValue);

        //Meta-Tag Age-restriced
        if (isAgeRestrictedUser) {
            // This key and the DT key below are written only when the user is age-restricted; for
            // an unrestricted user this method does not write them.
            LevelPlay.setMetaData("META_Mixed_Audience", isAgeRestrictedUserValue);
        }

        //DT-Tag Age-restriced
        if (isAgeRestrictedUser) {
            LevelPlay.setMetaData("DT_IsChild", isAgeRestrictedUserValue);
        }

        //InMobi-Tag Age-restriced
        LevelPlay.setMetaData("InMobi_AgeRestricted", isAgeRestrictedUserValue);

        //Mintegral-Tag Age-restriced
        LevelPlay.setMetaData("Mintegral_COPPA", isAgeRestrictedUserValue);

        //Moloco-Tag Age-restriced
        LevelPlay.setMetaData("Moloco_COPPA", isAgeRestrictedUserValue);

        //Pangle-Tag Age-restriced
        LevelPlay.setMetaData("Pangle_COPPA", isAgeRestrictedUser ? "1" : "0");

        // Unity-Tag Age-Restricted User
        LevelPlay.setMetaData("UnityAds_coppa", isAgeRestrictedUserValue);

        // Vungle-Tag Age-Restricted User
        LevelPlay.setMetaData("Vungle_coppa", isAgeRestrictedUserValue);

        // Yandex-Tag Age-Restricted User
        LevelPlay.setMetaData("Yandex_COPPA", isAgeRestrictedUserValue);
    }

    @Override
    public void onActivityResume(Activity activity) {
        super.onActivityResume(activity);
        isInitSDK();
    }

    @Override
    public void onActivityPause(Activity activity) {
        super.onActivityPause(activity);
        isInitSDK();
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        // getRewardAdapter and getBannerAdapter cast their base results to the classes returned
        // here, so these methods must stay in step.
        return Yodo1MasIronSourceMaxRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasIronSourceMaxInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        // Native, rewarded interstitial and app open formats get no adapter class here; each
        // returns null.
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
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasIronSourceMaxBannerAdapter.class;
    }

    @Override
    public Yodo1MasRewardAdapterBase getRewardAdapter(AdId key) {
        return (Yodo1MasIronSourceMaxRewardAdapter) super.getRewardAdapter(key);
    }

    @Override
    public Yodo1MasBannerAdapterBase getBannerAdapter() {
        Yodo1MasBannerAdapterBase bannerAdapterBase = super.getBannerAdapter();
        Yodo1MasIronSourceMaxBannerAdapter bannerAdapter = (Yodo1MasIronSourceMaxBannerAdapter) bannerAdapterBase;
        // Each fetch copies the max flag into the banner adapter. The banner adapter uses it to
        // choose its load-failure path and to decide whether to skip the price check.
        bannerAdapter.setMax(isMax());
        return bannerAdapter;
    }
}
