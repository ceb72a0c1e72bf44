/*
 * Connects the TTAdSdk ad network to the AdapterAdvertBase contract for full-screen interstitial
 * and rewarded video ads. initSdk reads an app id from online config, builds a TTAdConfig from the
 * privacy settings, initializes the SDK and creates the TTAdNative loader, so it must run before
 * either reload method. Each ad type reads its placement id in its own init method. It then loads
 * through a reload method whose listener stores the returned ad object, and its show method shows
 * and discards that object. Listener callbacks pass load results to the reload callbacks, and pass
 * show, click, close and completion events to the ad callbacks registered through the base class
 * setters.
 */
package com.drateno.advert.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.AdvertInfoData;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

public class AdvertAdaptertoutiao_gp extends AdapterAdvertBase {

    private final static String TAG = "[AdvertAdaptertoutiao_gp] ";

    /**
     * Static, so every instance of this adapter shares one SDK init flag; get() refuses to return
     * the manager until initSdk has set it.
     */
    private static boolean sInit;
    /**
     * Static app id resolved by initSdk; after init it is read only for log output in the reload
     * methods.
     */
    private static String appId;
    /**
     * Loader created in initSdk; both reload methods call it, so they depend on initSdk having
     * succeeded on this instance.
     */
    private TTAdNative mTTAdNative;

    /**
     * Set to 1 for portrait and 2 otherwise, captured once in initInterstitialAd and passed to
     * interstitial load requests; it stays 0 until that method succeeds.
     */
    private int orientation;
    /**
     * Used both as the channel key in every online config lookup and as the advert code reported
     * in every callback.
     */
    private static final String CHANNEL_CODE = "toutiao_gp";
    private static final String KEY_APP_ID = "ad_toutiao_appid";
    private static final String KEY_PLACEMENT_ID_INTERSTITIAL = "ad_toutiao_fullscreenvideo_id";
    private static final String KEY_PLACEMENT_ID_REWARDED_VIDEO = "ad_toutiao_video_id";

    private static String interstitialPlacementId;
    private static String rewardedVideoPlacementId;


    /**
     * Interstitial held from onFullScreenVideoAdLoad until it is shown; non-null alone means ready
     * to show.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Rewarded ad held from onRewardVideoAdLoad; it is showable only once isCached is also true.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * isCached is set by onRewardVideoCached, and isLoading blocks overlapping rewarded loads;
     * showVideoAdvert resets both.
     */
    private boolean isCached = false;
    private boolean isLoading = false;

    /**
     * Maps the two privacy booleans to the SDK's integer flags: for a user who gave consent and is
     * not age restricted, coppa is 0 and GDPR is 1.
     */
    private static TTAdConfig buildConfig(Context context, String appId, Yodo1Privacy privacy) {
        return new TTAdConfig.Builder()//
                .appId(appId)//
                .useTextureView(true)//
                .appName(SysUtils.getAppName(context))
                .titleBarTheme(1)//
                .allowShowPageWhenScreenLock(true)//
                .debug(false)//
                .coppa(privacy.isAgeRestrictedUser() ? 1 : 0)//
                .setGDPR(privacy.isHasUserConsent() ? 1 : 0)//
                .supportMultiProcess(false)//
                .build();
    }

    /**
     * Throws instead of returning a manager when called before initSdk; initSdk sets sInit just
     * before its own call here.
     */
    private static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        // Once initialized the whole body is skipped, so repeat calls neither re-read config nor
        // call back.
        if (!isInitialized()) {
            // With no callback the method returns before reading config, leaving the adapter
            // uninitialized.
            if (callback == null) {
                return;
            }
            // The app id is looked up under the interstitial config first, then video, then
            // splash; the first non-empty value wins.
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APP_ID);
            if (TextUtils.isEmpty(appId)) {
                appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APP_ID);
            }
            if (TextUtils.isEmpty(appId)) {
                appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_APP_ID);
            }
            if (TextUtils.isEmpty(appId)) {
                YLog.d(TAG + "Initialize sdk failure, appId is null");
                callback.onInitializeFailed(5, 0, "appId is null", getAdvertCode());
                return;
            }
            TTAdConfig ttAdConfig = buildConfig(activity, appId, getPrivacy());
            TTAdSdk.init(activity, ttAdConfig);
            // sInit must be true before get() runs on the next line, otherwise get() throws.
            sInit = true;
            mTTAdNative = get().createAdNative(activity);
            YLog.d(TAG + "Initialize sdk successful, appId: " + appId);
            setInitialized(true);
            callback.onInitializeSuccess(getAdvertCode());
        }
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // Needs a completed initSdk and a non-null callback; if either is missing the method
        // returns silently.
        if (!isInitialized() || callback == null) {
            return;
        }
        // Already initialized: returns without calling back.
        if (isInterInitialized()) {
            return;
        }
        interstitialPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_PLACEMENT_ID_INTERSTITIAL);
        // An empty id fails with code 5 and leaves the interstitial uninitialized, so a later call
        // looks the id up again.
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialPlacementId is null");
            callback.onInitializeFailed(5, 0, "interstitialPlacementId is null", getAdvertCode());
            return;
        }
        YLog.d(TAG + "Initialize interstitial ad successful, interstitialPlacementId: " + interstitialPlacementId);
        // 1 = vertical, 2 = horizontal
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        } else {
            orientation = 2;
        }

        setInterInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        // The callback is registered before the ready check so that events from the ad's
        // interaction listener reach it.
        setInterstitialCallback(callback);
        YLog.d(TAG + "Showing interstitial ad...");
        if (mttFullVideoAd != null) {
            mttFullVideoAd.showFullScreenVideoAd(activity);
            // Dropping the reference after showing makes interstitialAdvertIsLoaded false until a
            // new load delivers another ad, so each ad object is shown once.
            mttFullVideoAd = null;
        } else {
            callback.onAdError(2, "未成功预加载", getAdvertCode());
        }


    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        // Nothing guards against a load already in flight: each call issues a new request, and the
        // latest loaded ad replaces the held one.
        setReloadInterCallback(callback);
        YLog.d(TAG + "Loading interstitial ad... fullVideo appId:" + appId + " interstitialPlacementId:" + interstitialPlacementId);
        // Uses the placement id from initInterstitialAd, the orientation captured there and a
        // fixed 1080x1920 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(interstitialPlacementId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        //请求广告，广告请求回调
        mTTAdNative.loadFullScreenVideoAd(adSlot, adLister);

    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Ready as soon as the ad object arrives; unlike rewarded video, no cached signal is
        // awaited.
        return mttFullVideoAd != null ? true : false;
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }
        // Re-reads the placement id on every call; this method checks neither SDK init nor an
        // earlier video init.
        rewardedVideoPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_PLACEMENT_ID_REWARDED_VIDEO);
        if (TextUtils.isEmpty(rewardedVideoPlacementId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, rewardedVideoPlacementId is null");
            callback.onInitializeFailed(5, 0, "rewardedVideoPlacementId is null", getAdvertCode());
            return;
        }
        YLog.d(TAG + "Initialize rewarded video ad successful, rewardedVideoPlacementId: " + rewardedVideoPlacementId);
        setVideoInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        setVideoCallback(callback);
        YLog.d(TAG + "Showing rewarded video ad...");
        // Both the object and the cached flag are needed: an ad delivered by onRewardVideoAdLoad
        // but not yet cached is refused.
        if (mttRewardVideoAd != null && isCached) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            mttRewardVideoAd = null;
        } else {
            // The held ad is discarded on failure too: a loaded but uncached ad is dropped, and
            // the next reload requests a fresh one.
            mttRewardVideoAd = null;
            YLog.d(TAG + "rewardVideoAd has not been cached");
            callback.onAdError(2, "The AD has not been cached successfully, try again later.", getAdvertCode());
        }
        // Resetting both flags after any show attempt lets the next reloadVideoAdvert start a
        // load.
        isCached = false;
        isLoading = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);
        YLog.d(TAG + "Loading rewarded video ad... appId: " + appId + " rewardedVideoPlacementId:" + rewardedVideoPlacementId);
        // Only one rewarded load runs at a time: a load starts only when no ad is held and none is
        // loading. isLoading is set only after the request is issued and is cleared by
        // showVideoAdvert or by onError, so a failed load does not refuse further reloads.
        if (mttRewardVideoAd == null && !isLoading) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(rewardedVideoPlacementId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            //请求广告，调用激励视频异步请求接口
            mTTAdNative.loadRewardVideoAd(adSlot, rewardAdLister);
            isLoading = true;
        } else {
            // Reached when an ad is already held as well as while a request is in flight.
            YLog.d(TAG + "The ad is loading...");
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Unlike the interstitial check, this waits for onRewardVideoCached, not just the loaded
        // object.
        return mttRewardVideoAd != null && isCached;
    }

    /**
     * The lifecycle hooks below do nothing for this network.
     */
    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onCreateApplication(android.app.Application application) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    //广告的回调接口
    private TTAdNative.FullScreenVideoAdListener adLister = new TTAdNative.FullScreenVideoAdListener() {

        // Reports load failure with code 6 plus the SDK's code and message; any interstitial
        // already held stays in place.
        @Override
        public void onError(int code, String message) {
            YLog.d(TAG + "FullScreenVideoAd onError code: " + code + ", message: " + message);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, code, message, getAdvertCode());
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            YLog.d(TAG + "FullScreenVideoAd onFullScreenVideoAdLoad");
            // Reload success is reported before the ad is stored, so during onReloadSuccess
            // interstitialAdvertIsLoaded still reflects the previous state.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
            mttFullVideoAd = ad;
            // A listener is attached to each loaded ad. It reads the interstitial callback when an
            // event fires, so events go to the callback set by the latest show call.
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    YLog.d(TAG + "FullScreenVideoAd onAdShow - 头条插屏广告");
                    if (getInterstitialCallback() != null) {
                        // Shown is forwarded as event 4, click as 2 and close as 0; the rewarded
                        // listener uses the same codes.
                        getInterstitialCallback().onEvent(4, getAdvertCode());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    // 点击行为
                    YLog.d(TAG + "FullScreenVideoAd onAdVideoBarClick - 头条插屏广告被点击");
                    if (getInterstitialCallback() != null) {
                        getInterstitialCallback().onEvent(2, getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    // 关闭
                    YLog.d(TAG + "FullScreenVideoAd onAdClose - 头条插屏广告广告关闭");
                    if (getInterstitialCallback() != null) {
                        getInterstitialCallback().onEvent(0, getAdvertCode());
                    }
                }

                // Completion and skip are only logged here; no callback hears of them.
                @Override
                public void onVideoComplete() {
                    // 播放完成
                    YLog.d(TAG + "FullScreenVideoAd onVideoComplete - 头条插屏广告广告播放完成");
                }

                @Override
                public void onSkippedVideo() {
                    // 跳过
                    YLog.d(TAG + "FullScreenVideoAd onSkippedVideo - 头条插屏广告广告跳过");
                }
            });
        }

        @Override
        public void onFullScreenVideoCached() {
            // The cached signal is only logged; interstitial readiness does not wait for it.
            YLog.d(TAG + "FullScreenVideoAd onFullScreenVideoCached");
        }
    };

    /**
     * onRewardVideoAdLoad stores the ad, onRewardVideoCached marks it showable, and onError ends
     * the in-flight load.
     */
    private TTAdNative.RewardVideoAdListener rewardAdLister = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            YLog.d(TAG + "RewardVideoAd onError code: " + code + ", message: " + message);
            // Clearing isLoading lets reloadVideoAdvert issue another request after a failure.
            isLoading = false;
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, code, message, getAdvertCode());
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            YLog.d(TAG + "RewardVideoAd onRewardVideoAdLoad");
            // Success is reported before the ad is stored, and isLoading stays true after a
            // successful load until showVideoAdvert clears it.
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
            mttRewardVideoAd = ad;
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    //广告打开
                    YLog.d(TAG + "RewardVideoAd onAdShow");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(4, getAdvertCode());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    //广告的下载bar点击回调
                    YLog.d(TAG + "RewardVideoAd onAdVideoBarClick");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(2, getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    YLog.d(TAG + "RewardVideoAd onAdClose");
                    if (getVideoCallback() != null) {
                        getVideoCallback().onEvent(0, getAdvertCode());
                    }
                }

                @Override
                public void onVideoComplete() {
                    //视频播放完成回调
                    YLog.d(TAG + "RewardVideoAd onVideoComplete");
                    if (getVideoCallback() != null) {
                        // Video completion is forwarded as event 5; onRewardVerify below only
                        // logs, so this is the only completion signal callers receive.
                        getVideoCallback().onEvent(5, getAdvertCode());
                    }
                }

                @Override
                public void onVideoError() {
                    //视频播放失败回调
                    YLog.d(TAG + "RewardVideoAd onVideoError");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    YLog.d(TAG + "RewardVideoAd onRewardVerify, rewardVerify:" + rewardVerify + ", rewardAmount:" + rewardAmount + ", rewardName:" + rewardName);
                }

                @Override
                public void onSkippedVideo() {
                    //跳过
                    YLog.d(TAG + "RewardVideoAd onSkippedVideo");
                }
            });
        }

        @Override
        public void onRewardVideoCached() {
            // Only this callback makes videoAdvertIsLoaded true; it relies on mttRewardVideoAd
            // having been set by the earlier load callback.
            isCached = true;
            YLog.d(TAG + "RewardVideoAd onRewardVideoCached");
        }

    };

    @Override
    public String getSDKVesion() {
        // Both version getters call TTAdSdk directly rather than get(), so they do not check
        // sInit.
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public String getSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public AdvertInfoData getAdvertInfoData() {
        AdvertInfoData infoData = new AdvertInfoData();
        infoData.sdkVersion = getSdkVersion();
        infoData.adapterVersion = getAdapterVersion();
        // Only interstitial and rewarded video are listed, although initSdk also falls back to the
        // splash config for the app id.
        infoData.adTypes = new Yodo1OnlineConfigAgent.AdvertType[]{Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd};
        infoData.permissions = new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK};
        return infoData;
    }

    @Override
    public String getAdapterVersion() {
        // Fixed adapter version, reported through getAdvertInfoData.
        return "3.1.7.5.1";
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }
}
