/*
 * Bridges the Mintegral ad SDK into the advert adapter framework for two formats: interstitial
 * video and rewarded video. onCreate reads app credentials from the online configuration and
 * initialises the SDK, then builds one handler for each format whose unit id is configured.
 * Callers then ask for a reload, which stores a reload callback and starts a load, and later for a
 * show, which stores an ad callback and plays the ad only if the handler reports ready. Each
 * handler's SDK listener passes load results to the stored reload callback, and show, close, click
 * and completion to the stored ad callback. Those four callback fields are the state shared
 * between the public methods and the listeners.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;

import java.util.Map;

public class AdvertAdaptermintegral extends AdapterAdvertBase {

    /**
     * Returned by getAdvertCode and passed to every callback, it also selects this adapter's
     * entries in each online configuration lookup.
     */
    public static final String CHANNEL_CODE = "mintegral";
    public static final String KEY_MINTEGRAL_APP_ID = "ad_mintegral_appid";
    public static final String KEY_MINTEGRAL_APP_KEY = "ad_mintegral_appkey";
    public static final String KEY_MINTEGRAL_InterstitialUnitId = "ad_mintegral_interstitialUnitId";
    /**
     * Null until onCreate finds credentials and an interstitial unit id; every use below checks
     * for null first.
     */
    private MTGInterstitialVideoHandler mMtgInterstitalVideoHandler;
    public static final String KEY_MINTEGRAL_RewardUnitId = "ad_mintegral_rewardUnitId";
    /**
     * Written by initVideo from the video configuration; stays empty when onCreate skips
     * initialisation.
     */
    public static String RewardUnitId = "";
    /**
     * Null until initVideo runs with a non-empty reward unit id; every use checks for null first.
     */
    private MTGRewardVideoHandler mMvRewardVideoHandler;

    /**
     * Holds the callback from the latest showIntersititalAdvert call; while it is null, the
     * interstitial listener drops show failures and events.
     */
    private Yodo1AdCallback intersititalCallback;
    private Yodo1AdCallback videoCallback;
    /**
     * Holds the callback from the latest reloadInterstitialAdvert call; the interstitial listener
     * reports load success or failure to it.
     */
    private Yodo1ReloadCallback reloadInterCallback;
    private Yodo1ReloadCallback reloadVideoCallback;

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    /**
     * Must run before any reload or show. Without it both handlers stay null, so reloads fail at
     * once with code 5 and shows fail with an error.
     */
    @Override
    public void onCreate(Activity activity) {
        String AppID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_MINTEGRAL_APP_ID);
        String AppKey = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_MINTEGRAL_APP_KEY);
        // Fall back to the interstitial configuration when the video one has no credentials
        if (TextUtils.isEmpty(AppID) && TextUtils.isEmpty(AppKey)) {
            AppID = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_MINTEGRAL_APP_ID);
            AppKey = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_MINTEGRAL_APP_KEY);
        }
        // Fallback needs both video values empty. For example, with a video AppID set and an empty
        // AppKey, neither value is replaced, this check fails, and nothing is initialised.
        if (!TextUtils.isEmpty(AppID) && !TextUtils.isEmpty(AppKey)) {
            YLog.d(CHANNEL_CODE + " AppID: " + AppID);
            YLog.d(CHANNEL_CODE + " AppKey is set");
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            Map<String, String> map = sdk.getMTGConfigurationMap(AppID, AppKey);
            // The SDK is initialised with the application, not the activity, and before either
            // handler is created below.
            sdk.init(map, activity.getApplication());
            // Each format is set up on its own, so a missing unit id for one leaves only that
            // handler null.
            initInter(activity);
            initVideo(activity);
        } else {
            YLog.i(CHANNEL_CODE + " AppID or AppKey is null");
        }
    }

    /**
     * These lifecycle hooks do nothing; the handlers are never paused, resumed or released here.
     */
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    private void initInter(Activity activity) {
        // The unit id always comes from the interstitial configuration, even when the credentials
        // came from the video one.
        String unitid = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_MINTEGRAL_InterstitialUnitId);
        if (TextUtils.isEmpty(unitid)) {
            YLog.i(CHANNEL_CODE + " InterstitialVideo unitid is null");
        } else {
            YLog.d(CHANNEL_CODE + " InterstitialVideo unitid :" + unitid);
            mMtgInterstitalVideoHandler = new MTGInterstitialVideoHandler(activity, unitid);
            // With the listener attached here, outcomes of every later load and show on this
            // handler reach the callback fields, whichever call started them.
            mMtgInterstitalVideoHandler.setInterstitialVideoListener(interstitialVideoListener);
        }
    }

    /**
     * Only onVideoLoadSuccess reports reload success; onLoadSuccess is just logged.
     */
    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {

        @Override
        public void onLoadSuccess(String s) {
            YLog.d(CHANNEL_CODE + " InterstitialVideo onLoadSuccess");
        }

        @Override
        public void onVideoLoadSuccess(String s) {
            YLog.d(CHANNEL_CODE + " InterstitialVideo onVideoLoadSuccess");
            if (reloadInterCallback != null) {
                reloadInterCallback.onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onVideoLoadFail(String s) {
            YLog.i(CHANNEL_CODE + " InterstitialVideo onVideoLoadFail, " + s);
            if (reloadInterCallback != null) {
                // Code 6 separates an SDK load failure from the code 5 that
                // reloadInterstitialAdvert sends when no handler exists.
                reloadInterCallback.onReloadFailed(6, 0, s, getAdvertCode());
            }
        }

        @Override
        public void onShowFail(String s) {
            YLog.i(CHANNEL_CODE + " InterstitialVideo onShowFail, errorMsg: " + s);
            if (intersititalCallback != null) {
                intersititalCallback.onAdError(0, s, getAdvertCode());
            }
        }

        @Override
        public void onAdShow() {
            YLog.d(CHANNEL_CODE + " InterstitialVideo onAdShow");
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onAdClose(boolean b) {
            // The completion flag is only logged; the callback gets the same event 0 whether or
            // not the video was watched to the end.
            YLog.d(CHANNEL_CODE + " InterstitialVideo onAdClose isCompleteView: " + b);
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onVideoAdClicked(String s) {
            YLog.d(CHANNEL_CODE + " InterstitialVideo onVideoAdClicked");
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onVideoComplete(String s) {

        }

        @Override
        public void onEndcardShow(String s) {

        }

    };

    /**
     * Stores the callback before checking readiness, so listener events from this show can reach
     * it. If the handler is missing or not ready, reports error code 2 at once without calling the
     * SDK.
     */
    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        intersititalCallback = callback;
        YLog.d(CHANNEL_CODE + " showIntersititalAdvert");
        if (mMtgInterstitalVideoHandler != null && mMtgInterstitalVideoHandler.isReady()) {
            mMtgInterstitalVideoHandler.show();
        } else {
            callback.onAdError(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        YLog.d(CHANNEL_CODE + " reloadInterstitialAdvert");
        // Stored before load() so the result, which arrives later through the listener, has a
        // callback to reach; each later reload replaces it.
        reloadInterCallback = reloadCallback;
        if (mMtgInterstitalVideoHandler != null) {
            mMtgInterstitalVideoHandler.load();
        } else {
            reloadCallback.onReloadFailed(5, 0, "APPID 为空", getAdvertCode());
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // False whenever onCreate skipped this format, as well as whenever the SDK reports not
        // ready.
        return mMtgInterstitalVideoHandler != null && mMtgInterstitalVideoHandler.isReady();
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
    }

    /**
     * Called from onCreate after SDK init. Each call rewrites the static RewardUnitId and builds a
     * new handler.
     */
    public void initVideo(Activity activity) {
        RewardUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_MINTEGRAL_RewardUnitId);
        if (TextUtils.isEmpty(RewardUnitId)) {
            YLog.i(CHANNEL_CODE + " RewardUnitId is null");
        } else {
            YLog.d(CHANNEL_CODE + " RewardVideo UnitId: " + RewardUnitId);
            mMvRewardVideoHandler = new MTGRewardVideoHandler(activity, RewardUnitId);
            mMvRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
        }
    }

    /**
     * Works like the interstitial listener, but it also reports onVideoComplete as event 5.
     */
    private RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(String s) {
            YLog.d(CHANNEL_CODE + " RewardVideo onVideoLoadSuccess");
            if (reloadVideoCallback != null) {
                reloadVideoCallback.onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onLoadSuccess(String s) {
            YLog.d(CHANNEL_CODE + " RewardVideo onLoadSuccess");
        }

        @Override
        public void onVideoLoadFail(String s) {
            YLog.d(CHANNEL_CODE + " RewardVideo onVideoLoadFail, " + s);
            if (reloadVideoCallback != null) {
                reloadVideoCallback.onReloadFailed(6, 0, s, getAdvertCode());
            }
        }

        @Override
        public void onShowFail(String s) {
            YLog.d(CHANNEL_CODE + " RewardVideo onShowFail, errorMsg: " + s);
            if (videoCallback != null) {
                videoCallback.onAdError(0, s, getAdvertCode());
            }
        }

        @Override
        public void onAdShow() {
            YLog.d(CHANNEL_CODE + " RewardVideo onAdShow");
            if (videoCallback != null) {
                videoCallback.onEvent(4, getAdvertCode());
            }
        }

        // The reward name and amount are only logged. Event 0 is sent on close whether or not the
        // view completed; completion arrives separately through onVideoComplete.
        @Override
        public void onAdClose(boolean b, String s, float v) {
            YLog.d(CHANNEL_CODE + " RewardVideo onAdClose, RewardName: " + s + ", RewardAmout: " + v + ", isCompleteView: " + b);
            if (videoCallback != null) {
                videoCallback.onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onVideoAdClicked(String s) {
            YLog.d(CHANNEL_CODE + " RewardVideo onVideoAdClicked");
            if (videoCallback != null) {
                videoCallback.onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onVideoComplete(String unitId) {
            if (videoCallback != null) {
                videoCallback.onEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onEndcardShow(String s) {

        }
    };

    /**
     * Same flow as the interstitial show, except that a missing or unready handler is reported
     * with error code 0 instead of 2.
     */
    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        videoCallback = callback;
        YLog.d(CHANNEL_CODE + " showVideoAdvert");
        if (mMvRewardVideoHandler != null && mMvRewardVideoHandler.isReady()) {
            // A fixed "1" is passed on every show.
            mMvRewardVideoHandler.show("1");
        } else {
            callback.onAdError(0, "未成功预加载", getAdvertCode());
        }
    }

    /**
     * Mirrors reloadInterstitialAdvert for the rewarded handler: stores the callback and starts a
     * load, or fails with code 5 when initVideo created no handler.
     */
    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        reloadVideoCallback = reloadCallback;
        YLog.d(CHANNEL_CODE + " reloadVideoAdvert");
        if (mMvRewardVideoHandler != null) {
            mMvRewardVideoHandler.load();
        } else {
            reloadCallback.onReloadFailed(5, 0, "APPID 为空", getAdvertCode());
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // True only when initVideo created a handler and the SDK reports it ready.
        return mMvRewardVideoHandler != null
                && mMvRewardVideoHandler.isReady()
                ;
    }

}
