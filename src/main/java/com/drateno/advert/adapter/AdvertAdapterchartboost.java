/*
 * Connects the Chartboost ad SDK to the shared advert base class for interstitial and rewarded
 * video ads. initSdk reads the app and signature ids from online config, applies privacy consent,
 * starts the SDK and installs one delegate. After that, the reload methods cache an ad at a fixed
 * location and the show methods display it if one is cached. The delegate turns SDK events into
 * calls on the reload and show callbacks that the base class stores, so each event reaches
 * whichever callback was set last. initInterstitialAd and initVideoAd make no SDK calls; they only
 * set their flags and report success.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.CCPA;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * 广告平台：{@value com.drateno.advert.adapter.AdvertAdapterchartboost#CHANNEL_CODE}
 */
public class AdvertAdapterchartboost extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdapterchartboost] ";
    /**
     * Returned by getAdvertCode and passed as the channel name to every online config lookup, so
     * it must match the channel key used in that config.
     */
    private static final String CHANNEL_CODE = "Chartboost";

    // 在线参数
    private static final String KEY_SIGNATURE_ID = "ad_chartboost_signature_id";
    /**
     * Each key is looked up under the video ad type first and under the interstitial type only if
     * that comes back empty; see initSdk.
     */
    private static final String KEY_APP_ID = "ad_chartboost_app_id";

    /**
     * The single delegate given to the SDK; its methods read the base class callbacks at event
     * time, so a show or reload call only has to store its callback before the SDK reports back.
     */
    private final ChartboostDelegate delegate = new ChartboostDelegate() {

        /**
         * 请求插页广告
         */
        @Override
        public boolean shouldRequestInterstitial(String location) {
            YLog.d(TAG + "shouldRequestInterstitial, location = " + location);
            // Returning true lets the SDK go on with every request, whatever the location.
            return true;
        }

        /**
         * 显示插页广告
         */
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            YLog.d(TAG + "shouldDisplayInterstitial, location = " + location);
            return true;
        }

        /**
         * 缓存插页广告
         */
        @Override
        public void didCacheInterstitial(String location) {
            YLog.d(TAG + "didCacheInterstitial, location = " + location);
            // Only the reload callback hears about a cached ad; with auto-caching on, the SDK can
            // cache without any reload call, so this callback may still be null.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        /**
         * 加载插页广告失败
         */
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            YLog.d(TAG + "didFailToLoadInterstitial, location = " + location + ", error = " + error);
            if (getReloadInterCallback() != null) {
                // Failure is reported with the codes 6 and 0 and the SDK error's enum name as the
                // message.
                getReloadInterCallback().onReloadFailed(6, 0, error.name(), getAdvertCode());
            }
        }

        /**
         * 关闭插页广告
         */
        @Override
        public void didDismissInterstitial(String location) {
            // Dismissal is any way the ad leaves the screen, a close or a click-through, so it
            // reports the ad as finished, as event 0.
            YLog.d(TAG + "didDismissInterstitial, location = " + location);
            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(0, getAdvertCode());
            }
        }

        /**
         * 关闭插页广告
         */
        @Override
        public void didCloseInterstitial(String location) {
            // A close is followed by the dismissal above, which sends event 0, so this only logs.
            YLog.d(TAG + "didCloseInterstitial, location = " + location);
        }

        /**
         * 点击插页广告
         */
        @Override
        public void didClickInterstitial(String location) {
            YLog.d(TAG + "didClickInterstitial, location = " + location);
            if (getIntersititalCallback() != null) {
                // A click sends event code 2, the same code the rewarded video delegate uses.
                getIntersititalCallback().onEvent(2, getAdvertCode());
            }
        }

        /**
         * 显示插页广告
         */
        @Override
        public void didDisplayInterstitial(String location) {
            YLog.d(TAG + "didDisplayInterstitial, location = " + location);
            if (getIntersititalCallback() != null) {
                // Display sends event code 4 to the show callback set in showIntersititalAdvert.
                getIntersititalCallback().onEvent(4, getAdvertCode());
            }
        }

        /**
         * 记录点击失败
         */
        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
            // Only logged; no callback hears about a failed click record.
            YLog.d(TAG + "didFailToRecordClick, error = " + error + ", uri = " + uri);
        }

        /**
         * 显示激励广告
         */
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            YLog.d(TAG + "shouldDisplayRewardedVideo, location = " + location);
            return true;
        }

        /**
         * 缓存激励广告
         */
        @Override
        public void didCacheRewardedVideo(String location) {
            YLog.d(TAG + "didCacheRewardedVideo, location = " + location);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        /**
         * 加载激励广告失败
         */
        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            YLog.d(TAG + "didFailToLoadRewardedVideo, location = " + location + ", error = " + error);
            if (getReloadVideoCallback() != null) {
                // Uses the same codes 6 and 0 as the interstitial load failure, so callers can't
                // tell the two apart by code alone.
                getReloadVideoCallback().onReloadFailed(6, 0, error.name(), getAdvertCode());
            }
        }

        /**
         * 关闭激励广告
         */
        @Override
        public void didDismissRewardedVideo(String location) {
            // Dismiss, not close, sends event 0 for rewarded video, matching the interstitial flow.
            YLog.d(TAG + "didDismissRewardedVideo, location = " + location);
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        /**
         * 关闭激励广告
         */
        @Override
        public void didCloseRewardedVideo(String location) {
            // Close only logs for video as well; event 0 comes from didDismissRewardedVideo.
            YLog.d(TAG + "didCloseRewardedVideo, location = " + location);
        }

        /**
         * 点击激励广告
         *
         */
        @Override
        public void didClickRewardedVideo(String location) {
            YLog.d(TAG + "didClickRewardedVideo, location = " + location);
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        /**
         * 观看激励广告结束
         */
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            YLog.d(TAG + "didCompleteRewardedVideo, location = " + location + ", reward = " + reward);
            if (getVideoCallback() != null) {
                // Event 5 is sent on completion whatever the reward amount is; the amount only
                // appears in the log.
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }

        /**
         * 显示激励广告
         *
         */
        @Override
        public void didDisplayRewardedVideo(String location) {
            YLog.d(TAG + "didDisplayRewardedVideo, location = " + location);
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        /**
         * 即将显示视频
         */
        @Override
        public void willDisplayVideo(String location) {
            // Only logged; no callback is told that a video is about to show.
            YLog.d(TAG + "willDisplayVideo, location = " + location);
        }

    };

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        return Chartboost.getSDKVersion();
    }

    /**
     * The lifecycle hooks are all empty, so all SDK setup happens in initSdk.
     */
    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        // Returns without calling the callback when already initialized or when either argument is
        // null, so a second call never reports success again.
        if (isInitialized() || activity == null || callback == null) {
            return;
        }
        // Example: if the video config has no app id but the interstitial config does, the
        // interstitial value is used.
        String appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APP_ID);
        }
        String signatureId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_SIGNATURE_ID);
        if (TextUtils.isEmpty(signatureId)) {
            signatureId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_SIGNATURE_ID);
        }

        // Both ids are required; if either is still empty, failure is reported with codes 5 and 0
        // and the SDK is not started.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(signatureId)) {
            YLog.d(TAG + "Initialize sdk  failure, appId or signatureId is null");
            callback.onInitializeFailed(5, 0, "appId or signatureId is null", getAdvertCode());
            return;
        }

        // Consent is added before the SDK starts so the first requests carry it; reload calls add
        // it again, so later setPrivacy changes take effect.
        updatePrivacyConsent(activity);

        Chartboost.startWithAppId(activity.getApplicationContext(), appId, signatureId);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setActivityAttrs(activity);
        // With auto-caching on, the SDK caches a fresh ad on its own, so didCache callbacks can
        // fire without a reload call.
        Chartboost.setAutoCacheAds(true);
        // Installed here once; show methods check it again through checkDelegateAvailable.
        Chartboost.setDelegate(delegate);
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            // Also maps the same consent flag onto the PI data-use setting: YES_BEHAVIORAL with
            // consent, NO_BEHAVIORAL without.
            Chartboost.setPIDataUseConsent(activity, privacy.isHasUserConsent() ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
        }
        // The flag is set only on this success path, so a run that failed on missing ids can be
        // retried.
        setInitialized(true);
        YLog.d(TAG + "Initialize sdk successful, appId: " + appId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // A null callback returns before the flag is set; the activity is not used and no SDK call
        // is made.
        if (callback == null) {
            return;
        }
        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful");
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showIntersititalAdvert(Activity activity, final Yodo1AdCallback callback) {
        // The callback is stored before the loaded check, so it is replaced even when nothing gets
        // shown.
        setIntersititalCallback(callback);
        // Chartboost keeps one global delegate, which other code may have changed since initSdk.
        checkDelegateAvailable("showIntersititalAdvert()");
        YLog.d(TAG + "Showing interstitial ad...");
        if (interstitialAdvertIsLoaded(activity)) {
            // The location must match the one in reloadInterstitialAdvert and
            // interstitialAdvertIsLoaded; if nothing is cached, the call returns with no event
            // sent to the callback.
            Chartboost.showInterstitial("Leaderboard");
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);
        YLog.d(TAG + "Loading interstitial ad...");
        updatePrivacyConsent(activity);
        // The result arrives later through didCacheInterstitial or didFailToLoadInterstitial on
        // the delegate.
        Chartboost.cacheInterstitial("Leaderboard");
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return Chartboost.hasInterstitial("Leaderboard");
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }
        // Like initInterstitialAd, this only sets the flag and reports success; no SDK call is
        // made.
        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful");
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        setVideoCallback(callback);
        checkDelegateAvailable("showVideoAdvert()");
        YLog.d(TAG + "Showing rewarded video ad...");
        if (videoAdvertIsLoaded(activity)) {
            // "Default" is the shared location for caching, checking and showing rewarded video.
            Chartboost.showRewardedVideo("Default");
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);
        YLog.d(TAG + "Loading rewarded video ad...");
        updatePrivacyConsent(activity);
        // The result arrives through didCacheRewardedVideo or didFailToLoadRewardedVideo.
        Chartboost.cacheRewardedVideo("Default");
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return Chartboost.hasRewardedVideo("Default");
    }

    @Override
    public void setPrivacy(Yodo1Privacy privacy, Activity activity) {
        // The base class stores the privacy object; it reaches the SDK only on the next initSdk or
        // reload call, through updatePrivacyConsent.
        super.setPrivacy(privacy, activity);
        YLog.d(TAG + "Set privacy, consent: " + privacy.isHasUserConsent() + ", is child: " + privacy.isAgeRestrictedUser());
    }

    /****************************************************************************
     *                          辅助方法
     ****************************************************************************/

    /** 更新 Privacy Consent */
    private void updatePrivacyConsent(Activity activity) {
        // With no privacy object, no consent of either kind is added and only a log line is
        // written.
        Yodo1Privacy yodo1Privacy = getPrivacy();
        if (yodo1Privacy != null) {
            /*
             * GDPR (General Data Protection Regulation)
             */
            GDPR.GDPR_CONSENT gdprConsent = yodo1Privacy.isHasUserConsent() ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL;
            Chartboost.addDataUseConsent(activity, new GDPR(gdprConsent));
            if (yodo1Privacy.isHasUserConsent()) {
                YLog.d(TAG + "(GDPR) The user has consented");
            } else {
                YLog.d(TAG + "(GDPR) The user has not consented");
            }

            /*
            * CCPA (California Consumer Privacy Act)
            */
            CCPA.CCPA_CONSENT ccpaConsent = yodo1Privacy.isDoNotSell() ? CCPA.CCPA_CONSENT.OPT_OUT_SALE : CCPA.CCPA_CONSENT.OPT_IN_SALE;
            Chartboost.addDataUseConsent(activity, new CCPA(ccpaConsent));
            if (yodo1Privacy.isDoNotSell()) {
                YLog.d(TAG + "(CCPA) The user has opted out of the sale of their personal information");
            } else {
                YLog.d(TAG + "(CCPA) The user has not opted out of the sale of their personal information");
            }
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    /** 确保 Chartboost 使用本适配器的 delegate */
    private void checkDelegateAvailable(String prefix) {
        // Compared with equals against this adapter's delegate; a null or different delegate is
        // logged and then replaced.
        if (Chartboost.getDelegate() == null || !Chartboost.getDelegate().equals(delegate)) {
            YLog.d(TAG + prefix + "() Chartboost delegate is : " + Chartboost.getDelegate());
            Chartboost.setDelegate(delegate);
        }
    }

}
