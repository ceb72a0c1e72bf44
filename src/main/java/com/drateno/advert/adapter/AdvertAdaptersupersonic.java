/*
 * Connects the framework's ad adapter contract to the IronSource SDK for rewarded video,
 * interstitial and banner ads. initSdk must succeed first. It reads the app id from online config,
 * initializes the SDK, pushes privacy consent and sets the initialized flag that the lifecycle
 * hooks check. The per-format init methods then register the three listener fields. Those
 * listeners turn SDK events into onEvent, onAdError and reload results on callbacks that the show
 * and reload methods store in the base class. Banner state (bannerLayout, isAddBannerView and the
 * loaded flag) is built in initBannerAd, updated by the banner listener and cleared in onDestroy.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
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
 * 激励视频+插屏+banner adapter
 */
public class AdvertAdaptersupersonic extends AdapterAdvertBase {
    /**
     * getAdvertCode returns this value, so it is attached to every callback this adapter fires. It
     * is also the channel key used when reading the app id from online config.
     */
    private static final String CHANNEL_CODE = "Supersonic";
    private static final String KEY_APP_ID = "ad_supersonic_app_id";
    private static final String TAG = "[AdvertAdaptersupersonic] ";

    private IronSourceBannerLayout bannerLayout;
    /**
     * Default alignment flags handed to Yodo1BannerAlign. setBannerAlign replaces this value, and
     * showBanner applies the current value on each call, so a change takes effect on the next
     * show.
     */
    private int align = 2 | 32;

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle calls are dropped until initSdk has set the initialized flag, so resume and
        // pause are not forwarded to an SDK that was never initialized.
        if (!isInitialized())
            return;
        IronSource.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!isInitialized())
            return;
        IronSource.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!isInitialized())
            return;
        // Destroys the banner and resets all banner flags. A later initBannerAd then passes its
        // isBannerInitialized check and builds a new layout, and showBanner will attach that new
        // layout again once it loads.
        IronSource.destroyBanner(bannerLayout);
        bannerLayout = null;
        isAddBannerView = false;
        setBannerLoaded(false);
        setBannerInitialized(false);
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    /**
     * SDK 初始化
     */
    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }

        // The app id is read under the video ad type first, and under the interstitial type only
        // if that is empty, so an entry under either type is enough.
        String appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd,
                CHANNEL_CODE, KEY_APP_ID);
        if(TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                    CHANNEL_CODE, KEY_APP_ID);
        }
        // With neither entry set, the failure callback gets code 5 and the initialized flag stays
        // false, which leaves the lifecycle hooks doing nothing.
        if (TextUtils.isEmpty(appId)) {
            YLog.i(TAG + "Initialize sdk failure, appId: " + appId);
            callback.onInitializeFailed(5,
                    0, "appId is null", getAdvertCode());
            return;
        }

        // Privacy settings are applied right after init and again on every reload and banner show,
        // so a change made through setPrivacy reaches the SDK the next time one of those runs.
        IronSource.init(activity, appId);
        IntegrationHelper.validateIntegration(activity);

        updatePrivacyConsent();

        // The flag is set only after the SDK init call, so onResume, onPause and onDestroy act
        // only after a successful initSdk.
        setInitialized(true);
        YLog.d(TAG + "Initialize sdk successful, appId: " + appId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * 激励视频广告
     */

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }

        // Only the listener is registered here and success is reported unconditionally. Video
        // readiness is reported later through onRewardedVideoAvailabilityChanged.
        IronSource.setRewardedVideoListener(rewardedVideoListener);

        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful");
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {

        // The callback is stored before the availability check so the listener can route open,
        // click, reward and close events to it. When no video is available, nothing is shown and
        // this method reports nothing itself.
        setVideoCallback(callback);

        YLog.d(TAG + "Showing rewarded video ad...");
        if (videoAdvertIsLoaded(activity)) {
            IronSource.showRewardedVideo();
        }


    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {

        // Stores the reload callback and refreshes consent. A reload completes later, when the
        // listener sees availability turn true.
        setReloadVideoCallback(callback);

        updatePrivacyConsent();
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return IronSource.isRewardedVideoAvailable();
    }

    /**
     * 插屏广告
     */
    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {

        if (callback == null) {
            return;
        }

        IronSource.setInterstitialListener(interstitialListener);

        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful");
        callback.onInitializeSuccess(getAdvertCode());

    }

    @Override
    public void showIntersititalAdvert(final Activity activity, Yodo1AdCallback callback) {

        setInterstitialCallback(callback);

        // The readiness check and showInterstitial run together in one task posted to the
        // activity's UI thread, so the activity must be non-null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isReady = interstitialAdvertIsLoaded(activity);
                YLog.d(TAG + "Showing interstitial ad...");
                if (isReady) {
                    IronSource.showInterstitial();
                }
            }
        });
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {

        setReloadInterCallback(callback);

        YLog.d(TAG + "Loading interstitial ad...");

        // Consent is refreshed before loadInterstitial so the request carries the current
        // settings.
        updatePrivacyConsent();

        // 如果没有加载，需要重新加载
        if (!interstitialAdvertIsLoaded(activity)) {
            IronSource.loadInterstitial();
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return IronSource.isInterstitialReady();
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        return "7.0.4.1";
    }

    @Override
    public String getSdkVersion() {
        return "7.0.4.1";
    }

    @Override
    public String getAdapterVersion() {
        return "7.0.4.1";
    }

    // 视频广告回调
    private final RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdClosed() {
            YLog.d(TAG + "onRewardedVideoAdClosed");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean b) {
            YLog.d(TAG + "onRewardedVideoAvailabilityChanged, available: " + b);
            // Only a change to available completes a pending reload. A change to unavailable is
            // logged but reported to no callback.
            if (getReloadVideoCallback() != null && b) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
            YLog.d(TAG + "onRewardedVideoAdStarted");
        }

        @Override
        public void onRewardedVideoAdEnded() {
            YLog.d(TAG + "onRewardedVideoAdEnded");
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError e) {
            YLog.d(TAG + "onRewardedVideoAdShowFailed, " + e.toString());

            // A show failure reaches both stored callbacks. The reload callback gets code 6 with
            // the SDK error code, and the show callback gets an ad error with code 4 and the SDK
            // message.
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, e.getErrorCode(), e.getErrorMessage(), getAdvertCode());
            }

            if (getVideoCallback() != null) {
                getVideoCallback().onAdError(4, e.getErrorMessage(), getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            YLog.d(TAG + "onRewardedVideoAdClicked");

            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            YLog.d(TAG + "onRewardedVideoAdOpened");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // The placement is only logged. The show callback receives event 5 with no reward
            // details.
            YLog.d(TAG + "onRewardedVideoAdRewarded, " + placement.toString());
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }
    };

    // 插屏回调
    private final InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            YLog.d(TAG + "onInterstitialAdReady");
            // A pending interstitial reload completes here, and ends in onInterstitialAdLoadFailed
            // when the load fails.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError e) {
            YLog.d(TAG + "onInterstitialAdLoadFailed, " + e.toString());
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, e.getErrorCode(), e.getErrorMessage(), getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdOpened() {
            YLog.d(TAG + "onInterstitialAdOpened");
        }

        @Override
        public void onInterstitialAdClosed() {
            YLog.d(TAG + "onInterstitialAdClosed");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            YLog.d(TAG + "onInterstitialAdShowSucceeded");
            // A successful show is reported with event 4, the same code the rewarded listener
            // sends on open.
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError e) {
            YLog.d(TAG + "onInterstitialAdShowFailed, " + e.toString());
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onAdError(4, e.getErrorMessage(), getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            YLog.d(TAG + "onInterstitialAdClicked");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(2, getAdvertCode());
            }
        }
    };

    /**
     * Banner 广告
     */
    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null) {
            return;
        }

        // Repeated init calls report success without creating a second layout. onDestroy clears
        // this flag so that a fresh layout gets built.
        if (isBannerInitialized()){
            callback.onInitializeSuccess(getAdvertCode());
            return;
        }


        // The layout is created, given its listener, marked initialized and then loaded, in that
        // order. The init callback fires as soon as loadBanner returns, before the listener has
        // reported any load result.
        bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
        bannerLayout.setBannerListener(bannerListener);

        setBannerInitialized(true);
        YLog.d(TAG + "Initialize banner ad successful");
        IronSource.loadBanner(bannerLayout);
        YLog.d(TAG + "Loading banner ad...");
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showBanner(final Activity activity, Yodo1AdCallback callback) {

        setBannerCallback(callback);

        YLog.d(TAG + "Showing banner ad...");

        updatePrivacyConsent();

        // Nothing happens, and no callback fires, until onBannerAdLoaded has set the loaded flag.
        // The root view is attached to the activity only once per layout via isAddBannerView.
        // Later calls just reapply the layout params for the current align and make the banner
        // visible. The callback must be non-null here because onEvent is called on it directly.
        if (hasLoadBanner()) {
            if (!isAddBannerView) {
                isAddBannerView = true;
                Yodo1BannerAlign.setYodo1BannerLayout(activity, bannerLayout.getRootView(), align);
            }

            bannerLayout.setLayoutParams(Yodo1BannerAlign.getLayoutParams(align));
            bannerLayout.setVisibility(View.VISIBLE);
            callback.onEvent(4, getAdvertCode());
        }
    }

    @Override
    public void removeBanner(Activity activity) {
        // Removing only hides the banner. The layout stays attached and loaded, so the next
        // showBanner reuses it without adding it again.
        hideBanner(activity);
    }

    @Override
    public void hideBanner(Activity activity) {

        YLog.d(TAG + "Hide banner ad...");

        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        // Only stored here. The new value is applied the next time showBanner runs.
        this.align = align;
        YLog.d(TAG + "setBannerAlign, align:" + align);
    }

    @Override
    public boolean hasLoadBanner() {
        return isBannerLoaded();
    }

    /**
     * Package-private flag that turns true once the banner root view has been added to the
     * activity. onDestroy resets it so a new layout is attached again.
     */
    boolean isAddBannerView = false;
    private final BannerListener bannerListener = new BannerListener() {

        @Override
        public void onBannerAdLoaded() {
            YLog.d(TAG + "BannerAd onBannerAdLoaded");
            // This flag is the gate that showBanner checks through hasLoadBanner.
            setBannerLoaded(true);
        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError e) {
            YLog.d(TAG + "BannerAd onBannerAdLoadFailed, " + e.toString());
            // A failed load clears the flag and notifies no callback, so showBanner does nothing
            // until a later load succeeds.
            setBannerLoaded(false);
        }

        @Override
        public void onBannerAdClicked() {
            YLog.d(TAG + "BannerAd onBannerAdClicked");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onBannerAdScreenPresented() {
            YLog.d(TAG + "BannerAd onBannerAdScreenPresented");

        }

        @Override
        public void onBannerAdScreenDismissed() {
            YLog.d(TAG + "BannerAd onBannerAdScreenDismissed");
            // Dismissal of the banner's full-screen view is reported as event 0, the same code the
            // other listeners send on close.
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onBannerAdLeftApplication() {
            YLog.d(TAG + "BannerAd onBannerAdLeftApplication");
        }
    };

    @Override
    public void setPrivacy(Yodo1Privacy privacy, Activity activity) {
        // The base class keeps the privacy object, and the SDK only receives it the next time
        // updatePrivacyConsent runs. privacy must be non-null because the log line reads it.
        super.setPrivacy(privacy, activity);

        YLog.d(TAG + "Set privacy, consent: " + privacy.isHasUserConsent());
    }

    /**
     * Reads the privacy object kept by the base class. It sends the consent flag, then the
     * do_not_sell metadata as the string "true" or "false". When no privacy object is set, nothing
     * is sent and the SDK keeps whatever it received before.
     */
    private void updatePrivacyConsent() {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            IronSource.setConsent(privacy.isHasUserConsent());

            if (privacy.isHasUserConsent()) {
                YLog.d(TAG + "(GDPR) The user has consented");
            } else {
                YLog.d(TAG + "(GDPR) The user has not consented");
            }

            IronSource.setMetaData("do_not_sell", Boolean.toString(privacy.isDoNotSell()));

            if (privacy.isDoNotSell()) {
                YLog.d(TAG + "(CCPA) The user has opted out of the sale of their personal information");
            } else {
                YLog.d(TAG + "(CCPA) The user has not opted out of the sale of their personal information");
            }
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    @Override
    public AdvertInfoData getAdvertInfoData() {
        // Builds the adapter description for the framework. The versions come from the getters
        // above, and the ad types, permissions and dependency are the fixed lists below.
        AdvertInfoData data = new AdvertInfoData();
        data.sdkVersion = getSdkVersion();
        data.adapterVersion = getAdapterVersion();
        data.adTypes = new Yodo1OnlineConfigAgent.AdvertType[]{Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd};
        data.permissions = new String[]{
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
        };
        data.dependenciesArray = new String[]{
                "com.google.android.gms:play-services-ads"
        };
        return data;
    }
}
