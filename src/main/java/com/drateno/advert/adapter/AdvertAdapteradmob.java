/*
 * Connects the Google Mobile Ads SDK to the AdapterAdvertBase framework and serves banner,
 * interstitial, rewarded video and app-open ads. doInit has to succeed first: it reads an app id
 * from online config and calls MobileAds.initialize. The banner, interstitial and video init
 * methods refuse to run until isInitialized() is true. Each format follows init, then reload, then
 * show (the banner loads during init). SDK listener objects set the loaded flags kept by the base
 * class and pass results to the reload and show callbacks stored just before each call. onDestroy
 * tears down the SDK objects and resets every flag so the next init rebuilds them.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.AdvertInfoData;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent.AdvertType;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One instance holds at most one banner view, one interstitial, one rewarded-video object and one
 * cached app-open ad. Every callback it sends is tagged with the CHANNEL_CODE that getAdvertCode
 * returns.
 */
public class AdvertAdapteradmob extends AdapterAdvertBase {
    private final static String TAG = "[AdvertAdapteradmob] ";

    private final static String CHANNEL_CODE = "AdMob";

    /**
     * These are config keys looked up through Yodo1OnlineConfigAgent for each ad type. doInit
     * tries the app-id keys in turn, and each format's init reads its unit-id key.
     */
    private final static String KEY_APP_ID_REWARDED_VIDEO = "ad_admob_video_appId";
    private final static String KEY_APP_ID_INTERSTITIAL = "ad_admob_interstitial_appId";
    private final static String KEY_APP_ID_BANNER = "ad_admob_banner_appId";
    private final static String KEY_APP_ID_APPOPENAD = "ad_admob_appopenad_appId";
    private final static String KEY_UNIT_ID_REWARDED_VIDEO = "ad_admob_video_unitId";
    /**
     * initInterstitialAd appends "1" to this key before the lookup, so the key actually read is
     * "ad_admob_interstitial_id1".
     */
    private final static String KEY_UNIT_ID_INTERSTITIAL = "ad_admob_interstitial_id";
    private final static String KEY_UNIT_ID_BANNER = "ad_admob_banner_unitId";
    private final static String KEY_UNIT_ID_APPOPENAD = "ad_admob_appopenad_unitId";
    /*声明一个横幅广告*/
    private AdView mBannerAdView;
    /**
     * Holds the value passed to Yodo1BannerAlign when the banner is attached. setBannerAlign
     * replaces it, and the new value takes effect only on the next showBanner.
     */
    private int align = 34;
    /*声明一个插播广告*/
    private InterstitialAd mInterstitialAd;
    /*声明一个视频广告*/
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by initVideoAd and read by every reloadVideoAdvert call, because the rewarded-video
     * loadAd takes the unit id per request rather than once at creation.
     */
    private String videoUnitId;
    /*声明一个开屏广告*/
    private AppOpenAd appOpenAd = null;
    /**
     * A new callback is built on every fetchAd and stored here. Each callback captures the
     * activity and Yodo1AdCallback of the call that created it.
     */
    private AppOpenAd.AppOpenAdLoadCallback openAdLoadCallback;
    private static boolean isAppOpenAdShowing = false; // Variable to check if the app open ad is showing or not
    /**
     * Stored in epoch milliseconds when an app-open ad finishes loading. isAdAvailable compares it
     * with the current time to decide whether the cached ad is still fresh.
     */
    private long appOpenAdloadTime = 0;

    @Override
    public void validateAdsAdapter(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Both objects can still be null if their init never ran or failed, so each one is checked
        // before being forwarded the lifecycle event.
        if (mBannerAdView != null) {
            mBannerAdView.resume();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mBannerAdView != null) {
            mBannerAdView.pause();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Clearing the listener before destroy stops late SDK events from touching callbacks that
        // belong to a finished activity.
        if (mBannerAdView != null) {
            mBannerAdView.setAdListener(null);
            mBannerAdView.destroy();
            mBannerAdView = null;
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
            mInterstitialAd = null;
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(activity);
            mRewardedVideoAd = null;
        }
        // Resetting both the initialized and loaded flags makes a later initBannerAd,
        // initInterstitialAd or initVideoAd build new objects instead of returning early with
        // stale state.
        setBannerInitialized(false);
        setInterInitialized(false);
        setVideoInitialized(false);
        setBannerLoaded(false);
        setInterLoaded(false);
        setVideoLoaded(false);
    }

    @Override
    public void onCreateApplication(Application app) {

    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        return "19.5.0";
    }

    @Override
    public String getSdkVersion() {
        return "19.5.0";
    }

    @Override
    public String getAdapterVersion() {
        return "19.6.0.0";
    }

    @Override
    public void initSdk(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        // A null callback ends the call silently, because doInit reports its outcome only through
        // that callback.
        if (initializeCallback == null) {
            return;
        }
        doInit(activity, initializeCallback);
    }

    private void doInit(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        if (activity == null || initializeCallback == null) {
            return;
        }
        // Repeat calls after a successful initialize report success again straight away without
        // re-initializing the SDK.
        if (isInitialized()) {
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }
        // The first non-empty app id wins, checked in the order banner, video, interstitial,
        // splash. For example, if only the interstitial key is configured, the first two lookups
        // come back empty and the third one supplies the value.
        String appId = Yodo1OnlineConfigAgent.getKeyConfigParam(AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_APP_ID_BANNER);
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APP_ID_REWARDED_VIDEO);
        }
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APP_ID_INTERSTITIAL);
        }
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_APP_ID_APPOPENAD);
        }

        // The app id is not passed to MobileAds.initialize. It only gates whether initialization
        // is attempted, and it is logged on success.
        if (TextUtils.isEmpty(appId)) {
            YLog.d(TAG + "Initialize sdk failure, appId is null.");
            initializeCallback.onInitializeFailed(5, 0, "appId is null", getAdvertCode());
            return;
        }
        final String finalAppId = appId;
        // Success is reported only from the SDK's asynchronous completion listener, so
        // isInitialized() stays false until that listener runs.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                // Every mediation adapter's status is logged, but the outcome does not depend on
                // any of them; setInitialized(true) follows regardless.
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    YLog.d(TAG, String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
                setInitialized(true);
                YLog.d(TAG + "Initialize sdk successful, appId: " + finalAppId);
                initializeCallback.onInitializeSuccess(getAdvertCode());
            }
        });
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Calls made before doInit has completed, or with a null activity or callback, return
        // without notifying anyone.
        if (!isInitialized() || activity == null || initializeCallback == null) {
            return;
        }
        if (isVideoInitialized()) {
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        videoUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_UNIT_ID_REWARDED_VIDEO);
        if (TextUtils.isEmpty(videoUnitId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoUnitId is null");
            initializeCallback.onInitializeFailed(5, 0, "videoUnitId is null", getAdvertCode());
            return;
        }

        // Creating the rewarded object does not start a load. reloadVideoAdvert must be called
        // afterwards before videoAdvertIsLoaded can turn true.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);/*实例化*/
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);/*设置广告监听器*/

        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, videoUnitId: " + videoUnitId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        // The callback is stored before the show because rewardedVideoAdListener reads it when the
        // open, reward, leave and close events arrive.
        setVideoCallback(callback);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (mRewardedVideoAd != null) {
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();/*展示视频广告*/
            }
        }
        // The loaded flag is cleared whether or not show() was reached, so videoAdvertIsLoaded
        // stays false until the next reload completes.
        setVideoLoaded(false);
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        // The reload callback is stored first. The result reaches it later through
        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad, not from this method.
        setReloadVideoCallback(reloadCallback);
        YLog.d(TAG + "Loading rewarded video ad...");
        /*加载视频广告*/
        if (mRewardedVideoAd != null) {
            // If initVideoAd never succeeded, mRewardedVideoAd is null and no load is made, so the
            // reload callback stored above is never called.
            mRewardedVideoAd.loadAd(videoUnitId, createAdRequest(activity, getPrivacy()));
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isVideoLoaded();
    }

    /**
     * This listener is created with the adapter instance and shared by every rewarded-video object
     * it creates. It forwards SDK events to whichever callbacks were stored most recently.
     */
    private final RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoAdLoaded");
            /*广告加载成功*/
            setVideoLoaded(true);
            // The reload callback is checked for null because a load can finish after the callback
            // has been replaced or was never set.
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoAdOpened");
            /*广告打开*/
            if (getVideoCallback() != null) {
                // The show callback receives event 4 on open, 5 on reward, 2 when the user leaves
                // the app and 0 on close. Started and completed events are only logged.
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoAdClosed");
            /*广告关闭*/
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            YLog.d(TAG + "RewardedVideoAd onRewarded");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoAdLeftApplication");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoAdFailedToLoad, error code: " + i);
            /*广告加载失败*/
            setVideoLoaded(false);
            if (getReloadVideoCallback() != null) {
                // The SDK's numeric error code is passed through as the second argument, with an
                // empty message, alongside the fixed first argument 6.
                getReloadVideoCallback().onReloadFailed(6, i, "", getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            YLog.d(TAG + "RewardedVideoAd onRewardedVideoCompleted");
        }
    };

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Like the video init, this returns without effect until doInit has completed.
        if (!isInitialized() || activity == null || initializeCallback == null) {
            return;
        }
        if (isInterInitialized()) {
            return;
        }
        String interUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_UNIT_ID_INTERSTITIAL + "1");
        if (TextUtils.isEmpty(interUnitId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interUnitId is null");
            initializeCallback.onInitializeFailed(5, 0, "interUnitId is null", getAdvertCode());
            return;
        }

        // The interstitial is created with its unit id and listener bound once. Later loads reuse
        // this object through reloadInterstitialAdvert.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(interUnitId);
        mInterstitialAd.setAdListener(adInterstitialListener);

        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, interUnitId: " + interUnitId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadInterCallback(reloadCallback);
        YLog.d(TAG + "Loading interstitial ad...");
        if (mInterstitialAd != null) {
            // A load is requested only when none is already loaded. The result comes through
            // adInterstitialListener, which sets the loaded flag and notifies the reload callback
            // stored above.
            if (!mInterstitialAd.isLoaded()) {
                mInterstitialAd.loadAd(createAdRequest(activity, getPrivacy()));
            }
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isInterLoaded();
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        // The loaded flag is cleared before the show is attempted, so interstitialAdvertIsLoaded
        // reports false from here on, even when isLoaded() was false and nothing was shown.
        setInterstitialCallback(callback);
        setInterLoaded(false);
        YLog.d(TAG + "Showing interstitial ad...");
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * This listener is shared across loads. It maps the SDK's loaded and failed events to the
     * reload callback, and open (4), leave (2) and close (0) to the interstitial show callback.
     */
    private final AdListener adInterstitialListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            YLog.d(TAG + "InterstitialAd onAdLoaded");
            setInterLoaded(true);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            YLog.d(TAG + "InterstitialAd onAdFailedToLoad, errorCode: " + errorCode);
            setInterLoaded(false);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, errorCode, "", getAdvertCode());
            }
        }

        @Override
        public void onAdOpened() {
            YLog.d(TAG + "InterstitialAd onAdOpened");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onAdLeftApplication() {
            YLog.d(TAG + "InterstitialAd onAdLeftApplication");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onAdClosed() {
            YLog.d(TAG + "InterstitialAd onAdClosed");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(0, getAdvertCode());
            }
        }
    };

    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (!isInitialized() || activity == null || initializeCallback == null) {
            return;
        }
        if (isBannerInitialized()) {
            return;
        }
        String bannerUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_UNIT_ID_BANNER);
        if (TextUtils.isEmpty(bannerUnitId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, bannerUnitId is null");
            initializeCallback.onInitializeFailed(5, 0, "bannerUnitId is null", getAdvertCode());
            return;
        }

        // An existing view is kept, so a second init after a partial reset does not create a
        // duplicate AdView. removeBanner and onDestroy null it, which allows a rebuild.
        if (mBannerAdView == null) {
            mBannerAdView = new AdView(activity);
            mBannerAdView.setAdUnitId(bannerUnitId);
            AdSize adSize = getAdSize(activity);
            mBannerAdView.setAdSize(adSize);
            mBannerAdView.setAdListener(adBannerListener);
            // Unlike the other formats, the banner starts loading during init. hasLoadBanner turns
            // true only when adBannerListener receives onAdLoaded.
            mBannerAdView.loadAd(createAdRequest(activity, getPrivacy()));
        }

        setBannerInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, bannerUnitId: " + bannerUnitId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * This converts the screen width from pixels to density-independent units for the adaptive
     * banner size. For example, 1080 px at density 2.625 gives (int) 411.43 = 411 dp, and the SDK
     * then picks the height for that width in the current orientation.
     */
    private AdSize getAdSize(Activity mActivity) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();

        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates toward zero, so the requested width never exceeds the physical screen
        // width.
        int adWidth = (int) (widthPixels / density);

        // Calculate the optimal ad height for the given width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        setBannerCallback(callback);
        YLog.d(TAG + "Showing banner ad...");
        // Nothing is attached and no event is sent until the banner has finished loading. Showing
        // before then only stores the callback.
        if (hasLoadBanner()) {
            YLog.d(TAG + "showBanner ");
            Yodo1BannerAlign.setYodo1BannerLayout(activity, mBannerAdView, align);
            // Event 4 is sent as soon as the view is attached, because adBannerListener has no
            // open-on-display event of its own to forward.
            callback.onEvent(4, getAdvertCode());
        }
    }

    @Override
    public void removeBanner(Activity activity) {
        // After removal the view is gone and isBannerInitialized() is false, so initBannerAd
        // rebuilds it.
        setBannerLoaded(false);
        setBannerInitialized(false);
        YLog.d(TAG + "Remove banner ad...");
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
            mBannerAdView = null;
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        YLog.d(TAG + "Hide banner ad...");
        if (mBannerAdView != null) {
            // The view is only detached from the layout and not destroyed, and the loaded flag is
            // left unchanged. A later showBanner can therefore re-attach the same banner without
            // loading it again.
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, mBannerAdView);
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;
        YLog.d(TAG + "setBannerAlign, align:" + align);
    }

    @Override
    public boolean hasLoadBanner() {
        return isBannerLoaded();
    }

    /**
     * Banner load results only update the loaded flag. Only leave (2) and close (0) reach the
     * banner callback, which showBanner stores.
     */
    private final AdListener adBannerListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            setBannerLoaded(true);
            YLog.d(TAG + "BannerAd onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            setBannerLoaded(false);
            YLog.d(TAG + "BannerAd onAdFailedToLoad, errorCode: " + errorCode);
        }

        @Override
        public void onAdOpened() {
            YLog.d(TAG + "BannerAd onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            YLog.d(TAG + "BannerAd onAdLeftApplication");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onAdClosed() {
            YLog.d(TAG + "BannerAd onAdClosed");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(0, getAdvertCode());
            }
        }
    };

    /**
     * A new request is built for every load from the current privacy settings. When the privacy
     * settings are null, the request still carries an empty extras bundle for AdMobAdapter.
     */
    private static AdRequest createAdRequest(Activity mActivity, Yodo1Privacy yodo1Privacy) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        Bundle extras = new Bundle();

        if (yodo1Privacy != null) {
            // The child-directed tag is always set from isAgeRestrictedUser. The logging branch
            // below only records which value was sent.
            adRequestBuilder.tagForChildDirectedTreatment(yodo1Privacy.isAgeRestrictedUser());
            if (yodo1Privacy.isAgeRestrictedUser()) {
                YLog.d(TAG + "(COPPA) The user is known to be in an age-restricted category (i.e., under the age of 16)");
            } else {
                YLog.d(TAG + "(COPPA) The user is not known to be in an age-restricted category (i.e., under the age of 16)");
            }

            // Request non-personalized ads when the user has not consented.
            if (!yodo1Privacy.isHasUserConsent()) {
                extras.putString("npa", "1");
                YLog.d(TAG + "(GDPR) The user has not consented");
            } else {
                YLog.d(TAG + "(GDPR) The user has consented");
            }

            // When do-not-sell is set, the flag goes both into this request's extras and into the
            // activity's private preferences as gad_rdp, so it is stored beyond this single
            // request.
            if (yodo1Privacy.isDoNotSell()) {
                extras.putInt("rdp", 1);
                SharedPreferences preferences =
                        mActivity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("gad_rdp", 1);
                editor.apply();
                YLog.d(TAG + "(CCPA) The user has opted out of the sale of their personal information");
            } else {
                YLog.d(TAG + "(CCPA) The user has not opted out of the sale of their personal information");
            }
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }

        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return adRequestBuilder.build();
    }

    /**
     * This registers a fixed list of device ids as test devices through
     * MobileAds.setRequestConfiguration, which applies to all requests that follow.
     */
    private static void setDeviceIDs(Context context) {
        // Add a test device to show Test Ads
        List<String> testDeviceIds = Arrays.asList("22931573AE2F1F49B96373FE0A746233", "BC6BEB514E18164EDA2CF9BB14A3074D", "77D6D21E515292BE9B87DF804A3CF09D", "47C373497339B301D2F7A2EB083D2B91");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    @Override
    public void showSplashAdvert(final Activity activity, final Yodo1AdCallback callback) {
        YLog.d(TAG, " call showSplashAdvert");
        // doInit is reused here, so the splash path works even if initSdk was never called. If the
        // SDK is already initialized, success comes back immediately.
        doInit(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String advertCode) {
                // The app-open unit id is read on each splash request. An empty value ends the
                // request with error 5 before anything is fetched or shown.
                String appOpenAdUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_UNIT_ID_APPOPENAD);
                if (TextUtils.isEmpty(appOpenAdUnitId)) {
                    YLog.d(TAG + "Initialize splash ad failure, appOpenAdUnitId is null");
                    callback.onAdError(5, "appOpenAdUnitId is null", AdvertAdapteradmob.this.getAdvertCode());
                    return;
                }
                showAdIfAvailable(activity, appOpenAdUnitId, callback);
            }

            @Override
            public void onInitializeFailed(int requestCode, int errorCode, String errorMessage, String adTypeCodes) {
                YLog.d(TAG + "Initialize openApp ad successful, failure because: onInitializeFailed");
                // The error code from initialization is replaced by 0, and the advert code from
                // the failure is forwarded as given.
                callback.onAdError(0, errorMessage, adTypeCodes);
            }
        });
    }

    private void showAdIfAvailable(final Activity activity, String unitId, final Yodo1AdCallback yodo1AdCallback) {
        YLog.d(TAG, "showAdIfAvailable()");
        // The cached ad is shown only when no app-open ad is currently on screen and it is still
        // fresh. Otherwise a fetch is attempted; if that fetch loads an ad, it shows the ad
        // itself.
        if (!isAppOpenAdShowing && isAdAvailable()) {
            YLog.d(TAG, "Will show AppOpenAd");
            showSplashAd(activity, yodo1AdCallback);
        } else {
            YLog.d(TAG + "Can not show AppOpenAd: isShowingAd=" + isAppOpenAdShowing + " isAdAvailable= " + isAdAvailable() + " will call fetchAd");
            // If an ad is already showing while the cached ad is still fresh, fetchAd returns at
            // once, so this call sends no event to the callback.
            fetchAd(activity, unitId, yodo1AdCallback);
        }
    }

    /**
     * Shows the loaded app open ad.
     */
    private void showSplashAd(final Activity activity, final Yodo1AdCallback yodo1AdCallback) {
        // Precondition: appOpenAd is non-null. Callers reach this only after isAdAvailable()
        // returned true or right after the load callback has stored the ad.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        YLog.d(TAG + "AppOpenAd onAdDismissedFullScreenContent");
                        // Set the reference to null so isAdAvailable() returns false.
                        AdvertAdapteradmob.this.appOpenAd = null;
                        // isAppOpenAdShowing is static, so the showing state is shared by every
                        // adapter instance and blocks overlapping app-open shows across them.
                        isAppOpenAdShowing = false;
                        yodo1AdCallback.onEvent(0, getAdvertCode());
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        YLog.d(TAG + "AppOpenAd onAdFailedToShowFullScreenContent onError: " + adError.getMessage());
                        // A failed show leaves appOpenAd in place and isAppOpenAdShowing
                        // unchanged, so a later request can try the same cached ad again while it
                        // is still fresh.
                        yodo1AdCallback.onAdError(4, adError.getMessage(), getAdvertCode());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        YLog.d(TAG + "AppOpenAd onAdShowedFullScreenContent");
                        isAppOpenAdShowing = true;
                        yodo1AdCallback.onEvent(4, getAdvertCode());
                    }
                };
        appOpenAd.show(activity, fullScreenContentCallback);
    }

    /**
     * Request an ad.
     */
    private void fetchAd(final Activity activity, String unitId, final Yodo1AdCallback yodo1AdCallback) {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            YLog.d(TAG, "fetchAd(): openappad is available, no need fetchAd again");
            return;
        }

        openAdLoadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        AdvertAdapteradmob.this.appOpenAd = ad;
                        // The timestamp is recorded before the show so that isAdAvailable treats
                        // this ad as fresh for the next four hours.
                        appOpenAdloadTime = (new Date()).getTime();
                        // A freshly loaded ad is shown immediately, and only after show() has been
                        // called is event 3 sent to the same callback.
                        showSplashAd(activity, yodo1AdCallback);
                        YLog.d(TAG + "fetchAd() onAppOpenAdLoaded");
                        yodo1AdCallback.onEvent(3, getAdvertCode());
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        YLog.d(TAG + "fetchAd() onAppOpenAdFailedToLoad");
                        yodo1AdCallback.onAdError(0, loadAdError.getMessage(), getAdvertCode());
                    }
                };
        AdRequest request = createAdRequest(activity, getPrivacy());

        YLog.d(TAG, "fetchAd(): call load AppOpenAd");
        // Loading uses the application context and always requests portrait orientation, whatever
        // the activity's current orientation.
        AppOpenAd.load(activity.getApplication(), unitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, openAdLoadCallback); // default portrait
    }

    /**
     * Check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // This is elapsed time in milliseconds since the last app-open load. For numHours = 4 the
        // limit is 3,600,000 × 4 = 14,400,000 ms, so an ad loaded 14,399,999 ms ago still counts
        // as fresh and one loaded exactly 14,400,000 ms ago does not.
        long dateDifference = (new Date()).getTime() - this.appOpenAdloadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Check if ad exists and can be shown.
     */
    private boolean isAdAvailable() {
        // The null check comes first, so with no cached ad the time check never runs.
        boolean isAdAvailable = appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        YLog.d(TAG, "isAdAvailable() = " + isAdAvailable + "  appOpenAd=" + appOpenAd);
        return isAdAvailable;
    }

    @Override
    public AdvertInfoData getAdvertInfoData() {
        AdvertInfoData advertInfoData = new AdvertInfoData();
        advertInfoData.sdkVersion = getSdkVersion();
        advertInfoData.adapterVersion = getAdapterVersion();
        // These are the four ad types this adapter handles, plus the permissions and the Gradle
        // dependency it reports for the host app.
        advertInfoData.adTypes = new AdvertType[]{
                AdvertType.Platform_BannerAd,
                AdvertType.Platform_SplashAd,
                AdvertType.Platform_InterstitialAd,
                AdvertType.Platform_VideoAd,
        };
        advertInfoData.permissions = new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};
        advertInfoData.dependenciesArray = new String[]{"com.google.android.gms:play-services-ads"};
        return advertInfoData;
    }
}
