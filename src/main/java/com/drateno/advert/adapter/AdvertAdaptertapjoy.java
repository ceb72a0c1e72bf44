/*
 * Adapts the Tapjoy SDK to the AdapterAdvertBase interface for interstitial and rewarded-video
 * ads. initSdk reads an app key from online config and connects, while initInterstitialAd and
 * initVideoAd only read placement ids into static fields. The reload methods build a new
 * TJPlacement from those ids and request content, and the show methods display it on the UI thread
 * once it reports ready. Three listener objects turn Tapjoy placement and video events into calls
 * on the reload and ad callbacks held by the base class, which are looked up when each event
 * arrives. Privacy consent is pushed to TJPrivacyPolicy before connecting and before every content
 * request.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.AdvertInfoData;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.Hashtable;

public class AdvertAdaptertapjoy extends AdapterAdvertBase {
    /**
     * Prefix for every log line this adapter writes through YLog.
     */
    private static final String TAG = "[AdvertAdaptertapjoy] ";
    /**
     * Serves as the online-config channel name and is returned by getAdvertCode, so every callback
     * from this adapter reports this same code.
     */
    private static final String CHANNEL_CODE = "Tapjoy";
    private static final String KEY_APP_KEY = "ad_tapjoy_appkey";
    private static final String KEY_PLACEMENT_ID_REWARDED_VIDEO = "ad_tapjoy_placement_video";
    private static final String KEY_PLACEMENT_ID_INTERSTITIAL = "ad_tapjoy_placement_interstitial";
    /**
     * Static, so the id read by initVideoAd is shared by all instances; reloadVideoAdvert passes
     * it to Tapjoy.getPlacement.
     */
    private static String rewardedVideoPlacementId;
    /**
     * Written by initInterstitialAd and read by reloadInterstitialAdvert, with the same static
     * sharing as the video id.
     */
    private static String interstitialPlacementId;
    /**
     * Replaced by a fresh placement on every reloadVideoAdvert made while connected; until then it
     * is null, which makes videoAdvertIsLoaded return false.
     */
    private TJPlacement videoPlacement;
    /**
     * Same lifecycle as videoPlacement, driven by reloadInterstitialAdvert and read by the
     * interstitial show and isLoaded methods.
     */
    private TJPlacement interstitialPlacement;

    /**
     * Attached to each new video placement in reloadVideoAdvert. Load outcomes go to the
     * reload-video callback and display events go to the video callback, each fetched when the
     * event fires, so the most recently set callback receives it.
     */
    private final TJPlacementListener videoListener = new TJPlacementListener() {
        // Callback invoked when content successfully returns from Tapjoy Servers
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            // Only logs; the reload callback hears of a successful load from onContentReady
            // instead.
            YLog.d(TAG + "RewardedAd onRequestSuccess, placement: " + tjPlacement.getName());

        }

        // Callback invoked when content fails to successfully return from Tapjoy Servers
        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            YLog.d(TAG + "RewardedAd onRequestFailure, placement: " + tjPlacement.getName() + ", " + getNetworkError(tjError));
            // The null check lets load events arrive when no reload callback has been set;
            // otherwise code 6 is sent along with Tapjoy's own error code and message, unchanged.
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(
                        6,
                        tjError.code,
                        tjError.message, getAdvertCode());
            }
        }

        // Callback invoked when ad content is ready to be displayed
        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            YLog.d(TAG + "RewardedAd onContentReady, placement: " + tjPlacement.getName());
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        // Callback invoked when the Tapjoy SDK is about to show content for this placement
        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            YLog.d(TAG + "RewardedAd onContentShow, placement: " + tjPlacement.getName());
            // The video callback receives code 4 when display begins, 0 on dismiss, 2 on click and
            // 5 when the video listener reports completion, all tagged with the Tapjoy channel
            // code.
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        // Callback invoked when content has been dismissed
        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            YLog.d(TAG + "RewardedAd onContentDismiss, placement: " + tjPlacement.getName());
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());

            }
        }

        // Callback invoked when a purchase request is made from the Tapjoy SDK.
        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            YLog.d(TAG + "RewardedAd onPurchaseRequest");
        }

        // Callback invoked when a reward request is made from the Tapjoy SDK.
        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            // Only logs; no callback is notified here, unlike onVideoComplete, which sends code 5.
            YLog.d(TAG + "RewardedAd onRewardRequest, placement: " + tjPlacement.getName());
        }

        // Callback invoked when a placement is clicked
        @Override
        public void onClick(TJPlacement tjPlacement) {
            YLog.d(TAG + "RewardedAd onClick, placement: " + tjPlacement.getName());
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }
    };

    /**
     * Set on the video placement just before requestContent. Only onVideoComplete reaches the ad
     * callback; start and playback-error events are only logged.
     */
    private final TJPlacementVideoListener tjPlacementVideoListener = new TJPlacementVideoListener() {

        // Callback invoked when the video begins playing on the device
        @Override
        public void onVideoStart(TJPlacement tjPlacement) {
            YLog.d(TAG + "RewardedAd onVideoStart, placement: " + tjPlacement.getName());

        }

        // Callback invoked when an error occurred during video playback on the device
        @Override
        public void onVideoError(TJPlacement tjPlacement, String s) {
            YLog.d(TAG + "RewardedAd onVideoError, placement: " + tjPlacement.getName() + ", s: " + s);
        }

        // Callback invoked when the video has completed playback on the device
        @Override
        public void onVideoComplete(TJPlacement tjPlacement) {
            YLog.d(TAG + "RewardedAd onVideoComplete, placement: " + tjPlacement.getName());
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(5, getAdvertCode());
            }

        }
    };

    // //////////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////Interstitial Callback Start///////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////
    private final TJPlacementListener interstitialListener = new TJPlacementListener() {
        // Callback invoked when content successfully returns from Tapjoy Servers
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            // Mirrors the video listener but reports to the reload-interstitial and interstitial
            // callbacks; this method only logs, since readiness comes through onContentReady.
            YLog.d(TAG + "InterstitialAd onRequestSuccess, placement: " + tjPlacement.getName());
        }

        // Callback invoked when content fails to successfully return from Tapjoy Servers
        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            YLog.d(TAG + "InterstitialAd onRequestFailure, tjPlacement:" + tjPlacement.getName() + ", " + getNetworkError(tjError));
            // Sends failure to the reload-interstitial callback with code 6 plus Tapjoy's error
            // code and message, the same shape used for video load failures.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(
                        6,
                        tjError.code,
                        tjError.message, getAdvertCode());
            }
        }

        // Callback invoked when ad content is ready to be displayed
        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            YLog.d(TAG + "InterstitialAd onContentReady, placement: " + tjPlacement.getName());
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        // Callback invoked when the Tapjoy SDK is about to show content for this placement
        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            YLog.d(TAG + "InterstitialAd onContentShow, placement: " + tjPlacement.getName());
            if (getInterstitialCallback() != null) {
                // CHANNEL_CODE here and getAdvertCode() in onClick give the same string, so every
                // interstitial event carries one code.
                getInterstitialCallback().onEvent(4, CHANNEL_CODE);
            }
        }

        // Callback invoked when content has been dismissed
        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            YLog.d(TAG + "InterstitialAd onContentDismiss, placement: " + tjPlacement.getName());
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(0, CHANNEL_CODE);
            }
        }

        // Callback invoked when a purchase request is made from the Tapjoy SDK.
        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            YLog.d(TAG + "InterstitialAd onPurchaseRequest");
        }

        // Callback invoked when a reward request is made from the Tapjoy SDK.
        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            YLog.d(TAG + "InterstitialAd onRewardRequest, placement: " + tjPlacement.getName());
        }

        // Callback invoked when a placement is clicked
        @Override
        public void onClick(TJPlacement tjPlacement) {
            YLog.d(TAG + "InterstitialAd onClick, placement: " + tjPlacement.getName());
            if (getInterstitialCallback() != null) {
                getInterstitialCallback()
                        .onEvent(2, getAdvertCode());
            }
        }
    };
    // //////////////////////////////////////////////////////////////////////////////////////////
    // //////////////////////////// Interstitial Callback End ///////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public String getSDKVesion() {
        // Both version overrides return Tapjoy.getVersion(), so callers using either name see the
        // same value.
        return Tapjoy.getVersion();
    }

    @Override
    public String getSdkVersion() {
        return Tapjoy.getVersion();
    }

    /**
     * Left empty; Tapjoy is set up in initSdk instead.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onResume(Activity activity) {
        // Pairs Tapjoy.onActivityStart here with Tapjoy.onActivityStop in onPause, so each resume
        // of the host activity is matched by one stop.
        Tapjoy.onActivityStart(activity);

    }

    @Override
    public void onPause(Activity activity) {
        Tapjoy.onActivityStop(activity);

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Connects Tapjoy once an app key is found. On success it marks the adapter initialized and
     * reports through initializeCallback; a missing key reports code 5, and a failed connect
     * reports code 0.
     */
    @Override
    public void initSdk(
            final Activity activity,
            final Yodo1AdInitializeCallback initializeCallback) {
        // A null callback returns before any config is read, so no connect happens and no result
        // is reported.
        if (initializeCallback == null) {
            return;
        }

        // Reads the key from the video config first and falls back to the interstitial config when
        // that is empty, so an app that sets the key under only one ad type still connects.
        String appKey = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APP_KEY);
        if (TextUtils.isEmpty(appKey)) {
            appKey = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APP_KEY);
        }

            if (TextUtils.isEmpty(appKey)) {
                YLog.d(TAG + "Initialize sdk failure, appKey is null");
                initializeCallback.onInitializeFailed(5, 0, "appKey is null", getAdvertCode());
                return;
            }

            // The connect flag and the two debug switches below all turn SDK logging off before
            // connect runs.
            Hashtable<String, String> connectFlags = new Hashtable<>();
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
            //关闭Log日志
            Tapjoy.setDebugEnabled(false);
            TapjoyLog.setDebugEnabled(false);

            // Hands the activity to Tapjoy before connecting; connect itself receives the
            // application context.
            Tapjoy.setActivity(activity);

            //GDPR
            updatePrivacyConsent();
            // Consent values are set just above, so they are in place when connect is called. The
            // listener runs later, and only its success branch sets the initialized flag.
            Tapjoy.connect(activity.getApplicationContext(), appKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    YLog.d(TAG + "Initialize sdk successful, onConnectSuccess");
                    // Set only here, so a failed connect leaves the adapter uninitialized.
                    setInitialized(true);
                    initializeCallback.onInitializeSuccess(getAdvertCode());
                }

                @Override
                public void onConnectFailure() {
                    YLog.d(TAG + "Initialize sdk failure, onConnectFailure");
                    initializeCallback.onInitializeFailed(0, 0, "connect failure", getAdvertCode());
                }
            });
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // //////////////////////////// Interstitial Functions Start ////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void initInterstitialAd(
            final Activity activity,
            final Yodo1AdInitializeCallback initializeCallback) {
        // Makes no Tapjoy call and only stores the placement id from the interstitial config. An
        // empty id reports code 5 without setting the interstitial-initialized flag; a null
        // callback returns before the id is read.
        if (initializeCallback == null) {
            return;
        }

        interstitialPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_PLACEMENT_ID_INTERSTITIAL);
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialPlacementId is null");
            initializeCallback.onInitializeFailed(5, 0, "interstitialPlacementId is null", getAdvertCode());
            return;
        }
        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, interstitialPlacementId: " + interstitialPlacementId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Stores the callback first so the interstitial listener's show, dismiss and click events
     * reach it, then shows the ad on the UI thread only when content is ready. If it is not ready,
     * nothing is shown and no callback is called.
     */
    @Override
    public void showIntersititalAdvert(final Activity activity, Yodo1AdCallback callback) {
        setInterstitialCallback(callback);
        // The catch covers only posting the Runnable; the readiness check and showContent run
        // later on the UI thread, outside this try.
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (interstitialAdvertIsLoaded(activity)) {
                        YLog.d(TAG + "Showing interstitial ad...");
                        interstitialPlacement.showContent();
                    }

                }
            });

        } catch (Exception e) {
            callback.onAdError(2, "Exception", CHANNEL_CODE);
        }
    }

    /**
     * Each call builds a new placement from the stored id with the interstitial listener and
     * requests content, replacing any earlier placement. The outcome arrives later through
     * onContentReady or onRequestFailure.
     */
    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);
        try {

            updatePrivacyConsent();
            // When Tapjoy is not connected only a log line is written, so the reload callback
            // receives neither success nor failure for this call.
            if (Tapjoy.isConnected()) {
                YLog.d(TAG + "Loading interstitial ad...");
                interstitialPlacement = Tapjoy.getPlacement(interstitialPlacementId, interstitialListener);
                interstitialPlacement.requestContent();
            } else {
                YLog.d(TAG + "SDK must finish connecting before requesting content.");
            }
        } catch (Exception e) {
            // Exceptions are logged without telling the reload callback.
            YLog.d("Tapjoy SDK Exception .");
        }
    }

    // YES if interstitial is loaded, NO if not
    @Override
    public boolean interstitialAdvertIsLoaded(final Activity activity) {
        // True only when a placement exists and Tapjoy reports its content ready; it is false
        // before the first reload and while a request is still loading.
        return (null != interstitialPlacement && interstitialPlacement.isContentReady());
    }
    // //////////////////////////////////////////////////////////////////////////////////////////
    // //////////////////////////// Interstitial Functions End //////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////////////////
    // /////////////////////////////// Video Functions Start ////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void initVideoAd(
            final Activity activity,
            final Yodo1AdInitializeCallback initializeCallback) {
        // Like initInterstitialAd, this only stores the video placement id; an empty id reports
        // code 5 and leaves the video-initialized flag unset.
        if (initializeCallback == null) {
            return;
        }

        rewardedVideoPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_PLACEMENT_ID_REWARDED_VIDEO);
        if (TextUtils.isEmpty(rewardedVideoPlacementId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, rewardedVideoPlacementId is null");
            initializeCallback.onInitializeFailed(5, 0, "rewardedVideoPlacementId is null", getAdvertCode());
            return;
        }
        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, rewardedVideoPlacementId: " + rewardedVideoPlacementId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Stores the callback for the listeners' display events, then on the UI thread shows the video
     * only if videoAdvertIsLoaded is true when the Runnable runs. Posting here is not wrapped in a
     * try, unlike the interstitial path.
     */
    @Override
    public void showVideoAdvert(
            final Activity activity,
            Yodo1AdCallback callback) {
        setVideoCallback(callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoAdvertIsLoaded(activity)) {
                    YLog.d(TAG + "Showing rewarded video ad...");
                    videoPlacement.showContent();
                }
            }
        });
    }

    /**
     * Builds a new placement from rewardedVideoPlacementId on each call and attaches both
     * listeners before requestContent, so both are in place when the request starts.
     */
    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);
        try {
            updatePrivacyConsent();
            // As with interstitials, no reload callback fires when Tapjoy is not connected.
            if (Tapjoy.isConnected()) {
                YLog.d(TAG + "Loading rewarded video ad...");
                videoPlacement = Tapjoy.getPlacement(rewardedVideoPlacementId, videoListener);
                videoPlacement.setVideoListener(tjPlacementVideoListener);
                videoPlacement.requestContent();
            } else {
                YLog.d(TAG + "SDK must finish connecting before requesting content.");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    // YES if video is loaded, NO if not
    @Override
    public boolean videoAdvertIsLoaded(final Activity activity) {
        // Applies the same readiness rule as interstitialAdvertIsLoaded to the latest video
        // placement.
        return (null != videoPlacement) && videoPlacement.isContentReady();
    }
    // //////////////////////////////////////////////////////////////////////////////////////////
    // //////////////////////////////// Video Functions End /////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 隐私信息设置
     */
    private void updatePrivacyConsent() {
        // Called before connect and before each content request, so a later change to the privacy
        // object is sent with the next reload.
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            // GDPR
            if (privacy.isHasUserConsent()) {
                // Every user is reported as subject to GDPR, and the consent string follows the
                // single consent flag, so a consenting user is sent (true, "1") and any other user
                // is sent (true, "0").
                TJPrivacyPolicy.getInstance().setSubjectToGDPR(true);
                TJPrivacyPolicy.getInstance().setUserConsent("1");
                YLog.d(TAG + "(GDPR) The user has consented");
            } else {
                TJPrivacyPolicy.getInstance().setSubjectToGDPR(true);
                TJPrivacyPolicy.getInstance().setUserConsent("0");
                YLog.d(TAG + "(GDPR) The user has not consented");
            }

            // COPPA
            TJPrivacyPolicy.getInstance().setBelowConsentAge(privacy.isAgeRestrictedUser());
            // The age-restricted flag is passed straight through as below-consent-age; this branch
            // only chooses the log text.
            if (privacy.isAgeRestrictedUser()) {
                YLog.d(TAG + "(COPPA) The user is known to be in an age-restricted category (i.e., under the age of 16)");
            } else {
                YLog.d(TAG + "(COPPA) The user is not known to be in an age-restricted category (i.e., under the age of 16)");
            }

            // CCPA States: 1-Y-, 1-N-
            String uspPrivacy = privacy.isDoNotSell() ? "1-Y-" : "1-N-";
            // Follows the IAB US Privacy string layout: version 1, notice not specified, opt-out
            // of sale Y or N, and LSPA not specified. A do-not-sell user is therefore sent 1-Y-
            // and any other user 1-N-.
            TJPrivacyPolicy.getInstance().setUSPrivacy(uspPrivacy);
            YLog.d(TAG + "(CCPA) Privacy value: " + uspPrivacy);
        } else {
            // Without a privacy object, nothing is sent to TJPrivacyPolicy.
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    /**
     * Formats a TJError for the logs; for example, code 3 with message timeout gives errorCode:3,
     * errorMessage:timeout.
     */
    public String getNetworkError(TJError tjError) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("errorCode:");
        stringBuilder.append(tjError.code);
        stringBuilder.append(", errorMessage:");
        stringBuilder.append(tjError.message);

        return stringBuilder.toString();
    }

    @Override
    public AdvertInfoData getAdvertInfoData() {
        // Describes the adapter: the SDK and adapter versions, the two supported ad types, the
        // Android permissions it lists and one dependency coordinate.
        AdvertInfoData data = new AdvertInfoData();
        data.sdkVersion = getSdkVersion();
        data.adapterVersion = getAdapterVersion();
        data.adTypes = new Yodo1OnlineConfigAgent.AdvertType[]{
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd};
        data.permissions = new String[]{
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE",
        };
        data.dependenciesArray = new String[]{
                "com.google.android.gms:play-services-ads",
        };
        return data;
    }

    @Override
    public String getAdapterVersion() {
        // Fixed adapter version string reported through getAdvertInfoData.
        return "12.7.1.1";
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }
}
