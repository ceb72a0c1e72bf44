/*
 * Connects the TTAdSdk ad SDK to the AdapterAdvertBase interface and serves splash, rewarded video
 * and full-screen interstitial ads. doInit starts the SDK once per process with an app id from
 * online config and sets the static sInit flag. get() then returns the TTAdManager, which creates
 * the TTAdNative loader. Video and interstitial ads go in the order init, reload, show: init reads
 * the slot id, reload sends a request whose result reaches the rewardAdLister or
 * adInterstitialLister field, and show plays the stored ad and drops it. Callbacks from show and
 * reload are kept in fields so those listeners can report later events.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;

public class AdvertAdaptertoutiao extends AdapterAdvertBase {

    /**
     * Set in onCreate and replaced in showSplashAdvert by a loader bound to the splash activity.
     * Both reload methods call it, so one of those two must have run with a successful init first.
     */
    private TTAdNative mTTAdNative;
    /**
     * The activity's decor view, cast to FrameLayout. onSplashAdLoad clears it and adds the splash
     * view to it.
     */
    private FrameLayout mSplashContainer;

    public static final String CHANNEL_CODE = "Toutiao";
    //穿山甲用户的AppID
    public static final String KEY_APPID = "ad_toutiao_appid";
    /**
     * These keys are passed with CHANNEL_CODE to getKeyConfigParam to read slot ids. The
     * interstitial key names a full-screen video slot, and that is the slot
     * reloadInterstitialAdvert loads.
     */
    public static final String KEY_SPLASH_ID = "ad_toutiao_splash_id";
    public static final String KEY_BANNER_ID = "ad_toutiao_banner_id";
    public static final String KEY_INTERSTITIAL_ID = "ad_toutiao_fullscreenvideo_id";
    public static final String KEY_VIDEO_ID = "ad_toutiao_video_id";

    /**
     * Each show or reload call overwrites these, so listener events always go to the callback from
     * the most recent call.
     */
    private Yodo1AdCallback videoCallback;
    private Yodo1AdCallback bannerCallback;
    private Yodo1AdCallback intersititalCallback;

    private Yodo1ReloadCallback reloadVideoCallback;
    private Yodo1ReloadCallback reloadInterCallback;

    private String video_id;
    private String interstitial_id;

    /**
     * Static so the SDK starts once per process, whatever the number of adapter instances. It is
     * set only after TTAdSdk.init returns, so if init throws the flag stays false.
     */
    private static boolean sInit;

    private TTFullScreenVideoAd mttFullVideoAd;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Rewarded-video state. A reload sets isLoading; onRewardVideoAdLoad stores the ad;
     * onRewardVideoCached sets isCached; only then does videoAdvertIsLoaded return true.
     * showVideoAdvert clears both flags.
     */
    private boolean isCached = false;
    private boolean isLoading = false;
    /**
     * Stays 0 when initInterstitialAd returns early, and in that case 0 is what
     * reloadInterstitialAdvert passes to setOrientation.
     */
    private int orientation;

    @Override
    public void onCreate(Activity context) {
        if (Build.VERSION.SDK_INT > 28) {
            YLog.d("Toutiao 当前设备暂不支持头条广告");
            return;
        }

        // Passes the application context, so SDK startup is not tied to this activity. If no app
        // id is configured, sInit stays false and the next check stops before get() can throw.
        doInit(context.getApplicationContext());
        if (!sInit) {
            return;
        }
        mTTAdNative = get().createAdNative(context);
    }

    /**
     * The app name comes from SysUtils, and only the app id changes between calls. Multi-process
     * support is switched off.
     */
    private static TTAdConfig buildConfig(Context context, String mAppId) {
        return new TTAdConfig.Builder()
                .appId(mAppId)
                .appName(SysUtils.getAppName(context))
                .useTextureView(true)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                // 仅在 WiFi 下直接下载
                .directDownloadNetworkType(new int[]{4})
                .supportMultiProcess(false)
                .build();
    }

    /**
     * Throws a RuntimeException when sInit is false, so callers must check sInit first or catch
     * the exception. showSplashAdvert calls it inside a try, which turns a failed init into
     * onAdError(3).
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    private static void doInit(Context context) {

        if (Build.VERSION.SDK_INT > 28) {
            YLog.d("Toutiao 当前设备暂不支持头条广告");
            return;
        }

        if (!sInit) {

            // Looks for the app id in the interstitial config, then the video config, then the
            // splash config. The first non-empty value wins.
            String mAppId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APPID);

            if (TextUtils.isEmpty(mAppId)) {
                mAppId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APPID);
            }

            if (TextUtils.isEmpty(mAppId)) {
                mAppId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_APPID);
            }

            if (TextUtils.isEmpty(mAppId)) {
                YLog.d(CHANNEL_CODE + " appId is null");
                // Without an app id sInit stays false, and a later get() throws; onCreate checks
                // sInit and skips get() in that case.
                return;
            }
            TTAdSdk.init(context, buildConfig(context, mAppId));

            sInit = true;
        }
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public void onCreateApplication(Application context) {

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
    public void initVideoAd(Activity activity) {

        if (Build.VERSION.SDK_INT > 28) {
            YLog.d("Toutiao 当前设备暂不支持头条广告");
            return;
        }

        // May store an empty value. reloadVideoAdvert then reports the failure instead of sending
        // a request.
        video_id = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_VIDEO_ID);
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {

        // Stored before the check so the reward listener reports this show's events to this
        // callback.
        this.videoCallback = callback;

        // Needs both the ad object and the cached flag. An ad that has loaded but is not yet
        // cached is reported as not loaded.
        if (mttRewardVideoAd == null || !isCached) {
            YLog.d("Toutiao reward video ad has been not cached");
            // 2: 未加载
            videoCallback.onAdError(2, "未成功预加载", getAdvertCode());
        } else {
            mttRewardVideoAd.showRewardVideoAd(activity);
            // Dropping the reference makes videoAdvertIsLoaded return false and lets the next
            // reload send a new request.
            mttRewardVideoAd = null;
        }

        // Cleared on both branches, so a reload after a failed show can still start a new request.
        isCached = false;
        isLoading = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {

        reloadVideoCallback = reloadCallback;

        // Reports failure code 5 with SDK code 0 and an empty message, with no SDK call.
        if (TextUtils.isEmpty(video_id)) {
            YLog.d("Toutiao video_id is null");
            reloadVideoCallback.onReloadFailed(5, 0, "", getAdvertCode());
            return;
        }

        // Allows one request at a time. If an ad is held or a request is pending, the call only
        // logs, and neither reload callback fires from it.
        if (mttRewardVideoAd == null && !isLoading) {//创建激励视频广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(video_id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            mTTAdNative.loadRewardVideoAd(adSlot, rewardAdLister);
            isLoading = true;
        } else {
            YLog.d("Toutiao reward video is loading");
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Gives the same answer as the guard in showVideoAdvert, so true here means a show will
        // play.
        return mttRewardVideoAd != null && isCached;
    }

    @Override
    public void initInterstitialAd(Activity activity) {

        if (Build.VERSION.SDK_INT > 28) {
            YLog.d("Toutiao 当前设备暂不支持头条广告");
            return;
        }

        // If this id is empty the method returns before setting orientation, and
        // reloadInterstitialAdvert later reports the missing id.
        interstitial_id = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_INTERSTITIAL_ID);

        if (TextUtils.isEmpty(interstitial_id)) {
            YLog.d("Toutiao interstitial_id is null");
            return;
        }

        // Any value other than ORIENTATION_PORTRAIT maps to 2. For example, ORIENTATION_LANDSCAPE
        // and ORIENTATION_UNDEFINED both give 2.
        int ori = activity.getResources().getConfiguration().orientation; //获取屏幕方向

        // 1: 竖屏, 2: 横屏
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        } else {
            orientation = 2;
        }
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {

        intersititalCallback = callback;

        // Unlike video, interstitials have no cached flag. The ad can be shown as soon as
        // onFullScreenVideoAdLoad stores it.
        if (mttFullVideoAd != null) {
            mttFullVideoAd.showFullScreenVideoAd(activity);
            // Cleared after show, so interstitialAdvertIsLoaded returns false until the next load
            // succeeds.
            mttFullVideoAd = null;
        } else {
            intersititalCallback.onAdError(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {

        reloadInterCallback = reloadCallback;

        if (TextUtils.isEmpty(interstitial_id)) {
            YLog.d("Toutiao interstitial_id is null");
            reloadInterCallback.onReloadFailed(5, 0, " ", getAdvertCode());
            return;
        }

        //创建全屏视频广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(interstitial_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();

        // There is no loading guard, so every call sends a request. A later successful load
        // replaces the stored ad.
        mTTAdNative.loadFullScreenVideoAd(adSlot, adInterstitialLister);

    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return mttFullVideoAd != null;
    }

    @Override
    public void showSplashAdvert(Activity activity, Yodo1AdCallback callback) {

        // Reads the splash id before init, so the API-level check below still finds it already
        // read.
        String mCodeId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_SPLASH_ID);

        // Runs init here too, so the splash can load even if onCreate has not run. doInit does
        // nothing once sInit is true.
        doInit(activity);

        if (Build.VERSION.SDK_INT > 28) {
            YLog.d("Toutiao 当前设备暂不支持头条广告");
            callback.onAdError(0, "splash_id is null", getAdvertCode());
            return;
        }

        if (TextUtils.isEmpty(mCodeId)) {
            YLog.d("Toutiao splash_id is null");
            callback.onAdError(0, "splash_id is null", getAdvertCode());
            return;
        }

        try {

            // Replaces the loader from onCreate with one bound to this activity. Later reload
            // calls use this new loader.
            mTTAdNative = get().createAdNative(activity);

            // If get() throws, or this cast fails, control goes to the catch below, which reports
            // onAdError(3) with the exception message.
            mSplashContainer = (FrameLayout) activity.getWindow().getDecorView();

            //创建开屏广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();

            //请求广告，调用开屏广告异步请求接口，对请求回来的广告做处理
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    YLog.e("Toutiao splash onError: " + message);
                    callback.onAdError(3, message, getAdvertCode());
                }

                @Override
                public void onTimeout() {
                    YLog.e("Toutiao splash onTimeout");
                    callback.onAdError(3, "onTimeout ", getAdvertCode());
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    YLog.d("Toutiao onSplashAdLoad");

                    //获取SplashView
                    View view = ad.getSplashView();

                    // Clearing the decor view removes the activity's own content before the splash
                    // view is added in its place.
                    mSplashContainer.removeAllViews();

                    //把SplashView 添加到ViewGroup中
                    if (view != null) {
                        mSplashContainer.addView(view);
                    }

                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            // 2: 点击
                            callback.onEvent(2, getAdvertCode());
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            // 4: 展示
                            callback.onEvent(4, getAdvertCode());
                        }

                        @Override
                        public void onAdSkip() {
                            // 0: 关闭
                            callback.onEvent(0, getAdvertCode());
                        }

                        @Override
                        public void onAdTimeOver() {
                            // Reports the same close event, 0, as a skip, so the caller cannot
                            // tell time-out from skip.
                            callback.onEvent(0, getAdvertCode());
                        }
                    });

                }
            });

        } catch (Exception ex) {
            YLog.i("Toutiao Exception: " + ex.getMessage());
            callback.onAdError(3, ex.getMessage(), getAdvertCode());
        }

    }

    /**
     * One listener instance serves every interstitial reload. It reports to whatever
     * reloadInterCallback holds when the result arrives.
     */
    private TTAdNative.FullScreenVideoAdListener adInterstitialLister = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            YLog.d("Toutiao FullScreenVideoAd onError code: " + code + ", message: " + message);

            if (reloadInterCallback != null) {
                // Reports failure code 6 along with the SDK's own code and message.
                reloadInterCallback.onReloadFailed(6, code, message, getAdvertCode());
            }
        }

        @Override
        public void onFullScreenVideoCached() {
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

            if (reloadInterCallback != null) {
                // Success is reported before the ad is stored.
                reloadInterCallback.onReloadSuccess(getAdvertCode());
            }

            // Replaces any ad stored earlier, whether or not it was shown.
            mttFullVideoAd = ad;

            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    YLog.d("Toutiao onFullScreenVideoAdLoad onAdShow");
                    if (intersititalCallback != null) {
                        intersititalCallback.onEvent(4, getAdvertCode());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    YLog.d("Toutiao onFullScreenVideoAdLoad onAdVideoBarClick");
                    if (intersititalCallback != null) {
                        intersititalCallback.onEvent(2, getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    YLog.d("Toutiao onFullScreenVideoAdLoad onAdClose");
                    if (intersititalCallback != null) {
                        intersititalCallback.onEvent(0, getAdvertCode());
                    }
                }

                @Override
                public void onVideoComplete() {
                    YLog.d("Toutiao onFullScreenVideoAdLoad onVideoComplete");
                }

                @Override
                public void onSkippedVideo() {
                    YLog.d("Toutiao onFullScreenVideoAdLoad onSkippedVideo");
                }
            });
        }
    };

    private TTAdNative.RewardVideoAdListener rewardAdLister = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            YLog.d("Toutiao RewardVideoAd onError code: " + code + ", message: " + message);
            // Cleared only on error. A successful load leaves isLoading set until showVideoAdvert
            // clears it, and the held ad also blocks further requests.
            isLoading = false;

            if (reloadVideoCallback != null) {
                reloadVideoCallback.onReloadFailed(6, code, message, getAdvertCode());
            }
        }

        @Override
        public void onRewardVideoCached() {
            // Can arrive after onRewardVideoAdLoad. Until then the ad is held but not showable.
            isCached = true;
            YLog.d("Toutiao onRewardVideoCached");
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            if (reloadVideoCallback != null) {
                // Success is reported when the ad loads, before isCached is set.
                reloadVideoCallback.onReloadSuccess(getAdvertCode());
            }

            mttRewardVideoAd = ad;

            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    YLog.d("Toutiao RewardVideoAd onRewardVideoAdLoad  onAdShow");
                    if (videoCallback != null) {
                        videoCallback.onEvent(4, getAdvertCode());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    YLog.d("Toutiao RewardVideoAd onRewardVideoAdLoad  onAdVideoBarClick");
                    if (videoCallback != null) {
                        videoCallback.onEvent(2, getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    YLog.d("Toutiao RewardVideoAd onRewardVideoAdLoad  onAdClose");
                    if (videoCallback != null) {
                        videoCallback.onEvent(0, getAdvertCode());
                    }
                }

                @Override
                public void onVideoComplete() {
                    YLog.d("Toutiao RewardVideoAd onRewardVideoAdLoad  onVideoComplete");
                    if (videoCallback != null) {
                        // 5: 发放奖励
                        videoCallback.onEvent(5, getAdvertCode());
                    }
                }

                @Override
                public void onVideoError() {
                    YLog.d("Toutiao RewardVideoAd onRewardVideoAdLoad  onVideoError");
                }

                /**
                 * 视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                 */
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    YLog.d("Toutiao RewardVideoAd onRewardVideoAdLoad  onRewardVerify verify: " + rewardVerify + ", amount: " + rewardAmount + ", name: " + rewardName);
                }

                @Override
                public void onSkippedVideo() {
                    YLog.d("Toutiao RewardVideoAd onRewardVideoAdLoad  onSkippedVideo");
                }
            });
        }
    };

}
