/*
 * Connects the ad base class to the Unity Ads SDK for interstitial and rewarded video ads. initSdk
 * reads an app id from online configuration and starts Unity Ads, and each init*Ad method stores a
 * placement id in a field. The load, readiness, show and listener code all read those fields.
 * Reload and show calls only register a callback with the base class and start an SDK call, and
 * results arrive later through one shared listener. That listener routes each event by comparing
 * placement ids. Privacy consent is pushed to Unity Ads as metadata before initialize and before
 * every load.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.AdvertInfoData;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * 聚合平台adapter
 */
public class AdvertAdapterunityads extends AdapterAdvertBase {
    /**
     * Prefix added to every log line so this adapter's messages can be told apart from other
     * adapters.
     */
    private static final String TAG = "[AdvertAdapterunityads] ";
    /**
     * 渠道编码
     */
    private static final String CHANNEL_CODE = "Unityads";

    /**
     * App id 的配置键
     */
    private static final String KEY_GAME_ID = "ad_unityads_app_id";
    /**
     * 插屏的placementId广告位
     */
    private static final String KEY_PLACEMENT_ID_INTERSTITIAL = "ad_unityads_interstitial_id";
    /**
     * 激励视频的placementId广告位
     */
    private static final String KEY_PLACEMENT_ID_REWARDED_VIDEO = "ad_unityads_rewarded_id";
    /**
     * 插屏和激励视频的placementId
     */
    private String interstitialPlacementId, rewardedPlacementId;

    /**
     * The lifecycle hooks do nothing, because this adapter drives Unity Ads only through the init,
     * load and show calls below.
     */
    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public String getSdkVersion() {
        return UnityAds.getVersion();
    }

    /**
     * Returns the same value as getSdkVersion, since both overrides read the version straight from
     * the SDK.
     */
    @Override
    public String getSDKVesion() {
        return UnityAds.getVersion();
    }

    @Override
    public void validateAdsAdapter(Activity activity) {

    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // With a null callback the method returns before setInitialized, so the adapter stays
        // uninitialized and a later call with a real callback can still initialize it.
        if (initializeCallback == null)
            return;
        // Once initialized, repeated calls return without invoking the callback at all, so no
        // second success report is sent.
        if (isInitialized())
            return;

        // The app id is tried under the interstitial config first and then under the video config,
        // so configuring one ad type is enough; initialization fails only when both lookups are
        // empty.
        String appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_GAME_ID);
        if (TextUtils.isEmpty(appId))
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_GAME_ID);
        if (TextUtils.isEmpty(appId)) {
            YLog.i(TAG + "Initialize sdk failure, appId is null");
            initializeCallback.onInitializeFailed(5, 0, "appId is null", getAdvertCode());
            return;
        }

        // When the Unity Ads SDK is already initialized, the initialize call is skipped, but the
        // adapter is still marked initialized and success is reported.
        if (!UnityAds.isInitialized()) {
            //设置隐私协议相关信息
            updatePrivacyConsent(activity);

            // The listener passed here is the only one registered, so every ad event for both
            // placements reaches unityAdsListener. Test mode is off, and the last flag enables
            // per-placement loading, so content is fetched only when UnityAds.load is called.
            UnityAds.initialize(activity,
                    appId,
                    unityAdsListener,
                    false,
                    true);
        }
        // Success is reported as soon as initialize has been started, not when the SDK finishes;
        // later SDK errors reach onUnityAdsError instead.
        setInitialized(true);

        YLog.d(TAG + "Initialize sdk successful, appId: " + appId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null)
            return;

        // The field is overwritten on every call, and an empty value makes
        // interstitialAdvertIsLoaded return false.
        interstitialPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_PLACEMENT_ID_INTERSTITIAL);
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialPlacementId is null");
            initializeCallback.onInitializeFailed(5, 0, "interstitialPlacementId is null", getAdvertCode());

            return;
        }

        // Marks interstitials usable even though nothing is cached yet; reloadInterstitialAdvert
        // must run to fetch content.
        setInterInitialized(true);

        YLog.d(TAG + "Initialize interstitial ad successful, interstitialPlacementId: " + interstitialPlacementId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        YLog.d(TAG + "Showing interstitial ad...");

        // The callback is stored before the readiness check, so once show starts the listener can
        // route start and finish events for this placement to it. If nothing is ready, the error
        // is reported at once and show is never called.
        setInterstitialCallback(callback);
        if (!interstitialAdvertIsLoaded(activity)) {
            callback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
            return;
        }

        UnityAds.show(activity, interstitialPlacementId);
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        // The reload callback stays registered afterwards, so onUnityAdsReady reports to it every
        // time this placement becomes ready.
        setReloadInterCallback(callback);

        // Consent is re-sent before each load so that changes made since initialization apply to
        // the next request.
        updatePrivacyConsent(activity);//设置隐私协议相关信息

        YLog.d(TAG + "Loading interstitial ad...");
        // Success comes back through onUnityAdsReady with this placement id, and failure comes
        // through onUnityAdsError.
        UnityAds.load(interstitialPlacementId);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Checking the empty id first means an unconfigured placement reads as not loaded without
        // querying the SDK.
        return !TextUtils.isEmpty(interstitialPlacementId) && UnityAds.isReady(interstitialPlacementId);
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null)
            return;

        // Works like the interstitial lookup but reads the video config and fills
        // rewardedPlacementId, which the video show, load and readiness paths use.
        rewardedPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_PLACEMENT_ID_REWARDED_VIDEO);
        if (TextUtils.isEmpty(rewardedPlacementId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, rewardedPlacementId is null");
            initializeCallback.onInitializeFailed(5, 0, "rewardedPlacementId is null", getAdvertCode());
            return;
        }

        setVideoInitialized(true);

        YLog.d(TAG + "Initialize rewarded video ad successful, rewardedPlacementId: " + rewardedPlacementId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        YLog.d(TAG + "Showing rewarded video ad...");
        // As with interstitials, the callback is registered before the readiness check so later
        // listener events can reach it.
        setVideoCallback(callback);
        if (!videoAdvertIsLoaded(activity)) {
            callback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
            return;
        }

        UnityAds.show(activity, rewardedPlacementId);
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);

        updatePrivacyConsent(activity);//设置隐私协议相关信息

        YLog.d(TAG + "Loading rewarded video ad...");
        // Uses the per-placement load enabled at initialization, and readiness is reported through
        // onUnityAdsReady.
        UnityAds.load(rewardedPlacementId);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return !TextUtils.isEmpty(rewardedPlacementId) && UnityAds.isReady(rewardedPlacementId);
    }

    /**
     * 记录用户隐私协议内容
     */
    private void updatePrivacyConsent(Activity activity) {
        // When the base class has no privacy settings, no metadata is committed and the SDK keeps
        // whatever values it held before.
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            final MetaData metaData = new MetaData(activity);

            //GDPR:General Data Protection Regulation
            //Set user has given / denied consent
            metaData.set("gdpr.consent", privacy.isHasUserConsent());
            if (privacy.isHasUserConsent()) {
                YLog.d(TAG + "(GDPR) The user has consented");
            } else {
                YLog.d(TAG + "(GDPR) The user has not consented");
            }

            //The COPPA regulation
            //Set whether the user is over the age limit, i.e. not in an age-restricted category (under the age of 16)
            metaData.set("privacy.useroveragelimit", !privacy.isAgeRestrictedUser());
            if (privacy.isAgeRestrictedUser()) {
                YLog.d(TAG + "(COPPA) The user is known to be in an age-restricted category (i.e., under the age of 16)");
            } else {
                YLog.d(TAG + "(COPPA) The user is not known to be in an age-restricted category (i.e., under the age of 16)");
            }

            //CCPA : California Consumer Privacy Act
            //Set user has opted out of the sale of their personal information
            metaData.set("privacy.consent", !privacy.isDoNotSell());
            if (privacy.isDoNotSell()) {
                YLog.d(TAG + "(CCPA) The user has opted out of the sale of their personal information");
            } else {
                YLog.d(TAG + "(CCPA) The user has not opted out of the sale of their personal information");
            }
            // All three keys are sent to the SDK together in this single commit.
            metaData.commit();
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    @Override
    public AdvertInfoData getAdvertInfoData() {
        AdvertInfoData advertInfoData = new AdvertInfoData();
        advertInfoData.sdkVersion = getSdkVersion();
        advertInfoData.adapterVersion = getAdapterVersion();
        // Declares only the two ad types this adapter initializes, plus the network permissions it
        // lists for the SDK.
        advertInfoData.adTypes = new Yodo1OnlineConfigAgent.AdvertType[]{Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd};
        advertInfoData.permissions = new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};

        return advertInfoData;
    }

    @Override
    public String getAdapterVersion() {
        return "3.5.1.1";
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    /**
     * 监听广告事件
     */
    private final IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
            YLog.d(TAG + "onPlacementContentReady, placementId: " + placementId);

            // The two checks are independent: if the same id were configured for both ad types,
            // both reload callbacks would get success.
            if (getReloadInterCallback() != null && placementId.equals(interstitialPlacementId)) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
            if (getReloadVideoCallback() != null && placementId.equals(rewardedPlacementId)) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            YLog.d(TAG + "onUnityAdsStart, placementId: " + placementId);
            // The same event code goes to whichever show callback matches the placement that
            // started.
            if (getInterstitialCallback() != null && placementId.equals(interstitialPlacementId)) {
                getInterstitialCallback().onEvent(4, getAdvertCode());
            }
            if (getVideoCallback() != null && placementId.equals(rewardedPlacementId)) {
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            YLog.d(TAG + "onAdFinished, placementId: " + placementId + ", FinishState : " + finishState);

            // Interstitials get event 0 for any finish state. A video gets event 5 first only when
            // the state is COMPLETED, so a SKIPPED video produces only event 0.
            if (getInterstitialCallback() != null && placementId.equals(interstitialPlacementId)) {
                getInterstitialCallback().onEvent(0, getAdvertCode());
            }
            if (getVideoCallback() != null && placementId.equals(rewardedPlacementId)) {
                if (finishState == UnityAds.FinishState.COMPLETED) {
                    getVideoCallback().onEvent(5, getAdvertCode());
                }
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String s) {
            YLog.d(TAG + "onUnityAdsError, error: " + error.name() + ", message: " + s);

            // Errors carry no placement id, so every registered reload callback is failed,
            // including the video one when the error came from an interstitial load.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, 0, "code:" + error.name() + ", msg:" + s, getAdvertCode());
            }

            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, 0, "code:" + error.name() + ", msg:" + s, getAdvertCode());
            }
        }
    };
}
