/*
 * Connects the AppLovin MAX SDK to the AdapterAdvertBase contract for banner, interstitial and
 * rewarded video ads. initSdk starts the SDK asynchronously and keeps the consent dialog state it
 * reports. Each per-format init reads a unit id from the online config, creates one SDK ad object
 * wired to a listener field, and marks that format initialized in the base class. Reload and show
 * calls reapply privacy flags before loading. The three listeners turn SDK callbacks into numeric
 * events on callbacks stored in the base class, and reload interstitial and rewarded ads after
 * they close or fail.
 */
package com.drateno.advert.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkConfiguration.ConsentDialogState;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.AdvertInfoData;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * ApplovinMax
 */
public class AdvertAdapterapplovinmax extends AdapterAdvertBase {
    private static final String TAG = "[AdvertAdapterapplovinmax] ";

    //平台渠道号
    private static final String CHANNEL_CODE_MAX = "ApplovinMax";

    // Applovin Basic information
    private static final String KEY_UNIT_ID_BANNER = "ad_applovin_banner_id";
    /**
     * These keys, with KEY_UNIT_ID_BANNER above, are looked up in the online config under this
     * adapter's channel code, and each gives the unit id for one ad format.
     */
    private static final String KEY_UNIT_ID_INTERSTITIAL = "ad_applovin_interstitial_id";
    private static final String KEY_UNIT_ID_REWARDED_VIDEO = "ad_applovin_video_id";

    /**
     * One SDK ad object per format. Each is created lazily by its init method and kept afterwards,
     * so it stays null until then; that is why every load, show and readiness path checks for null
     * first.
     */
    private MaxAdView bannerAdView;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;

    /**
     * Stays null until onSdkInitialized runs. In that case updatePrivacyConsent skips the GDPR
     * consent flag but still sets the age-restricted and do-not-sell flags.
     */
    private ConsentDialogState consentDialogState;

    /**
     * The lifecycle hooks below do nothing in this adapter.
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

    /**
     * 获取SDK版本。
     * @return
     */
    @Override
    public String getSDKVesion(){
        // Returns the same SDK constant as getSdkVersion.
        return AppLovinSdk.VERSION;
    }

    /**
     * 获取SDK版本。
     * @return
     */
    @Override
    public String getSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    /**
     * 获取Adapter版本。
     * @return
     */
    @Override
    public String getAdapterVersion() {
        // The adapter version is a fixed string, reported apart from the SDK version.
        return "9.14.10.1";
    }

    /**
     * 获取渠道号
     * @return
     */
    @Override
    public String getAdvertCode() {
        // The channel code is also the key for online config lookups and is passed back in every
        // callback this adapter makes.
        return CHANNEL_CODE_MAX;
    }

    /**
     * 初始化广告SDK
     * @param activity 用于初始化的activity
     * @param listener 结果回调（可为null）
     */
    @Override
    public void initSdk(final Activity activity, final Yodo1AdInitializeCallback listener) {
        // Initialization is asynchronous, and success is reported only from inside the listener,
        // never when this method returns.
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                // An exception in this block is only logged. setInitialized(true) may then not
                // run, and the listener hears neither success nor failure.
                try {
                    YLog.d(TAG+"Initialize sdk successful, " + appLovinSdkConfiguration.getConsentDialogState().name());
                    // Kept so that every later reload and show call reapplies privacy using the
                    // same dialog state.
                    consentDialogState = appLovinSdkConfiguration.getConsentDialogState();
                    // Privacy flags are set before the adapter is marked initialized and before
                    // the listener is told of success.
                    updatePrivacyConsent(activity, consentDialogState);
                    setInitialized(true);
                    if (listener != null) {
                        listener.onInitializeSuccess(getAdvertCode());
                    }
                }
                catch (Exception e) {
                    YLog.d(TAG+"Initialize sdk failed error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 初始化视频广告
     * @param activity 用于初始化的activity
     * @param callback 结果回调（为null时不做任何处理）
     */
    @Override
    public void initVideoAd(Activity activity, final Yodo1AdInitializeCallback callback) {
        // With a null callback nothing happens, not even creation of the ad object, so the format
        // can only become usable through a call that passes a callback.
        if (callback == null) {
            return;
        }

        // Repeated calls succeed at once without reading the config again, so a unit id that
        // changes later in the config is not picked up.
        if (isVideoInitialized()) {
            callback.onInitializeSuccess(getAdvertCode());
            return;
        }

        //在广告平台初始化视频广告功能
        String videoUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, getAdvertCode(), KEY_UNIT_ID_REWARDED_VIDEO);
        // On a missing or empty id the failure reports codes 5 and 0. The flag stays false, so a
        // later call looks the id up again.
        if (TextUtils.isEmpty(videoUnitId)) {
            YLog.d(TAG+"Initialize rewarded video ad failure, videoUnitId is null");
            callback.onInitializeFailed(5, 0, "videoUnitId is null", getAdvertCode());
            return;
        }

        // The null check means the listener is attached once, even if the initialized flag is ever
        // cleared.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(videoUnitId, activity);
            rewardedAd.setListener(videoAdListener);
        }

        // No ad is loaded here. reloadVideoAdvert must run, and its load must finish, before
        // showVideoAdvert finds a ready ad.
        setVideoInitialized(true);
        YLog.d(TAG+"Initialize rewarded video ad successful, videoUnitId: " + videoUnitId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * 展示激励视频广告
     * @param activity 用于初始化的activity
     * @param callback 结果回调
     */
    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        // The callback is stored before the readiness check so the listener can report to it. If
        // no ad is ready, nothing is shown and this call sends no event.
        setVideoCallback(callback);
        YLog.d(TAG+"Showing rewarded video ad...");
        if (videoAdvertIsLoaded(activity)){
            rewardedAd.showAd();
        }
    }

    /**
     * 加载广告
     * @param activity 用于初始化的activity
     */
    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        // The video listener reports both load results and display failures to this reload
        // callback.
        setReloadVideoCallback(callback);
        YLog.d(TAG+"Loading rewarded video ad...");
        // Privacy is reapplied before every load, so changes to the privacy settings since init
        // apply to the next request.
        updatePrivacyConsent(activity, consentDialogState);
        // Before initVideoAd has created the ad object, this call only stores the callback and
        // sets privacy; no load happens and no callback fires.
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    /**
     * 广告是否ready
     * @param activity 用于初始化的activity
     */
    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // False before init and whenever the SDK has no loaded ad.
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * 初始化插屏广告
     * @param activity 用于初始化的activity
     * @param callback 结果回调（为null时不做任何处理）
     */
    @Override
    public void initInterstitialAd(Activity activity, final Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }

        if (isInterInitialized()) {
            callback.onInitializeSuccess(getAdvertCode());
            return;
        }

        // The same lookup and empty-id rule as the rewarded video path, but under the interstitial
        // ad type.
        String interUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, getAdvertCode(), KEY_UNIT_ID_INTERSTITIAL);
        if (TextUtils.isEmpty(interUnitId)) {
            YLog.d(TAG+"Initialize interstitial ad failure, interUnitId is null");
            callback.onInitializeFailed(5, 0, "interUnitId is null", getAdvertCode());
            return;
        }

        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(interUnitId, activity);
            interstitialAd.setListener(interstitialAdListener);
        }

        // As with video, init does not load; reloadInterstitialAdvert starts the first load.
        setInterInitialized(true);
        YLog.d(TAG+"Initialize interstitial ad successful, interUnitId: " + interUnitId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * 加载插屏广告
     * @see #getReloadInterCallback
     * @param activity 用于初始化的activity
     */
    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);
        YLog.d(TAG+"Loading interstitial ad...");
        // Privacy is reapplied before each load request.
        updatePrivacyConsent(activity, consentDialogState);
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    /**
     * 插屏广告是否ready
     * @param activity 用于初始化的activity
     */
    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * 显示广告
     * @param activity 用于初始化的activity
     */
    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        setInterstitialCallback(callback);
        YLog.d(TAG+"Showing interstitial ad...");
        // If no ad is ready, the callback is still stored but receives no event from this call.
        if (interstitialAdvertIsLoaded(activity)){
            interstitialAd.showAd();
        }
    }

    /**
     * 初始化Banner广告
     * @param activity 用于初始化的activity
     * @param callback 结果回调（为null时不做任何处理）
     */
    @Override
    public void initBannerAd(Activity activity, final Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }

        if (isBannerInitialized()) {
            callback.onInitializeSuccess(getAdvertCode());
            return;
        }

        // Unlike the other formats, an empty banner id is reported without a log line.
        String bannerUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, getAdvertCode(), KEY_UNIT_ID_BANNER);

        if (TextUtils.isEmpty(bannerUnitId)) {
            callback.onInitializeFailed(5, 0, "bannerUnitId is null", getAdvertCode());
            return;
        }
        // The banner starts loading as soon as it is created. hasLoadBanner turns true only once
        // bannerAdListener.onAdLoaded fires.
        if (bannerAdView == null) {
            bannerAdView = new MaxAdView(bannerUnitId, activity);
            bannerAdView.setListener(bannerAdListener);
            bannerAdView.loadAd();
        }

        setBannerInitialized(true);
        YLog.d(TAG+"Initialize banner ad successful, bannerUnitId: " + bannerUnitId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * 展示Banner广告
     * @param activity 用于初始化的activity
     */
    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        // Every show call replaces the stored banner callback, which later click and
        // display-failure events use.
        setBannerCallback(callback);
        YLog.d(TAG+"Showing banner ad...");

        // Privacy is reapplied here even though no load follows, so it covers the banner's later
        // automatic refreshes.
        updatePrivacyConsent(activity, consentDialogState);
        // If the banner has not loaded yet, it is not attached or shown and no event fires; the
        // caller has to call again once it has loaded.
        if (hasLoadBanner()) {
            // The view is attached to the layout only once. Later calls just update the layout
            // params, so a new alignment from setBannerAlign takes effect at the next showBanner.
            if (isAddBannerView == false){
                isAddBannerView = true;
                Yodo1BannerAlign.setYodo1BannerLayoutForSize(activity,bannerAdView, align);
            }
            bannerAdView.setLayoutParams(Yodo1BannerAlign.getLayoutParamsForSize(activity, align));
            bannerAdView.setVisibility(View.VISIBLE);
            // Auto refresh resumes here and is paired with stopAutoRefresh in hideBanner.
            bannerAdView.startAutoRefresh();
            // Event 4 is sent on every successful show call. The listener's onAdDisplayed only
            // logs, so this is the only place event 4 is sent for banners.
            callback.onEvent(4, getAdvertCode());
        }
    }

    /**
     * Banner是否已经就绪
     */
    @Override
    public boolean hasLoadBanner() {
        // Reads the base-class flag that the banner listener sets on load and clears on load
        // failure, so a failed refresh hides readiness until the next successful load.
        return isBannerLoaded();
    }

    /**
     * 隐藏Banner广告
     */
    @Override
    public void hideBanner(Activity activity) {
        YLog.d(TAG+"Hide banner ad...");
        // The view stays attached and isAddBannerView stays true, so the next showBanner just
        // makes it visible again and restarts refresh.
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.stopAutoRefresh();
        }
    }

    /**
     * 移除Banner广告（仅隐藏）
     */
    @Override
    public void removeBanner(Activity activity) {
        // Removing only hides; the view is never detached from the layout here.
        hideBanner(activity);
    }

    /**
     * Banner设置对齐方式
     */
    private int align = 34;
    /**
     * The stored alignment is read only by showBanner, so a banner that is already visible does
     * not move until showBanner runs again.
     */
    @Override
    public void setBannerAlign(Activity activity,int align) {
        this.align = align;
        YLog.d(TAG+"setBannerAlign, align:" + align);
    }

    /**
     * Sends load results to the reload callback and display, close and click events to the
     * interstitial callback.
     */
    private final MaxAdListener interstitialAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            YLog.d(TAG+"InterstitialAd onAdLoaded, " + getMaxAdString(ad));
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdLoadFailed(String s, int i) {
            YLog.d(TAG+"InterstitialAd onAdLoadFailed, s: " + s + ", i: " + i);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, i, s, getAdvertCode());
            }
            // Retries after 3000 ms whether or not a reload callback is set. Each failure
            // schedules another retry, so a unit that keeps failing is retried every 3 seconds and
            // reports onReloadFailed each time.
            new Handler().postDelayed(new Runnable() { //如果广告加载失败，需要重新加载
                @Override
                public void run() {
                    if (interstitialAd != null) {
                        interstitialAd.loadAd();
                    }
                }
            }, 3000);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            YLog.d(TAG+"InterstitialAd onAdDisplayed, " + getMaxAdString(ad));
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            YLog.d(TAG+"InterstitialAd onAdHidden, " + getMaxAdString(ad));
            if (getInterstitialCallback() != null) {
                // The close event goes out before the reload, so the caller hears of the close
                // before any result of the next load.
                getInterstitialCallback().onEvent(0, getAdvertCode());
            }
            // Reloading right after close prepares the next ad, and the reload callback, if still
            // set, gets the result.
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            YLog.d(TAG+"InterstitialAd onAdClicked, " + getMaxAdString(ad));
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int i) {
            // A display failure goes to the reload callback with an empty message rather than to
            // the interstitial callback, and a new load starts at once.
            YLog.d(TAG+"InterstitialAd onAdDisplayFailed, i: " + i + getMaxAdString(ad));
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, i, "", getAdvertCode());
            }
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    /**
     * Mirrors the interstitial listener, plus reward and video-start events for the video
     * callback.
     */
    private final MaxRewardedAdListener videoAdListener = new MaxRewardedAdListener() {
        @Override
        public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
            YLog.d(TAG+"RewardedAd onUserRewarded, user should receive the reward, " + getMaxAdString(ad));
            if (getVideoCallback() != null) {
                // Reward is event 5, separate from the close event 0 sent from onAdHidden.
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            YLog.d(TAG+"RewardedAd onAdLoaded, " + getMaxAdString(ad));
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdLoadFailed(String s, int i) {
            YLog.d(TAG+"RewardedAd onAdLoadFailed, s: " + s + ", i: " + i);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, i, s, getAdvertCode());
            }
            // Same 3000 ms retry as the interstitial listener, so repeated failures keep
            // rescheduling loads.
            new Handler().postDelayed(new Runnable() { //如果广告加载失败，需要重新加载
                @Override
                public void run() {
                    if (rewardedAd != null) {
                        rewardedAd.loadAd();
                    }
                }
            }, 3000);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            // Display is only logged. The show event 4 for rewarded ads comes from
            // onRewardedVideoStarted.
            YLog.d(TAG+"RewardedAd onAdDisplayed, " + getMaxAdString(ad));
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            YLog.d(TAG+"RewardedAd onAdHidden, " + getMaxAdString(ad));
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());
            }
            // Reloading after close prepares the next rewarded ad, and the reload callback
            // receives its result.
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            YLog.d(TAG+"RewardedAd onAdClicked, " + getMaxAdString(ad));
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int i) {
            YLog.d(TAG+"RewardedAd onAdDisplayFailed, i: " + i + ", " + getMaxAdString(ad));
            // As with interstitials, a display failure is reported through the reload callback
            // with an empty message before a new load.
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, i, "", getAdvertCode());
            }
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            YLog.d(TAG+"RewardedAd onRewardedVideoStarted, " + getMaxAdString(ad));
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            YLog.d(TAG+"RewardedAd onRewardedVideoCompleted, " + getMaxAdString(ad));
        }
    };

    /**
     * Tracks the loaded flag for hasLoadBanner and passes clicks and display failures to the
     * banner callback.
     */
    private final MaxAdViewAdListener bannerAdListener = new MaxAdViewAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            YLog.d(TAG+"BannerAd onAdLoaded, " + getMaxAdString(ad));
            // This runs on every successful load, including refreshes, so readiness follows the
            // latest load.
            setBannerLoaded(true);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, int errorCode) {
            YLog.d(TAG+"BannerAd onAdLoadFailed, adUnitId: " + adUnitId + ", errorCode: " + errorCode);
            // No reload is scheduled here, unlike the interstitial and rewarded listeners.
            setBannerLoaded(false);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            YLog.d(TAG+"BannerAd onAdDisplayed, " + getMaxAdString(ad));
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            YLog.d(TAG+"BannerAd onAdHidden, " + getMaxAdString(ad));
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            YLog.d(TAG+"BannerAd onAdClicked, " + getMaxAdString(ad));
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int errorCode) {
            YLog.d(TAG+"BannerAd onAdDisplayFailed, errorCode: " + errorCode + ", " + getMaxAdString(ad));
            if (getBannerCallback() != null) {
                // The numeric error code is passed on as a string.
                getBannerCallback().onAdError(6, "" + errorCode, getAdvertCode());
            }
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
            YLog.d(TAG+"BannerAd onAdExpanded, " + getMaxAdString(ad));

        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            YLog.d(TAG+"BannerAd onAdCollapsed, " + getMaxAdString(ad));

        }
    };

    /**
     * Once true, showBanner never attaches the view again, even after hideBanner or removeBanner.
     */
    boolean isAddBannerView = false;

    /**
     * Needs the privacy object from the base class; if it is null, only a log line is written. The
     * GDPR consent flag is set only when the state is APPLIES, so with a null or other state it
     * keeps its earlier value. The age-restricted and do-not-sell flags are always set whenever
     * privacy is present.
     */
    private void updatePrivacyConsent(Activity activity, ConsentDialogState consentDialogState) {
        Yodo1Privacy yodo1Privacy = getPrivacy();
        if (yodo1Privacy != null) {
            // The parameter hides the field of the same name; every caller here passes that field.
            if (consentDialogState == ConsentDialogState.APPLIES) {
                //GDPR同意状态仅在consentDialogState == ConsentDialogState.APPLIES时设置
                AppLovinPrivacySettings.setHasUserConsent(yodo1Privacy.isHasUserConsent(), activity);
                //用户是否同意其个人数据与第三方合作伙伴共享
                if (yodo1Privacy.isHasUserConsent()) {
                    YLog.d(TAG+"(GDPR) The user has consented");
                } else {
                    YLog.d(TAG+"(GDPR) The user has not consented");
                }
            }
            //如果是儿童应用，这个行参设置为true。
            AppLovinPrivacySettings.setIsAgeRestrictedUser(yodo1Privacy.isAgeRestrictedUser(), activity);
            if (yodo1Privacy.isAgeRestrictedUser()) {
                YLog.d(TAG+"(COPPA) The user is known to be in an age-restricted category (i.e., under the age of 16)");
            } else {
                YLog.d(TAG+"(COPPA) The user is not known to be in an age-restricted category (i.e., under the age of 16)");
            }
            //用户是否选择不出售其个人数据
            AppLovinPrivacySettings.setDoNotSell(yodo1Privacy.isDoNotSell(), activity);
            if (yodo1Privacy.isDoNotSell()) {
                YLog.d(TAG+"(CCPA) The user has opted out of the sale of their personal information");
            } else {
                YLog.d(TAG+"(CCPA) The user has not opted out of the sale of their personal information");
            }
        } else {
            YLog.d(TAG+"Privacy Settings was not obtained");
        }
    }

    /**
     * Calls getters on maxAd, so the ad must not be null. The result is a multi-line string used
     * only in logs.
     */
    private String getMaxAdString(MaxAd maxAd) {
        return "MaxAd{\n" + maxAd.getFormat() + "\n" + "UnitId{" + maxAd.getAdUnitId() + "}\n" + "NetworkName{" + maxAd.getNetworkName() + "}\n" + "}";
    }

    @Override
    public AdvertInfoData getAdvertInfoData() {
        // Describes this adapter: SDK and adapter versions, the three ad types it serves, and what
        // it needs.
        AdvertInfoData info = new AdvertInfoData();
        info.sdkVersion = getSdkVersion();
        info.adapterVersion = getAdapterVersion();
        info.adTypes = new Yodo1OnlineConfigAgent.AdvertType[]{Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd};
        // Lists the network permissions the adapter declares it needs.
        info.permissions = new String[]{Manifest.permission.INTERNET,Manifest.permission.ACCESS_NETWORK_STATE};
        // Lists the build dependency the adapter declares it needs.
        info.dependenciesArray = new String[]{"com.google.android.gms:play-services-base"};
        return info;
    }
}
