/*
 * Bridges the Vungle SDK to the Drateno adapter base so that interstitial and rewarded video ads
 * can be initialized, loaded, checked and shown. initSdk reads the app id from online config and
 * starts Vungle on the UI thread. The per-type init methods then store placement ids in static
 * fields. Reload and show calls pass those ids to Vungle with two shared callback objects, which
 * send SDK events back to the reload and show callbacks saved by the latest calls. Privacy consent
 * is pushed to Vungle before init and before every load.
 */
package com.drateno.advert.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.AdvertInfoData;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Adapter that connects the Vungle SDK to the Drateno ad interface for interstitial and rewarded
 * video ads. The app id and placement ids are static, so every instance shares the values set by
 * the most recent init call, and the callbacks below route events by comparing against them.
 */
public class AdvertAdaptervungle extends AdapterAdvertBase {
    /**
     * Online-config keys for the ids. The app id key is looked up under both the video and the
     * interstitial ad types.
     */
    private static final String KEY_APP_ID = "ad_vungle_app_id";
    private static final String KEY_PLACEMENT_ID_REWARDED_VIDEO = "ad_vungle_video_placementid";
    private static final String KEY_PLACEMENT_ID_INTERSTITIAL = "ad_vungle_inter_placementid";

    private static final String CHANNEL_CODE = "Vungle";
    private static final String TAG = "[AdvertAdaptervungle] ";
    /**
     * These stay null until the matching init method succeeds. They are static, so the callbacks,
     * the play and load calls and every adapter instance all see the values written last.
     */
    private static String appId;
    private static String interstitialPlacementId;
    private static String rewardedVideoPlacementId;

    /**
     * The lifecycle hooks do nothing; all work happens in the init, reload and show methods.
     */
    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * One instance is passed to every playAd call, and it routes each event by comparing the
     * placement id with the stored ids. The two checks are independent ifs, not else-if, so if
     * both configured ids were equal, both the interstitial and the video callback would get the
     * event. The null checks cover events that arrive before any show call has stored a callback.
     */
    private final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String s) {
            YLog.d(TAG + "PlayAdCallback onAdStart, placementId: " + s);
            // Start is forwarded as event code 4 to whichever show callback owns this placement.
            if (s.equals(interstitialPlacementId)) {
                if (getInterstitialCallback() != null) {
                    getInterstitialCallback().onEvent(4, getAdvertCode());
                }
            }
            if (s.equals(rewardedVideoPlacementId)) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onEvent(4, getAdvertCode());
                }
            }
        }

        // This overload forwards nothing, so close events reach the show callbacks only through
        // the single-argument onAdEnd below.
        @Override
        public void onAdEnd(String s, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        }

        @Override
        public void onAdEnd(String s) {
            YLog.d(TAG + "PlayAdCallback onAdEnd, placementId: " + s);
            // End is forwarded as event code 0.
            if (s.equals(interstitialPlacementId)) {
                if (getInterstitialCallback() != null) {
                    getInterstitialCallback().onEvent(0, getAdvertCode());
                }
            }
            if (s.equals(rewardedVideoPlacementId)) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onEvent(0, getAdvertCode());
                }
            }
        }

        @Override
        public void onAdClick(String s) {
            YLog.d(TAG + "PlayAdCallback onAdClick, placementId: " + s);
            // Click is forwarded as event code 2.
            if (s.equals(interstitialPlacementId)) {
                if (getInterstitialCallback() != null) {
                    getInterstitialCallback().onEvent(2, getAdvertCode());
                }
            }
            if (s.equals(rewardedVideoPlacementId)) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onEvent(2, getAdvertCode());
                }
            }
        }

        @Override
        public void onAdRewarded(String s) {
            YLog.d(TAG + "PlayAdCallback onAdRewarded, placementId: " + s);
            // Only the rewarded placement is checked here, so an interstitial never produces event
            // 5.
            if (s.equals(rewardedVideoPlacementId)) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onEvent(5, getAdvertCode());
                }
            }
        }

        @Override
        public void onAdLeftApplication(String s) {
            YLog.d(TAG + "PlayAdCallback onAdLeftApplication, placementId: " + s);
        }

        // A play error is logged and passed to the show callback, using the same error codes as
        // the show methods.
        @Override
        public void onError(String s, VungleException e) {
            YLog.d(TAG + "PlayAdCallback onError, placementId: " + s + ", " + e.getLocalizedMessage());
            if (s.equals(interstitialPlacementId)) {
                if (getInterstitialCallback() != null) {
                    // The "" + prefix turns a null localized message into the string "null"
                    // instead of passing null on.
                    getInterstitialCallback().onAdError(3, "" + e.getLocalizedMessage(), getAdvertCode());
                }
            }
            if (s.equals(rewardedVideoPlacementId)) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onAdError(2, "" + e.getLocalizedMessage(), getAdvertCode());
                }
            }
        }

        @Override
        public void onAdViewed(String s) {
            YLog.d(TAG + "PlayAdCallback onAdViewed, placementId: " + s);
        }
    };

    /**
     * Both reload methods share this callback. Results go to the reload callback stored by the
     * most recent reload call for the matching placement.
     */
    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String s) {
            YLog.d(TAG + "LoadAdCallback onAdLoad, placementId: " + s);
            if (getReloadInterCallback() != null && s.equals(interstitialPlacementId))
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            if (getReloadVideoCallback() != null && s.equals(rewardedVideoPlacementId))
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
        }

        @Override
        public void onError(String s, VungleException e) {
            YLog.d(TAG + "LoadAdCallback onError placementId: " + s + ", " + e.getLocalizedMessage());
            if (getReloadInterCallback() != null && s.equals(interstitialPlacementId))
                getReloadInterCallback().onReloadFailed(6, 0, "" + e.getLocalizedMessage(), getAdvertCode());
            if (getReloadVideoCallback() != null && s.equals(rewardedVideoPlacementId))
                getReloadVideoCallback().onReloadFailed(6, 0, "" + e.getLocalizedMessage(), getAdvertCode());
        }
    };

    @Override
    public void initSdk(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        // A null callback or an adapter already initialized returns silently with no callback.
        // Because the flag is set only on SDK success, a failed init can be retried by calling
        // again.
        if (initializeCallback == null || isInitialized()) return;

        // Example: if the video config holds an app id, the interstitial entry is never read. It
        // is read only when the video entry is null or "" as TextUtils.isEmpty judges it.
        appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APP_ID);
        }
        if (TextUtils.isEmpty(appId)) {
            YLog.d(TAG + "Initialize sdk failure, appId: " + appId);
            // A missing app id fails at once with code 5, and Vungle.init is never called.
            initializeCallback.onInitializeFailed(5, 0, "appId is null", getAdvertCode());
            return;
        }

        // The SDK work is posted to the UI thread, so initSdk returns before init finishes and the
        // result arrives later through InitCallback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Consent is set before Vungle.init so the SDK starts with the current privacy
                // state.
                updatePrivacyConsent();

                // The application context is passed, not the activity.
                Vungle.init(appId, activity.getApplicationContext(), new InitCallback() {
                    @Override
                    public void onSuccess() {
                        // This is the only place the flag becomes true, so isInitialized means the
                        // SDK reported success.
                        setInitialized(true);
                        YLog.d(TAG + "Initialize sdk successful, onSuccess");
                        initializeCallback.onInitializeSuccess(getAdvertCode());
                    }

                    @Override
                    public void onError(VungleException e) {
                        YLog.d(TAG + "init onError, " + e.getLocalizedMessage());
                        // An SDK init error is reported with codes 0 and 0.
                        initializeCallback.onInitializeFailed(0, 0, "init error: " + e.getLocalizedMessage(), getAdvertCode());
                    }

                    @Override
                    public void onAutoCacheAdAvailable(String s) {
                        YLog.d(TAG + "init onAutoCacheAdAvailable, s: " + s);
                    }
                });

            }
        });
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // This only reads config and does not need initSdk to have run. Success means the
        // placement id is configured, not that the SDK is ready.
        if (initializeCallback == null) return;

        interstitialPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_PLACEMENT_ID_INTERSTITIAL);
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialPlacementId is null");
            initializeCallback.onInitializeFailed(5, 0, "interstitialPlacementId is null", getAdvertCode());
        } else {
            setInterInitialized(true);
            YLog.d(TAG + "Initialize interstitial ad successful, interstitialPlacementId: " + interstitialPlacementId);
            initializeCallback.onInitializeSuccess(getAdvertCode());
        }
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        // The callback is stored before the cache check so that later play events reach it. On the
        // not-cached path it is called without a null check, so callers must pass one.
        setInterstitialCallback(callback);
        boolean isLoad = interstitialAdvertIsLoaded(activity);
        YLog.d(TAG + "Showing interstitial ad...");
        if (isLoad) {
            // With no AdConfig given, the SDK plays with its default settings.
            Vungle.playAd(interstitialPlacementId, null, playAdCallback);
        } else {
            callback.onAdError(3, "The AD has not been cached successfully, try again later.", getAdvertCode());
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        // Each call replaces the stored reload callback, so only the latest caller learns the load
        // result.
        setReloadInterCallback(callback);
        YLog.d(TAG + "Loading interstitial ad...");

        // Consent is refreshed before every load so that changes made after init take effect.
        updatePrivacyConsent();
        // This checks the SDK's own state, not the adapter flag. If the SDK is not ready, nothing
        // is loaded and the reload callback is not called.
        if (Vungle.isInitialized())
            Vungle.loadAd(interstitialPlacementId, loadAdCallback);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {

        // Vungle answers from its cache for this placement id, which is null until
        // initInterstitialAd has stored one.
        return Vungle.canPlayAd(interstitialPlacementId);
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) return;

        rewardedVideoPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_PLACEMENT_ID_REWARDED_VIDEO);
        if (TextUtils.isEmpty(rewardedVideoPlacementId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, rewardedVideoPlacementId is null");
            initializeCallback.onInitializeFailed(5, 0, "rewardedVideoPlacementId is null", getAdvertCode());
        } else {
            setVideoInitialized(true);
            YLog.d(TAG + "Initialize rewarded video ad successful, rewardedVideoPlacementId: " + rewardedVideoPlacementId);
            initializeCallback.onInitializeSuccess(getAdvertCode());
        }
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        setVideoCallback(callback);
        boolean isLoad = videoAdvertIsLoaded(activity);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (isLoad) {
            Vungle.playAd(rewardedVideoPlacementId, null, playAdCallback);
        } else {
            // The video not-cached error uses code 2 and the interstitial one uses 3, the same
            // codes as the play error path.
            callback.onAdError(2, "The AD has not been cached successfully, try again later.", getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);
        YLog.d(TAG + "Loading rewarded video ad...");

        updatePrivacyConsent();
        if (Vungle.isInitialized())
            Vungle.loadAd(rewardedVideoPlacementId, loadAdCallback);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return Vungle.canPlayAd(rewardedVideoPlacementId);
    }

    /**
     * This pushes the Drateno privacy state to Vungle. With no privacy object set, nothing is sent
     * and the SDK keeps its own defaults.
     */
    private void updatePrivacyConsent() {
        Yodo1Privacy yodo1Privacy = getPrivacy();
        if (yodo1Privacy == null) {
            YLog.d(TAG + "Privacy Settings was not obtained");
            return;
        }

        // GDPR maps directly: consent true sends OPTED_IN, false sends OPTED_OUT.
        Vungle.updateConsentStatus(yodo1Privacy.isHasUserConsent() ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "");
        if (yodo1Privacy.isHasUserConsent()) {
            YLog.d(TAG + "(GDPR) The user has consented");
        } else {
            YLog.d(TAG + "(GDPR) The user has not consented");
        }

        // CCPA is inverted: doNotSell true sends OPTED_OUT, and false sends OPTED_IN.
        Vungle.updateCCPAStatus(yodo1Privacy.isDoNotSell() ? Vungle.Consent.OPTED_OUT : Vungle.Consent.OPTED_IN);
        if (yodo1Privacy.isDoNotSell()) {
            YLog.d(TAG + "(CCPA) The user has opted out of the sale of their personal information");
        } else {
            YLog.d(TAG + "(CCPA) The user has not opted out of the sale of their personal information");
        }
    }

    @Override
    public AdvertInfoData getAdvertInfoData() {
        // A new object is built on each call and filled with fixed values apart from the version
        // getters.
        AdvertInfoData dataInfo = new AdvertInfoData();
        dataInfo.sdkVersion = getSdkVersion();
        dataInfo.adapterVersion = getAdapterVersion();
        // adTypes
        dataInfo.adTypes = new Yodo1OnlineConfigAgent.AdvertType[]{Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd};
        // AndroidManifest
        dataInfo.permissions = new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 外链信息
        dataInfo.dependenciesArray = new String[]{"androidx.core:core",
                "androidx.localbroadcastmanager:localbroadcastmanager",
                "com.google.android.gms:play-services-basement",
                "com.google.android.gms:play-services-ads-identifier",};
        return dataInfo;
    }

    @Override
    public String getAdapterVersion() {
        return "6.8.1";
    }

    @Override
    public String getAdvertCode() {
        // The channel code doubles as the advert code in every callback, so receivers see "Vungle"
        // as the source.
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        return "6.8.1";
    }

    @Override
    public String getSdkVersion() {
        return "6.8.1";
    }
}
