/*
 * Connects the Audience Network SDK to the advert base class, serving one interstitial placement
 * and one rewarded video placement under the channel code "FaceBook". initSdk runs first. Each
 * init method then reads a placement ID from the online config and builds an ad plus a load config
 * bound to a listener made in the constructor. Reload methods start loads, and show methods run on
 * the UI thread, showing only an ad that is loaded and not invalidated. The listeners turn SDK
 * events into reload results and event codes on callbacks held by the base class, and onDestroy
 * frees both ads so the cycle can start again.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.AdvertInfoData;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

public class AdvertAdapterfacebook extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdapterfacebook] ";
    private static final String CHANNEL_CODE = "FaceBook";
    /**
     * Both keys are looked up under CHANNEL_CODE in the online config; an empty or missing value
     * makes the matching init method report failure with codes 5 and 0.
     */
    private static final String KEY_PLACEMENT_ID_INTERSTITIAL = "ad_facebook_sdk_key";
    private static final String KEY_PLACEMENT_ID_REWARDED_VIDEO = "ad_facebook_video_key";

    /**
     * Null until initInterstitialAd succeeds and again after onDestroy; each method that uses it
     * checks for null first.
     */
    private InterstitialAd interstitialAd;
    private InterstitialAdListener adInterListener;
    /**
     * Built once per init from interstitialAd and reused by every reload, so the listener is
     * attached at init and not per load.
     */
    private InterstitialAd.InterstitialLoadAdConfig  interstitialLoadAdConfig;

    private RewardedVideoAdListener adVideoListener;
    private RewardedVideoAd rewardedVideoAd = null;
    private RewardedVideoAd.RewardedVideoLoadAdConfig rewardedVideoLoadAdConfig;
    /**
     * Set when a video load starts and cleared by the listener's onError or onAdLoaded or by
     * onDestroy; it stops the delayed reload from starting a second load while one is pending.
     */
    private boolean rewardedVideoLoading = false;

    /**
     * Both listeners are created once here and read the callbacks through the getters at event
     * time, so whichever callback the last show or reload call stored is the one notified.
     */
    public AdvertAdapterfacebook() {

        adInterListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDismissed(Ad ad) {
                YLog.d(TAG + "onInterstitialDismissed");
                // Each listener method null-checks its callback because no show or reload call may
                // have stored one yet.
                if (getInterstitialCallback() != null) {
                    getInterstitialCallback().onEvent(0, getAdvertCode());
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed interstitial load goes only to the reload callback, with category 6
                // plus the SDK's own code and message; the show callback is not told.
                YLog.d(TAG + "InterstitialAd onError, " + getNetworkError(adError));
                if (getReloadInterCallback() != null) {
                    getReloadInterCallback().onReloadFailed(
                            6,
                            adError.getErrorCode(),
                            adError.getErrorMessage(),
                            getAdvertCode());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                YLog.d(TAG + "InterstitialAd onAdLoaded");
                if (getReloadInterCallback() != null) {
                    getReloadInterCallback().onReloadSuccess(getAdvertCode());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                YLog.d(TAG + "InterstitialAd onAdClicked");
                if (getInterstitialCallback() != null) {
                    getInterstitialCallback().onEvent(2, getAdvertCode());
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial impressions are only logged; this listener sends event 4 from
                // onInterstitialDisplayed, while the video listener sends event 4 from its
                // impression callback.
                YLog.d(TAG + "InterstitialAd onLoggingImpression");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                YLog.d(TAG + "onInterstitialDisplayed");
                if (getInterstitialCallback() != null) {
                    getInterstitialCallback().onEvent(4, getAdvertCode());
                }
            }
        };

        adVideoListener = new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoClosed() {
                YLog.d(TAG + "onRewardedVideoClosed");
                if (getVideoCallback() != null) {
                    getVideoCallback().onEvent(0, getAdvertCode());
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                YLog.d(TAG + "RewardedVideoAd onError, " + getNetworkError(adError));
                // Clearing the flag lets the next reloadVideoAdvert start a fresh load after a
                // failure.
                rewardedVideoLoading = false;
                if (getReloadVideoCallback() != null) {
                    getReloadVideoCallback().onReloadFailed(
                            6,
                            adError.getErrorCode(),
                            adError.getErrorMessage(),
                            getAdvertCode());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                YLog.d(TAG + "RewardedVideoAd onAdLoaded");
                // After success the flag is cleared, but a later delayed reload still skips
                // loading because videoAdvertIsLoaded is then true.
                rewardedVideoLoading = false;
                if (getReloadVideoCallback() != null) {
                    getReloadVideoCallback().onReloadSuccess(getAdvertCode());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                YLog.d(TAG + "RewardedVideoAd onAdClicked");
                if (getVideoCallback() != null) {
                    getVideoCallback().onEvent(2, getAdvertCode());
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                YLog.d(TAG + "VideoAd onLoggingImpression");
                if (getVideoCallback() != null) {
                    getVideoCallback().onEvent(4, getAdvertCode());
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                YLog.d(TAG + "onRewardedVideoCompleted");
                if (getVideoCallback() != null) {
                    getVideoCallback().onEvent(5, getAdvertCode());
                }
            }
        };
    }

    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {

        // Privacy is applied before the SDK is initialized so the first requests already carry the
        // age-restriction setting.
        updatePrivacyConsent();

        AudienceNetworkAds.initialize(activity);

        AdSettings.addTestDevice("1d6b2709-fca3-4d75-a47a-7d0179a21350");

        // The adapter is marked initialized and success is reported straight away, without waiting
        // for any init result from the SDK.
        setInitialized(true);

        YLog.d(TAG + "Initialize sdk successful");
        if (callback != null) {
            callback.onInitializeSuccess(getAdvertCode());
        }
    }

    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback adInitializeCallback) {
        // Without a callback the method returns silently and nothing is created, so the placement
        // stays uninitialized.
        if (adInitializeCallback == null) {
            return;
        }

        // A repeated init reports success again without creating a second ad.
        if (isInterInitialized()) {
            adInitializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        String placementID = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                CHANNEL_CODE,
                KEY_PLACEMENT_ID_INTERSTITIAL);

        if (TextUtils.isEmpty(placementID)) {
            YLog.d(TAG + "Initialize interstitial ad failure, placementId is null");
            adInitializeCallback.onInitializeFailed(
                    5,
                    0,
                    "placementId is null",
                    getAdvertCode());
            return;
        }

        interstitialAd = new InterstitialAd(activity, placementID);

        interstitialLoadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(adInterListener).build();

        // The flag is set only after the ad and its config exist, so while it is true both fields
        // are non-null until onDestroy clears them.
        setInterInitialized(true);

        YLog.d(TAG + "Initialize interstitial ad successful, placementId: " + placementID);
        adInitializeCallback.onInitializeSuccess(getAdvertCode());
    }

    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        // The callback is stored before posting, so listener events from this show reach it;
        // whether an ad is loaded is checked later on the UI thread, not at call time.
        setInterstitialCallback(callback);

        YLog.d(TAG + "Showing interstitial ad...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: after initInterstitialAd but before any load completes, isAdLoaded
                    // is false, so the callback gets code 3 and nothing is shown.
                    if (interstitialAdvertIsLoaded(activity)) {
                        interstitialAd.show();
                    } else if (callback != null) {
                        callback.onAdError(
                                3,
                                "The AD has not been cached successfully, try again later.",
                                getAdvertCode());
                    }
                } catch (Exception e) {
                    // Any exception from the check or from show() is reported as code 2 instead of
                    // escaping on the UI thread.
                    if (callback != null) {
                        callback.onAdError(2, "No cached ads", getAdvertCode());
                    }
                }
            }
        });
    }

    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // All three conditions must hold: an ad exists, a load has completed, and the SDK has not
        // invalidated the loaded ad.
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    /**
     * Loads at once with no in-progress flag, so each call sends a load to the SDK; before init,
     * interstitialAd is null, nothing loads and the reload callback is never called.
     */
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);

        YLog.d(TAG + "Loading interstitial ad...");
        // Privacy is refreshed before each load so a changed age-restriction setting applies to
        // the next request.
        updatePrivacyConsent();
        if (interstitialAd != null) {
            interstitialAd.loadAd(interstitialLoadAdConfig);
        }
    }

    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback adInitializeCallback) {
        if (adInitializeCallback == null) {
            return;
        }

        // Mirrors initInterstitialAd: a repeated init reports success, and an empty placement ID
        // reports failure with codes 5 and 0.
        if (isVideoInitialized()) {
            adInitializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        String placementID = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd,
                CHANNEL_CODE,
                KEY_PLACEMENT_ID_REWARDED_VIDEO);

        if (TextUtils.isEmpty(placementID)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, placementId is null");
            adInitializeCallback.onInitializeFailed(
                    5,
                    0,
                    "placementId is null",
                    getAdvertCode());
            return;
        }

        rewardedVideoAd = new RewardedVideoAd(activity, placementID);
        rewardedVideoLoadAdConfig = rewardedVideoAd.buildLoadAdConfig().withAdListener(adVideoListener).build();

        setVideoInitialized(true);

        YLog.d(TAG + "Initialize rewarded video ad successful, placementId: " + placementID);
        adInitializeCallback.onInitializeSuccess(getAdvertCode());
    }

    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        // Stores the callback first so close, click, impression and completion events from this
        // show reach it.
        setVideoCallback(callback);

        YLog.d(TAG + "Showing rewarded video ad...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no video is loaded, or one was invalidated, the callback gets code 3; no
                // exception handling wraps this check or the show.
                if (videoAdvertIsLoaded(activity)) {
                    rewardedVideoAd.show();
                } else if (callback != null) {
                    callback.onAdError(
                            3,
                            "The AD has not been cached successfully, try again later.",
                            getAdvertCode());
                }
            }
        });
    }

    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        // The callback is replaced at once, though the load itself is deferred by 1000 ms through
        // a Handler bound to the calling thread's Looper, so the caller must be on a thread that
        // has one, such as the main thread.
        setReloadVideoCallback(callback);

        YLog.d(TAG + "Loading rewarded video ad...");
        updatePrivacyConsent();
        // Load after a short delay, skipping it if an ad is already loaded or a load is in progress
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: two reload calls 200 ms apart each post a check; the first starts a
                // load and sets the flag, so the second skips, yet the second call's callback
                // already replaced the first and alone hears the result.
                if (rewardedVideoAd != null && !videoAdvertIsLoaded(activity) && !rewardedVideoLoading) {
                    rewardedVideoAd.loadAd(rewardedVideoLoadAdConfig);
                    rewardedVideoLoading = true;
                }
            }
        }, 1000);
    }

    public boolean videoAdvertIsLoaded(Activity activity) {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    /**
     * Called before SDK init and before every load; it forwards the age-restricted flag to
     * setMixedAudience, and with no privacy object it only logs, leaving the SDK's earlier setting
     * in place.
     */
    private void updatePrivacyConsent() {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            AdSettings.setMixedAudience(privacy.isAgeRestrictedUser());
            if (privacy.isAgeRestrictedUser()) {
                YLog.d(TAG +
                        "(COPPA) The user is known to be in an age-restricted category (i.e., under the age of 16)");
            } else {
                YLog.d(TAG +
                        "(COPPA) The user is not known to be in an age-restricted category (i.e., under the age of 16)");
            }
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    /**
     * The lifecycle hooks other than onDestroy are empty, so pausing or resuming neither frees nor
     * reloads ads.
     */
    public void onCreateApplication(Application application) {

    }

    public void onCreate(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    /**
     * Both ads are destroyed and set to null, so load and show calls afterwards find no ad. The
     * initialized flags are cleared, so a later init creates the ads again.
     */
    public void onDestroy(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        setInterInitialized(false);

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        setVideoInitialized(false);
        // Resetting the flag means a reload after a later init is not blocked by a load that was
        // pending when the ad was destroyed.
        rewardedVideoLoading = false;
    }

    /**
     * Builds the text both onError handlers log; for example, code 1001 with message "No fill"
     * gives "errorCode:1001, errorMessage:No fill".
     */
    public String getNetworkError(AdError adError) {
        return "errorCode:" + adError.getErrorCode()+ ", errorMessage:" + adError.getErrorMessage();
    }

    /**
     * A new object is built on each call, listing both ad types served, the two network
     * permissions and one dependency.
     */
    public AdvertInfoData getAdvertInfoData() {
        AdvertInfoData info = new AdvertInfoData();
        info.sdkVersion = getSdkVersion();
        info.adapterVersion = getAdapterVersion();
        info.adTypes = new Yodo1OnlineConfigAgent.AdvertType[] {
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd
        };
        info.permissions = new String[] {
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE"
        };
        info.dependenciesArray = new String[] {
                "com.android.support:support-annotations",
        };

        return info;
    }

    public String getAdapterVersion() {
        // The three version getters return the same literal, so a version change must update each
        // of them.
        return "6.2.0";
    }

    public String getAdvertCode() {
        // The channel code is also the advert code sent with every callback, so changing
        // CHANNEL_CODE changes both the callback tag and the config lookup key.
        return CHANNEL_CODE;
    }

    public String getSdkVersion() {
        return "6.2.0";
    }

    public String getSDKVesion() {
        return "6.2.0";
    }
}
