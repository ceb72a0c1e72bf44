/*
 * Connects the Yandex Mobile Ads SDK to the shared advert base class for banner, interstitial and
 * rewarded video ads. Each init method reads a block ID from the online config under this channel,
 * then creates the matching SDK object and wires one of the three listener fields to it. The
 * listeners turn SDK events into the base class's loaded flags and into numbered events on the
 * callbacks stored by the reload and show methods. Banners start loading as soon as they are
 * initialized. Interstitial and video ads load only through the reload methods and are shown
 * later. One AdRequest is shared by every load.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;
import com.yandex.mobile.ads.MobileAds;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.AdvertInfoData;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

public class AdvertAdapteryandex extends AdapterAdvertBase {
    /**
     * Returned by getAdvertCode, so it goes out with every callback event. It is also the channel
     * name for every block ID lookup in the online config.
     */
    private static final String CHANNEL_CODE = "Yandex";
    /**
     * Online config keys, one per ad type. An empty value makes the matching init method report
     * failure with codes 5 and 0.
     */
    private static final String KEY_BLOCK_BANNER = "ad_yandex_banner_blockid";
    private static final String KEY_BLOCK_INTERSTITIAL = "ad_yandex_interstitial_blockid";
    private static final String KEY_BLOCK_VIDEO = "ad_yandex_video_blockid";

    private final static String TAG = "[AdvertAdapteryandex] ";

    /**
     * Used only by showBanner when it places the view. setBannerAlign replaces it.
     */
    private int align = 34;

    /**
     * Built once with no options and passed to every loadAd call for all three ad types.
     */
    private final AdRequest adRequest = AdRequest.builder().build();
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private RewardedAd videoAd;

    /**
     * Sets the banner loaded flag on load success and failure, but reports neither to a reload
     * callback. Only open and close go to the banner callback, which is null until showBanner
     * stores one, hence the null checks.
     */
    private final AdEventListener.SimpleAdEventListener bannerAdListener = new AdEventListener.SimpleAdEventListener() {
        @Override
        public void onAdLoaded() {
            YLog.d(TAG + "BannerAd onAdLoaded");
            setBannerLoaded(true);
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            YLog.d(TAG + "BannerAd onAdFailedToLoad, " + adRequestError.toString());
            setBannerLoaded(false);
        }

        @Override
        public void onAdClosed() {
            YLog.d(TAG + "BannerAd onAdClosed");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onAdLeftApplication() {
            YLog.d(TAG + "BannerAd onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            YLog.d(TAG + "BannerAd onAdOpened");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(2, getAdvertCode());
            }
        }
    };

    /**
     * A load result both sets the interstitial loaded flag and reaches the reload callback stored
     * by reloadInterstitialAdvert. A failure is reported with codes 6 and 0 plus the SDK error
     * text.
     */
    private final InterstitialEventListener interstitialAdListener = new InterstitialEventListener.SimpleInterstitialEventListener() {
        @Override
        public void onInterstitialLoaded() {
            YLog.d(TAG + "InterstitialAd onInterstitialLoaded");
            setInterLoaded(true);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onInterstitialFailedToLoad(AdRequestError adRequestError) {
            YLog.d(TAG + "InterstitialAd onInterstitialFailedToLoad, " + adRequestError.toString());
            setInterLoaded(false);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, 0, adRequestError.toString(), getAdvertCode());
            }
        }

        @Override
        public void onInterstitialShown() {
            YLog.d(TAG + "InterstitialAd onInterstitialShown");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onInterstitialDismissed() {
            YLog.d(TAG + "InterstitialAd onInterstitialDismissed");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(0, getAdvertCode());
            }
        }

        // Close here only logs. The close code 0 is sent from onInterstitialDismissed.
        @Override
        public void onAdClosed() {
            YLog.d(TAG + "InterstitialAd onAdClosed");
        }

        @Override
        public void onAdLeftApplication() {
            YLog.d(TAG + "InterstitialAd onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            YLog.d(TAG + "InterstitialAd onAdOpened");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(2, getAdvertCode());
            }
        }
    };

    /**
     * Follows the same pattern as the interstitial listener. onRewarded adds event 5 on the video
     * callback, and onAdClosed only logs because the dismiss handler sends event 0.
     */
    private final RewardedAdEventListener.SimpleRewardedAdEventListener videoAdListener = new RewardedAdEventListener.SimpleRewardedAdEventListener() {
        @Override
        public void onAdLoaded() {
            YLog.d(TAG + "VideoAd onAdLoaded");
            setVideoLoaded(true);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            YLog.d(TAG + "VideoAd onNoAd, " + adRequestError.toString());
            setVideoLoaded(false);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, 0, adRequestError.toString(), getAdvertCode());
            }
        }

        @Override
        public void onAdShown() {
            YLog.d(TAG + "VideoAd onAdShown");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onRewarded(Reward reward) {
            YLog.d(TAG + "VideoAd onRewarded");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onAdDismissed() {
            YLog.d(TAG + "VideoAd onAdDismissed");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onAdClosed() {
            YLog.d(TAG + "VideoAd onAdClosed");
        }

        @Override
        public void onAdLeftApplication() {
            YLog.d(TAG + "VideoAd onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            YLog.d(TAG + "VideoAd onAdOpened");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }
    };

    /**
     * Passes the stored consent flag to MobileAds. This runs from initSdk, showBanner and
     * reloadVideoAdvert, but not before interstitial loads. With no privacy object, MobileAds is
     * left unchanged and only a log line is written.
     */
    private void updatePrivacyConsent() {
        String value;
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            MobileAds.setUserConsent(privacy.isHasUserConsent());
            value = privacy.isHasUserConsent() ? "The user has consented" : "The user has not consented";
            value = "(GDPR) " + value;
        } else {
            value = "Privacy Settings was not obtained";
        }
        YLog.d(TAG + value);
    }

    @Override
    public String getAdapterVersion() {
        return "3.1.1.1";
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    /**
     * Builds a new object on each call, listing the three supported ad types and two network
     * permissions.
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
                "android.permission.ACCESS_NETWORK_STATE"
        };
        return advertInfoData;
    }

    /**
     * Both version getters return the same library version string from MobileAds.
     */
    @Override
    public String getSDKVesion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public String getSdkVersion() {
        return MobileAds.getLibraryVersion();
    }

    /**
     * Reads only the flag that bannerAdListener sets, so it stays false until the first banner
     * load finishes.
     */
    @Override
    public boolean hasLoadBanner() {
        return isBannerLoaded();
    }

    /**
     * Does nothing if initBannerAd never created the view. The view is taken out of the layout but
     * not destroyed, and the loaded flag is left set, so a later showBanner can add it back.
     */
    @Override
    public void hideBanner(Activity activity) {
        YLog.d(TAG + "Hide banner ad...");
        if (bannerAdView != null) {
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bannerAdView);
        }
    }

    /**
     * The callback must not be null, because it is called on both the failure and the success
     * path.
     */
    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback) {
        String bannerBlockId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_BLOCK_BANNER);
        if (TextUtils.isEmpty(bannerBlockId)) {
            YLog.d(TAG + "Initialize banner ad failure, bannerBlockId is null");
            callback.onInitializeFailed(5, 0, "bannerBlockId is null", getAdvertCode());
            return;
        }

        bannerAdView = new AdView(activity);
        bannerAdView.setBlockId(bannerBlockId);
        // Uses a fixed 320x50 size. The listener is attached before loadAd so the load result
        // reaches the banner flag.
        bannerAdView.setAdSize(AdSize.BANNER_320x50);
        bannerAdView.setAdEventListener(bannerAdListener);

        // Loading starts right away, and success is reported before the load finishes. Init
        // success therefore means the view exists, not that an ad is ready.
        bannerAdView.loadAd(adRequest);
        setBannerInitialized(true);

        YLog.d(TAG + "Initialize banner ad successful, bannerBlockId: " + bannerBlockId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // With a null callback the method returns before creating the ad, so the interstitial
        // initialized flag stays false.
        if (callback == null) {
            return;
        }

        String interstitialBlockId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_BLOCK_INTERSTITIAL);
        if (TextUtils.isEmpty(interstitialBlockId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialBlockId is null");
            callback.onInitializeFailed(5, 0, "interstitialBlockId is null", getAdvertCode());
            return;
        }

        // The ad is created and given its block ID and listener, but nothing is loaded here.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setBlockId(interstitialBlockId);
        interstitialAd.setInterstitialEventListener(interstitialAdListener);

        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, interstitialBlockId: " + interstitialBlockId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        // The base class runs first. A null callback then skips all SDK settings and leaves the
        // initialized flag unset.
        super.initSdk(activity, callback);
        if (callback == null) {
            return;
        }

        // Turns on the SDK's debug error indicator and logging unconditionally.
        MobileAds.enableDebugErrorIndicator(true);
        MobileAds.enableLogging(true);
        // Consent is applied here so it is in place for the banner load in initBannerAd and for
        // later loads.
        updatePrivacyConsent();

        setInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // A null callback returns before the lookup, leaving the video initialized flag false.
        if (callback == null) {
            return;
        }

        String videoBlockId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_BLOCK_VIDEO);
        if (TextUtils.isEmpty(videoBlockId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoBlockId is null");
            callback.onInitializeFailed(5, 0, "videoBlockId is null", getAdvertCode());
            return;
        }

        // The rewarded ad is created and wired but not loaded until reloadVideoAdvert.
        videoAd = new RewardedAd(activity);
        videoAd.setBlockId(videoBlockId);
        videoAd.setRewardedAdEventListener(videoAdListener);

        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, videoBlockId: " + videoBlockId);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isInterLoaded();
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onCreateApplication(Application app) {
    }

    /**
     * Only the banner view is destroyed here. The interstitial and video objects are not touched.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        // The callback is stored before loadAd so the listener's success or failure reaches it. If
        // initInterstitialAd never created the ad, nothing loads and the callback never fires.
        setReloadInterCallback(callback);
        YLog.d(TAG + "Showing interstitial ad...");
        if (interstitialAd != null) {
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);
        YLog.d(TAG + "Loading rewarded video ad...");
        // Consent is refreshed before each video load, unlike the interstitial reload.
        updatePrivacyConsent();
        if (videoAd != null) {
            videoAd.loadAd(adRequest);
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        // Only stored here. It takes effect on the next showBanner, and a banner already on screen
        // keeps its position.
        this.align = align;
        YLog.d(TAG + "setBannerAlign, align:" + align);
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        // The callback is stored even when nothing is shown, so later open and close events from
        // the banner listener still reach it.
        setBannerCallback(callback);
        YLog.d(TAG + "Showing banner ad...");
        updatePrivacyConsent();
        // If no banner has loaded yet, the method returns silently with no event. When one has
        // loaded, the view is added and event 4 is sent at once, so the callback must be non-null.
        if (hasLoadBanner()) {
            Yodo1BannerAlign.setYodo1BannerLayoutForSize(activity, bannerAdView, align);
            callback.onEvent(4, getAdvertCode());
        }
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        // Calls show without checking the loaded flag, then clears the flag at once. For example,
        // reloadInterstitialAdvert followed by onInterstitialLoaded makes
        // interstitialAdvertIsLoaded true; after this call it is false until the next successful
        // reload.
        setInterstitialCallback(callback);
        YLog.d(TAG + "Loading interstitial ad...");
        if (interstitialAd != null) {
            interstitialAd.show();
            setInterLoaded(false);
        }
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        // Works the same way as the interstitial show. The video loaded flag is cleared right
        // after show, so each shown video needs another reloadVideoAdvert before
        // videoAdvertIsLoaded returns true again.
        setVideoCallback(callback);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (videoAd != null) {
            videoAd.show();
            setVideoLoaded(false);
        }
    }

    /**
     * Reflects only the flag set by videoAdListener and cleared by showVideoAdvert.
     */
    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isVideoLoaded();
    }
}
