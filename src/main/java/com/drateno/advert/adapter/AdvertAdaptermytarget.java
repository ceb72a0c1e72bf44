/*
 * Adapts the MyTarget ad SDK to the AdapterAdvertBase contract, covering banner, interstitial and
 * rewarded-video placements. Each init method reads a numeric slot ID from the online config under
 * the MyTarget channel and builds the matching SDK object. It then reports success or failure to
 * the caller's initialization callback. Load and show requests go to those SDK objects. Three
 * listener fields receive the SDK's asynchronous results, update the base class's loaded flags and
 * forward events to the callbacks stored by the show and reload methods. Privacy consent is pushed
 * into the SDK at SDK init, before showing a banner and before loading a video.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.my.target.common.MyTargetPrivacy;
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

/**
 * Holds one banner view, one interstitial and one video object per instance. Each is null until
 * its init method succeeds with a valid slot ID.
 */
public class AdvertAdaptermytarget extends AdapterAdvertBase {

    /**
     * Online-config keys whose values must parse as an integer slot ID for the banner,
     * interstitial and video placements.
     */
    private static final String KEY_SLOT_BANNER = "ad_mytarget_slot_banner";
    private static final String KEY_SLOT_INTERSTITIAL = "ad_mytarget_slot_interstitial";
    private static final String KEY_SLOT_VIDEO = "ad_mytarget_slot_video";

    /**
     * Returned by getAdvertCode, so it is the channel name used for config lookups and is passed
     * to every callback this adapter fires.
     */
    private final static String CHANNEL_CODE = "MyTarget";
    /**
     * Created and loaded in initBannerAd. It is attached to or removed from the layout by
     * showBanner and hideBanner, and destroyed in onDestroy.
     */
    private MyTargetView mBannerAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * The video placement uses the same InterstitialAd class as the interstitial. It differs only
     * in its slot ID and in mVideoAdListener.
     */
    private InterstitialAd mVideoAd;
    private static final String TAG = "[AdvertAdaptermytarget] ";

    /**
     * Alignment handed to Yodo1BannerAlign when the banner is shown. setBannerAlign overwrites it,
     * and the new value takes effect only on the next showBanner call.
     */
    private int align = 34;

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getAdapterVersion() {
        return "5.11.8.0";
    }

    @Override
    public String getSdkVersion() {
        return "5.11.8";
    }

    /**
     * Declares the three ad types this adapter implements and the two network permissions it
     * needs, with the SDK and adapter versions from the two getters above.
     */
    @Override
    public AdvertInfoData getAdvertInfoData() {
        AdvertInfoData advertInfoData = new AdvertInfoData();
        advertInfoData.sdkVersion = getSdkVersion();
        advertInfoData.adapterVersion = getAdapterVersion();
        advertInfoData.adTypes = new AdvertType[]{
                AdvertType.Platform_BannerAd,
                AdvertType.Platform_InterstitialAd,
                AdvertType.Platform_VideoAd,
        };

        advertInfoData.permissions = new String[]{
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
        };
        return advertInfoData;
    }

    @Override
    public String getSDKVesion() {
        return "5.11.8";
    }

    /**
     * Reflects the flag that mBannerAdListener sets, so it stays false until the SDK's onLoad
     * callback arrives after initBannerAd.
     */
    @Override
    public boolean hasLoadBanner() {
        return isBannerLoaded();
    }

    /**
     * Detaches the banner view from the activity's layout without destroying it, so a later
     * showBanner can reattach the same view.
     */
    @Override
    public void hideBanner(Activity mActivity) {
        YLog.d("[AdvertAdaptermytarget] Hide banner ad...");
        if (mBannerAdView != null) {
            Yodo1BannerAlign.removeYodo1BannerLayout(mActivity, mBannerAdView);
        }
    }

    /**
     * Fails through the callback when the slot key is empty or not an integer. On success it
     * starts the first banner load at once, unlike the interstitial and video paths, which wait
     * for a reload call.
     */
    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback initCallback) {
        String bannerSlot = Yodo1OnlineConfigAgent.getKeyConfigParam(AdvertType.Platform_BannerAd, CHANNEL_CODE, KEY_SLOT_BANNER);
        if (TextUtils.isEmpty(bannerSlot)) {
            YLog.d(TAG + "Initialize banner ad failure, bannerSlot is null");
            initCallback.onInitializeFailed(5, 0, "bannerSlot is null", getAdvertCode());
            return;
        }

        // -1 marks a failed parse. For example, "abc" makes parseInt throw, the catch leaves -1,
        // and the check below reports "invalid". A configured value of "-1" is rejected the same
        // way.
        int bannerSlotId = -1;
        try {
            bannerSlotId = Integer.parseInt(bannerSlot);
        } catch (Exception ignore) {
        }

        if (bannerSlotId == -1) {
            YLog.d(TAG + "Initialize banner ad failure, bannerSlot is invalid, " + bannerSlot);
            initCallback.onInitializeFailed(5, 0, "bannerSlot is invalid", getAdvertCode());
            return;
        }

        // The listener is set before load() so the banner's onLoad or onNoAd result reaches
        // mBannerAdListener.
        mBannerAdView = new MyTargetView(activity);
        mBannerAdView.init(bannerSlotId);
        mBannerAdView.setListener(mBannerAdListener);
        mBannerAdView.load();

        // Marks the banner initialized as soon as loading starts. Whether an ad actually arrived
        // is tracked separately by setBannerLoaded in the listener.
        setBannerInitialized(true);
        YLog.d(TAG + "Initialize banner ad successful, bannerSlot: " + bannerSlot);
        initCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Returns silently when the callback is null. Otherwise it validates the slot exactly as the
     * banner path does and creates the interstitial without loading it.
     */
    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initCallback) {
        if (initCallback == null) {
            return;
        }

        String interstitialSlot = Yodo1OnlineConfigAgent.getKeyConfigParam(AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_SLOT_INTERSTITIAL);
        if (TextUtils.isEmpty(interstitialSlot)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialSlot is null");
            initCallback.onInitializeFailed(5, 0, "interstitialSlot is null", getAdvertCode());
            return;
        }

        int interstitialSlotId = -1;
        try {
            interstitialSlotId = Integer.parseInt(interstitialSlot);
        } catch (Exception ignore) {
        }

        if (interstitialSlotId == -1) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialSlot is invalid, " + interstitialSlot);
            initCallback.onInitializeFailed(5, 0, "interstitialSlot is invalid", getAdvertCode());
            return;
        }

        // No load happens here; the first ad is fetched only when reloadInterstitialAdvert is
        // called.
        mInterstitialAd = new InterstitialAd(interstitialSlotId, activity);
        mInterstitialAd.setListener(mInterstitialAdListener);

        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, interstitialSlot: " + interstitialSlot);
        initCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Only applies the privacy flags and marks the SDK initialized. There is no separate SDK start
     * call, and it always succeeds when a callback is supplied.
     */
    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback initCallback) {
        if (initCallback == null) {
            return;
        }
        updatePrivacyConsent();

        setInitialized(true);
        initCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Mirrors initInterstitialAd with the video slot key and listener, so both full-screen
     * placements follow the same init, reload and show cycle.
     */
    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initCallback) {
        if (initCallback == null) {
            return;
        }

        String videoSlot = Yodo1OnlineConfigAgent.getKeyConfigParam(AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_SLOT_VIDEO);
        if (TextUtils.isEmpty(videoSlot)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoSlot is null");
            initCallback.onInitializeFailed(5, 0, "videoSlot is null", getAdvertCode());
            return;
        }

        int videoSlotId = -1;
        try {
            videoSlotId = Integer.parseInt(videoSlot);
        } catch (Exception ignore) {
        }

        if (videoSlotId == -1) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoSlot is invalid, " + videoSlot);
            initCallback.onInitializeFailed(5, 0, "videoSlot is invalid", getAdvertCode());
            return;
        }

        mVideoAd = new InterstitialAd(videoSlotId, activity);
        mVideoAd.setListener(mVideoAdListener);

        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, videoSlot: " + videoSlot);
        initCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isInterLoaded();
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onCreateApplication(Application mApplication) {

    }

    /**
     * Releases only the banner view. The interstitial and video objects are not touched here.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    /**
     * Stores the reload callback before load() because the listener's onLoad and onNoAd read it
     * through getReloadInterCallback to report the outcome. If the interstitial was never
     * initialized, nothing loads and the callback is never called.
     */
    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadInterCallback(reloadCallback);

        YLog.d(TAG + "Showing interstitial ad...");
        if (mInterstitialAd != null) {
            mInterstitialAd.load();
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadVideoCallback(reloadCallback);

        YLog.d(TAG + "Loading rewarded video ad...");
        // Refreshes the consent flags before each video load, so a consent change made after
        // initSdk applies to the next video request.
        updatePrivacyConsent();
        if (mVideoAd != null) {
            mVideoAd.load();
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int aligin) {
        align = aligin;
        YLog.d(TAG + "setBannerAlign, align:" + align);
    }

    /**
     * Stores the callback first, so the listener's click and show events can reach it. The banner
     * is added to the layout only when an ad has loaded; otherwise the call just logs and stores
     * the callback.
     */
    @Override
    public void showBanner(Activity activity, Yodo1AdCallback adCallback) {
        setBannerCallback(adCallback);

        YLog.d(TAG + "Showing banner ad...");
        updatePrivacyConsent();
        // On success it sends event 4 directly, and the SDK's onShow may also send event 4 through
        // the stored banner callback.
        if (hasLoadBanner()) {
            Yodo1BannerAlign.setYodo1BannerLayoutForSize(activity, mBannerAdView, align);
            adCallback.onEvent(4, getAdvertCode());
        }
    }

    /**
     * Shows whatever the SDK holds, without checking interstitialAdvertIsLoaded first.
     */
    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback adCallback) {
        setInterstitialCallback(adCallback);

        YLog.d(TAG + "Loading interstitial ad...");
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
            // Clearing the flag right after show means interstitialAdvertIsLoaded returns false
            // until the next reload completes, so one loaded ad is reported ready only once.
            setInterLoaded(false);
        }
    }

    /**
     * Follows the same pattern as the interstitial show: it stores the callback, shows the ad and
     * clears the video loaded flag until the next reloadVideoAdvert succeeds.
     */
    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback adCallback) {
        setVideoCallback(adCallback);

        YLog.d(TAG + "Showing rewarded video ad...");
        if (mVideoAd != null) {
            mVideoAd.show();
            setVideoLoaded(false);
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isVideoLoaded();
    }

    // MyTarget GDPR and COPPA use
    private void updatePrivacyConsent() {
        // Reads the consent state from the base class each time it runs, so every call site pushes
        // the current values instead of ones cached at init.
        Yodo1Privacy privacy = getPrivacy();
        String viewLogMessage = "[AdvertAdaptermytarget] Privacy Settings was not obtained";
        if (privacy != null) {
            // Set GDPR (General Data Protection Regulation)
            MyTargetPrivacy.setUserConsent(privacy.isHasUserConsent());
            // Logs the GDPR result right away because viewLogMessage is overwritten by the COPPA
            // text below. The final log line then prints only the COPPA result, or the "not
            // obtained" text when privacy is null.
            viewLogMessage = privacy.isHasUserConsent() ? "[AdvertAdaptermytarget] (GDPR) The user has consented" : "[AdvertAdaptermytarget] (GDPR) The user has not consented";
            YLog.d(viewLogMessage);
            // Set COPPA (Children's Online Privacy Protection Act)
            MyTargetPrivacy.setUserAgeRestricted(privacy.isAgeRestrictedUser());
            viewLogMessage = privacy.isAgeRestrictedUser() ? "[AdvertAdaptermytarget] (COPPA) The user is known to be in an age-restricted category (i.e., under the age of 16)" : "[AdvertAdaptermytarget] (COPPA) The user is not known to be in an age-restricted category (i.e., under the age of 16)";
        }
        YLog.d(viewLogMessage);
    }

    /**
     * Final field initializers run when the adapter is constructed, so these listeners exist
     * before any init method can pass them to the SDK.
     */
    private final MyTargetView.MyTargetViewListener mBannerAdListener = new MyTargetView.MyTargetViewListener() {
        @Override
        public void onClick(MyTargetView banner) {
            YLog.d(TAG + "BannerAd onClick");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onLoad(MyTargetView banner) {
            YLog.d(TAG + "BannerAd onLoad");
            // This flag alone decides whether showBanner attaches the view. onNoAd clears it, so a
            // failed refresh hides nothing that is already shown but blocks later shows.
            setBannerLoaded(true);
        }

        @Override
        public void onNoAd(String reason, MyTargetView banner) {
            YLog.d(TAG + "BannerAd onNoAd, reason: " + reason);
            setBannerLoaded(false);
        }

        @Override
        public void onShow(MyTargetView banner) {
            YLog.d(TAG + "BannerAd onShow");
            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(4, getAdvertCode());
            }
        }
    };

    /**
     * Splits events between two callbacks. Click, dismiss and display go to the show callback,
     * while load and no-ad results go to the reload callback set by reloadInterstitialAdvert.
     */
    private final InterstitialAd.InterstitialAdListener mInterstitialAdListener = new InterstitialAd.InterstitialAdListener() {
        @Override
        public void onClick(InterstitialAd container) {
            YLog.d(TAG + "InterstitialAd onClick");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onDismiss(InterstitialAd container) {
            YLog.d(TAG + "InterstitialAd onDismiss");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onDisplay(InterstitialAd container) {
            YLog.d(TAG + "InterstitialAd onDisplay");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onLoad(InterstitialAd container) {
            YLog.d(TAG + "InterstitialAd onLoad");
            // The flag is set before onReloadSuccess runs, so a caller that checks
            // interstitialAdvertIsLoaded inside that callback sees true.
            setInterLoaded(true);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onNoAd(String reason, InterstitialAd container) {
            YLog.d(TAG + "InterstitialAd onNoAd, reason: " + reason);
            // The SDK's reason text is passed through unchanged as the failure message, with fixed
            // codes 6 and 0.
            setInterLoaded(false);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, 0, reason, getAdvertCode());
            }
        }

        // Video completion is only logged for the interstitial, unlike the video listener, which
        // forwards it.
        @Override
        public void onVideoCompleted(InterstitialAd container) {
            YLog.d(TAG + "InterstitialAd onVideoCompleted");
        }
    };

    /**
     * Same routing as the interstitial listener but through the video callback getters, so the two
     * placements never share callbacks or loaded flags.
     */
    private final InterstitialAd.InterstitialAdListener mVideoAdListener = new InterstitialAd.InterstitialAdListener() {
        @Override
        public void onClick(InterstitialAd container) {
            YLog.d(TAG + "VideoAd onClick");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onDismiss(InterstitialAd container) {
            YLog.d(TAG + "VideoAd onDismiss");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onDisplay(InterstitialAd container) {
            YLog.d(TAG + "VideoAd onDisplay");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onLoad(InterstitialAd container) {
            YLog.d(TAG + "VideoAd onLoad");
            setVideoLoaded(true);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onNoAd(String reason, InterstitialAd container) {
            YLog.d(TAG + "VideoAd onNoAd, reason: " + reason);
            setVideoLoaded(false);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, 0, reason, getAdvertCode());
            }
        }

        // The only place event 5 is sent. It fires only when the SDK reports the video finished,
        // so a video dismissed early yields event 0 without event 5.
        @Override
        public void onVideoCompleted(InterstitialAd container) {
            YLog.d(TAG + "VideoAd onVideoCompleted");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }
    };
}
