/*
 * Connects the InMobi SDK to the AdapterAdvertBase contract for banner, interstitial and
 * rewarded-video ads. initSdk reads the app ID from online config and starts InMobi with a consent
 * JSON. It marks the adapter initialized only inside the SDK's asynchronous completion listener.
 * Each ad-type init method parses a numeric placement ID, builds the InMobi object with one of the
 * listener fields, and reports success straight away. Loaded flags held in the base class are set
 * by those listeners and cleared when an ad is shown; reload and event callbacks stored by show
 * and reload methods receive the outcomes. The banner starts loading during its own init, while
 * interstitial and video ads load only when their reload method is called.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.AdvertInfoData;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Adapter for inmobi, including banner, interstitial, video
 */
public class AdvertAdapterinmobi extends AdapterAdvertBase {
    /**
     * Prefix for log messages; most calls concatenate it, while a few banner listener calls pass
     * it as a separate argument.
     */
    private static final String TAG = "[AdvertAdapterinmobi] ";

    /**
     * Advert channel name
     */
    private static final String CHANNEL_CODE = "Inmobi";

    /**
     * Config keys, each looked up together with CHANNEL_CODE and an ad type; the app ID key is
     * looked up under the interstitial ad type.
     */
    private static final String KEY_APP_ID = "ad_inmobi_app_id";
    private static final String KEY_PLACEMENT_ID_BANNER = "ad_inmobi_banner_placementid";
    private static final String KEY_PLACEMENT_ID_REWARDED_VIDEO = "ad_inmobi_video_placementid";
    private static final String KEY_PLACEMENT_ID_INTERSTITIAL = "ad_inmobi_inter_placementid";

    /**
     * Interstitial and rewarded video both use InMobiInterstitial, each wired to its own listener;
     * each is null until its init method succeeds, and show and reload skip it while null.
     */
    private InMobiInterstitial interstitialAd;
    private InMobiInterstitial videoAd;
    /**
     * Created and loaded in initBannerAd, attached by showBanner, detached by hideBanner and
     * destroyed in onDestroy.
     */
    private InMobiBanner bannerAdView;

    /**
     * Set the refresh interval for Banner ad. The default value is 15sec
     */
    private int refreshTime = 15;
    /**
     * Alignment handed to Yodo1BannerAlign when the banner is attached; setBannerAlign only stores
     * it, so a new value takes effect at the next showBanner.
     */
    private int align = 34;
    /**
     * Banner size in dp; setBannerLayoutParams converts it to pixels with toPixelUnits.
     */
    private static final int BANNER_WIDTH = 320;
    private static final int BANNER_HEIGHT = 50;


    /**
     * The channel code is passed with every init, reload and event callback, and is the channel
     * part of each config lookup.
     */
    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    /**
     * Read from the linked InMobi SDK at run time, not stored in the adapter.
     */
    @Override
    public String getSdkVersion() {
        String sdkVersion = InMobiSdk.getVersion();
        return sdkVersion;
    }

    @Override
    public String getAdapterVersion() {
        return "9.1.1.0";
    }

    /**
     * Builds fresh arrays on each call describing versions, the three served ad types, the Android
     * permissions and the dependency coordinates this adapter declares.
     */
    @Override
    public AdvertInfoData getAdvertInfoData() {
        AdvertInfoData advertInfoData = new AdvertInfoData();
        advertInfoData.sdkVersion = getSdkVersion();
        advertInfoData.adapterVersion = getAdapterVersion();
        advertInfoData.adTypes = new Yodo1OnlineConfigAgent.AdvertType[]{
                Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd
        };
        advertInfoData.permissions = new String[]{
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE",
        };
        advertInfoData.dependenciesArray = new String[]{
                "com.google.android.gms:play-services-ads-identifier",
                "com.google.android.gms:play-services-location",
                "com.android.support:customtabs",
                "com.squareup.picasso:picasso",
                "com.android.support:support-v4",
                "com.android.support:recyclerview-v7",
        };

        return advertInfoData;
    }

    @Override
    public void onCreateApplication(final Application application) {

    }

    @Override
    public void onCreate(final Activity activity) {

    }

    @Override
    public void onPause(final Activity activity) {
    }

    @Override
    public void onResume(final Activity activity) {
    }

    /**
     * Only the banner view is torn down here; the interstitial and video objects are not touched.
     */
    @Override
    public void onDestroy(final Activity activity) {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * Yodo1ConfigParam:KEY_APP_ID  ${inmobi_app_id}
     *
     * @param activity
     * @param initializeCallback
     */
    @Override
    public void initSdk(final Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // After the base call, the isInitialized check means a call made after a successful init
        // does nothing further here and does not call the callback again.
        super.initSdk(activity, initializeCallback);
        if (!isInitialized()) {
            // A null activity or callback returns silently; no failure is reported.
            if (activity == null || initializeCallback == null) {
                return;
            }
            String appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APP_ID);
            if (TextUtils.isEmpty(appId)) {
                appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APP_ID);
            }
            // A null or empty app ID fails with code 5 synchronously, before InMobi is called.
            if (TextUtils.isEmpty(appId)) {
                YLog.d(TAG + "Initialize sdk failure, appId is null");
                initializeCallback.onInitializeFailed(5, 0, "appId is null", getAdvertCode());
                return;
            }

            // appId may be reassigned above, so it is not effectively final; this copy lets the
            // anonymous listener capture it.
            final String finalAppId = appId;
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            // The consent JSON is built from current privacy settings at call time; the result
            // arrives later, so the initialized flag and success callback are set only inside the
            // listener.
            InMobiSdk.init(activity, appId, getConsentJson(),
                    new SdkInitializationListener() {
                        @Override
                        public void onInitializationComplete(Error error) {
                            // A non-null Error is a failure and its message is forwarded with code
                            // 5; setInitialized is not called on this path.
                            if (null != error) {
                                YLog.d(TAG + "Initialize sdk  failure, appId is null");
                                initializeCallback.onInitializeFailed(5, 0, error.getMessage(), getAdvertCode());
                            } else {
                                YLog.d(TAG + "Initialize sdk successful, appId: " + finalAppId);
                                // Consent is pushed again right after success, then the flag is
                                // set before the callback so a caller reacting to success sees
                                // isInitialized true.
                                updatePrivacyConsent();
                                setInitialized(true);
                                initializeCallback.onInitializeSuccess(getAdvertCode());
                            }
                        }
                    }
            );
        }
    }

    /**
     * Rebuilds consent from the current privacy settings and sends it to InMobi; it runs after
     * init, before each showBanner and before each video reload, so consent changes reach the SDK
     * without re-initializing.
     */
    private void updatePrivacyConsent() {
        InMobiSdk.updateGDPRConsent(getConsentJson());
    }

    /**
     * Unlike the interstitial and video init methods, this one starts a load itself, so
     * hasLoadBanner can turn true without any reload call.
     */
    @Override
    public void initBannerAd(final Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        String bannerPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_PLACEMENT_ID_BANNER);
        if (TextUtils.isEmpty(bannerPlacementId)) {
            YLog.d(TAG + "Initialize banner ad failure, bannerBlobannerPlacementIdckId is null");
            initializeCallback.onInitializeFailed(5, 0, "bannerPlacementId is null", getAdvertCode());
            return;
        }

        // -1 marks a failed parse: "12345" becomes 12345 and passes, while "abc" throws, keeps -1
        // and is rejected; a configured "-1" is rejected the same way.
        long placementId = -1;
        try {
            placementId = Long.parseLong(bannerPlacementId);
        } catch (Exception ignored) {
        }
        if (-1 == placementId) {
            YLog.d(TAG + "Initialize banner ad failure, placementId is invalid, " + placementId);
            initializeCallback.onInitializeFailed(5, 0, "placementId is invalid", getAdvertCode());
            return;
        }

        // The view is bound to the given activity; its loaded state changes only when
        // bannerAdListener reports a result.
        bannerAdView = new InMobiBanner(activity, placementId);
        // Set the refresh rate for banner ads.
        bannerAdView.setRefreshInterval(refreshTime);
        bannerAdView.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
        bannerAdView.setListener(bannerAdListener);
        // Additional request params (like setKeywords()) can be added here
        bannerAdView.load();
        // Success is reported once the load is requested, not when it finishes; load failure only
        // clears the loaded flag.
        setBannerInitialized(true);
        YLog.d(TAG + "Initialize banner ad successful, bannerPlacementId: " + bannerPlacementId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showBanner(final Activity activity, final Yodo1AdCallback callback) {
        // The callback is stored before the loaded check, so bannerAdListener click and display
        // events reach it even if nothing is attached yet.
        setBannerCallback(callback);
        YLog.d(TAG + "Showing banner ad...");

        updatePrivacyConsent();
        // Without a loaded banner nothing is attached and no event is sent by this call.
        if (hasLoadBanner()) {
            // Uses the align value most recently stored by setBannerAlign.
            Yodo1BannerAlign.setYodo1BannerLayoutForSize(activity, (bannerAdView), this.align);
            // Event 4 is sent here on attach; bannerAdListener.onAdDisplayed also sends event 4
            // when InMobi reports the display.
            callback.onEvent(4, getAdvertCode());
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;
        YLog.d(TAG + "setBannerAlign, align:" + align);
    }

    @Override
    public void hideBanner(final Activity activity) {
        YLog.d(TAG + "Hide banner ad...");
        // Makes hideBanner before banner init a no-op; the view is only detached, not destroyed,
        // so a later showBanner can attach it again.
        if (bannerAdView != null) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bannerAdView);
        }
    }

    @Override
    public boolean hasLoadBanner() {
        // True after bannerAdListener.onAdLoadSucceeded and false after onAdLoadFailed.
        return this.isBannerLoaded();
    }

    @Override
    public void initInterstitialAd(final Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // A null callback returns without creating the ad object.
        if (initializeCallback == null) {
            return;
        }
        String interstitialPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_PLACEMENT_ID_INTERSTITIAL);
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialPlacementId is null");
            initializeCallback.onInitializeFailed(5, 0, "interstitialPlacementId is null", getAdvertCode());
            return;
        }

        // Same parse rule as for the banner: non-numeric text leaves -1 and fails with code 5.
        long placementId = -1;
        try {
            placementId = Long.parseLong(interstitialPlacementId);
        } catch (Exception ignored) {
        }
        if (-1 == placementId) {
            YLog.d(TAG + "Initialize interstitial ad failure, placementId is invalid, " + placementId);
            initializeCallback.onInitializeFailed(5, 0, "placementId is invalid", getAdvertCode());
            return;
        }

        // Created but not loaded; reloadInterstitialAdvert has to run and succeed before the
        // loaded flag turns true.
        interstitialAd = new InMobiInterstitial(activity, placementId, interstitialAdListener);

        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, interstitialPlacementId: " + interstitialPlacementId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        // Stored first so interstitialAdListener can send click, display and dismiss events to it.
        setInterstitialCallback(callback);
        YLog.d(TAG + "Loading interstitial ad...");
        if (interstitialAd != null) {
            interstitialAd.show();
            // Clearing the flag right after show makes interstitialAdvertIsLoaded return false
            // until a later reload succeeds.
            setInterLoaded(false);
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return this.isInterLoaded();
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        // The reload callback must be stored before load, because interstitialAdListener reads it
        // when the asynchronous load result arrives.
        setReloadInterCallback(reloadCallback);
        YLog.d(TAG + "Showing interstitial ad...");
        if (interstitialAd != null) {
            interstitialAd.load();
        }
    }

    @Override
    public void initVideoAd(final Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // A null callback returns without creating the video object.
        if (initializeCallback == null) {
            return;
        }
        String videoPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_PLACEMENT_ID_REWARDED_VIDEO);
        if (TextUtils.isEmpty(videoPlacementId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoPlacementId is null");
            initializeCallback.onInitializeFailed(5, 0, "videoPlacementId is null", getAdvertCode());
            return;
        }

        // Same parse rule: text that is not a valid long leaves -1 and fails with code 5.
        long placementId = -1;
        try {
            placementId = Long.parseLong(videoPlacementId);
        } catch (Exception ignored) {
        }
        if (-1 == placementId) {
            YLog.d(TAG + "Initialize rewarded ad failure, placementId is invalid, " + placementId);
            initializeCallback.onInitializeFailed(5, 0, "placementId is invalid", getAdvertCode());
            return;
        }

        // Instantiate a InMobiInterstitial object for fetching video ad
        videoAd = new InMobiInterstitial(activity, placementId, videoAdListener);

        // Initialization here only means the object exists; reloadVideoAdvert must succeed before
        // videoAdvertIsLoaded returns true.
        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, videoPlacementId: " + videoPlacementId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        // Stored first so videoAdListener can forward click, display, dismiss and reward events.
        setVideoCallback(callback);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (videoAd != null) {
            videoAd.show();
            // Cleared on show so a shown video is not reported as ready again until another reload
            // succeeds.
            setVideoLoaded(false);
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return this.isVideoLoaded();
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        // Consent is refreshed before each video load; the interstitial reload does not do this.
        setReloadVideoCallback(reloadCallback);
        YLog.d(TAG + "Loading rewarded video ad...");
        updatePrivacyConsent();
        if (videoAd != null) {
            videoAd.load();
        }
    }

    /**
     * Listener fields are set when the adapter is constructed, before any init method can run, so
     * they exist when init passes them to InMobi; banner results only change the loaded flag, with
     * no reload callback.
     */
    private final BannerAdEventListener bannerAdListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner bannerAd, AdMetaInfo info) {
            // Called when a banner ad has been successfully loaded.
            /**
             * All Ad callbacks are reported on the UI thread.
             * Please do not execute any long running operations in any of these callbacks.
             **/
            YLog.d(TAG + "BannerAd onLoad; Creative ID for ad : " + info.getCreativeID());
            // Sets the flag hasLoadBanner reads, which lets showBanner attach the view.
            setBannerLoaded(true);
        }

        @Override
        public void onAdLoadFailed(InMobiBanner bannerAd, InMobiAdRequestStatus status) {
            YLog.d(TAG + "BannerAd LoadFailed, reason: " + status.getMessage());
            // Cleared on failure, so showBanner will not attach the view until a later load
            // succeeds.
            setBannerLoaded(false);
        }

        @Override
        public void onAdClicked(InMobiBanner bannerAd, Map<Object, Object> audit) {
            YLog.d(TAG + "BannerAd onClick");
            // The banner callback is null until showBanner has run, so events before that are only
            // logged.
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onAdDisplayed(InMobiBanner bannerAd) {
            // Called when ad is displayed
            YLog.d(TAG + "BannerAd onShow");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onAdDismissed(InMobiBanner bannerAd) {
            // Called when the ad is dismissed from the screen.
            YLog.d(TAG, "onAdDismissed");
        }

        @Override
        public void onUserLeftApplication(InMobiBanner bannerAd) {
            // Called when the user has left the app.
            YLog.d(TAG, "onUserLeftApplication");
        }

        @Override
        public void onRewardsUnlocked(InMobiBanner bannerAd, Map<Object, Object> rewards) {
            // Called when the user will be rewarded.
            YLog.d(TAG, "onRewardsUnlocked");
        }
    };

    /**
     * Load results update the loaded flag and notify the stored reload callback; user-facing
     * events go to the callback set by showIntersititalAdvert.
     */
    private final InterstitialAdEventListener interstitialAdListener = new InterstitialAdEventListener() {
        // You must implement these different callback functions for the events you want to listen for
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial interstitialAd, AdMetaInfo info) {
            // Called when an interstitial ad has been successfully loaded.
            /**
             * All Ad callbacks are reported on the UI thread.
             * Please do not execute any long running operations in any of these callbacks.
             **/
            YLog.d(TAG + "InterstitialAd onAdLoadSucceeded. Creative ID for ad : " + info.getCreativeID());
            // The flag is set before notifying, so a caller that checks interstitialAdvertIsLoaded
            // inside onReloadSuccess already sees true.
            setInterLoaded(true);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial interstitialAd, InMobiAdRequestStatus status) {
            YLog.d(TAG + "InterstitialAd onAdLoadFailed, reason: " + status.getMessage());
            // Load failures are reported with code 6 and the SDK's message.
            setInterLoaded(false);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, 0, status.getMessage(), getAdvertCode());
            }
        }

        @Override
        public void onAdClicked(InMobiInterstitial interstitialAd, Map<Object, Object> audit) {
            YLog.d(TAG + "InterstitialAd onClick");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(2, getAdvertCode());
            }
        }

        // A display failure is only logged; no callback is told, and the loaded flag was already
        // cleared by show.
        @Override
        public void onAdDisplayFailed(InMobiInterstitial interstitialAd) {
            // Called when ad fails to display
            YLog.d(TAG + "InterstitialAd onAdDisplayFailed");
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial interstitialAd, AdMetaInfo info) {
            // Called when ad is displayed
            YLog.d(TAG + "InterstitialAd onDisplay. Creative ID for ad : " + info.getCreativeID());
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial interstitialAd) {
            // Called when the ad is dismissed from the screen.
            YLog.d(TAG + "InterstitialAd onDismiss");
            if (getInterstitialCallback() != null) {
                // Dismissal is forwarded as event 0 to the interstitial callback.
                getInterstitialCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial interstitialAd) {
            // Called when the user has left the app.
            YLog.d(TAG + "InterstitialAd onUserWillLeaveApplication");
        }

        // Rewards on an interstitial are only logged; rewards are forwarded only by
        // videoAdListener.
        @Override
        public void onRewardsUnlocked(InMobiInterstitial interstitialAd, Map<Object, Object> rewards) {
            // Called when the user will be rewarded.
            YLog.d(TAG + "InterstitialAd onRewardsUnlocked");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdWillDisplay");
        }

        @Override
        public void onAdFetchSuccessful(InMobiInterstitial interstitialAd, AdMetaInfo info) {
            YLog.d(TAG + "InterstitialAd onAdFetchSuccessful");
        }
    };

    /**
     * Follows the same pattern as interstitialAdListener but uses the video flag and callbacks,
     * and also forwards rewards.
     */
    private final InterstitialAdEventListener videoAdListener = new InterstitialAdEventListener() {
        // You must implement these different callback functions for the events you want to listen for
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial interstitialAd, AdMetaInfo info) {
            // Called when a video ad has been successfully loaded.
            /**
             * All Ad callbacks are reported on the UI thread.
             * Please do not execute any long running operations in any of these callbacks.
             **/
            YLog.d(TAG + "VideoAd onAdLoadSucceeded. Creative ID for ad : " + info.getCreativeID());
            // Set before notifying so videoAdvertIsLoaded is already true inside onReloadSuccess.
            setVideoLoaded(true);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial interstitialAd, InMobiAdRequestStatus status) {
            YLog.d(TAG + "VideoAd onAdLoadFailed, reason: " + status.getMessage());
            setVideoLoaded(false);
            if (getReloadVideoCallback() != null) {
                // Failure uses code 6, the same code as interstitial load failures.
                getReloadVideoCallback().onReloadFailed(6, 0, status.getMessage(), getAdvertCode());
            }
        }

        @Override
        public void onAdClicked(InMobiInterstitial interstitialAd, Map<Object, Object> audit) {
            YLog.d(TAG + "VideoAd onAdClicked");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial interstitialAd, AdMetaInfo info) {
            // Called when video ad is displayed
            YLog.d(TAG + "VideoAd onDisplay. Creative ID for ad : " + info.getCreativeID());
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial interstitialAd) {
            // Called when the ad is dismissed from the screen.
            YLog.d(TAG + "VideoAd onAdDismissed");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial interstitialAd) {
            // Called when the user has left the app.
            YLog.d(TAG + "VideoAd onUserLeftApplication");
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial interstitialAd, Map<Object, Object> rewards) {
            // Called when the user will be rewarded.
            YLog.d(TAG + "VideoAd onRewarded");
            // A reward reaches the callback only through this event 5.
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial interstitialAd) {
            YLog.d(TAG + "VideoAd onAdWillDisplay");
        }

        @Override
        public void onAdFetchSuccessful(InMobiInterstitial interstitialAd, AdMetaInfo info) {
            YLog.d(TAG + "VideoAd onAdFetchSuccessful");
        }
    };

    /**
     * With privacy settings and consent given this yields
     * {"gdpr_consent_available":true,"gdpr":"1"}; with no privacy settings it returns an empty
     * object.
     */
    private JSONObject getConsentJson() {
        Yodo1Privacy privacy = getPrivacy();
        JSONObject consent = new JSONObject();
        if (privacy != null) {
            try {
                consent.put("gdpr_consent_available", privacy.isHasUserConsent());
                // Every user is reported as subject to GDPR ("gdpr" is "1"); the consent flag
                // tells whether the user has consented.
                consent.put("gdpr", "1");

                if (privacy.isHasUserConsent()) {
                    YLog.d(TAG + "(GDPR) The user has consented");
                } else {
                    YLog.d(TAG + "(GDPR) The user has not consented");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
        return consent;
    }

    /**
     * On a density 2.0 screen, 320x50 dp becomes 640x100 px, anchored bottom-center in a
     * RelativeLayout parent.
     */
    private void setBannerLayoutParams(Activity activity) {
        int pixel_w = toPixelUnits(activity, BANNER_WIDTH);
        int pixel_h = toPixelUnits(activity, BANNER_HEIGHT);

        RelativeLayout.LayoutParams loaderRlp = new RelativeLayout.LayoutParams(pixel_w, pixel_h);
        loaderRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loaderRlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerAdView.setLayoutParams(loaderRlp);
    }

    private int toPixelUnits(Activity activity, int dipUnit) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 50 dp at density 1.5 gives 75 px, and 320 dp at density
        // 2.75 gives 880 px.
        int valueInPixel = Math.round(dipUnit * density);
        return valueInPixel;
    }
}
