/*
 * Bridge from the game side to the ad SDK. Each call forwards to the Yodo1Mas singleton, and
 * results go back as messages to named Unity objects. Rewarded and interstitial shows check
 * readiness first and park a proxied callback in a field. The listeners installed at init route
 * the SDK's open, close and error events to that parked callback and clear it on close or error,
 * so each show gets at most one end report. Banner, native and reward-game calls pass their
 * proxied listener straight to the SDK.
 */
package com.drateno.mas.bridge.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.bridge.handler.BannerCallbackHandler;
import com.drateno.mas.bridge.handler.InterstitialCallbackHandler;
import com.drateno.mas.bridge.handler.NativeCallbackHandler;
import com.drateno.mas.bridge.handler.RewardGameCallbackHandler;
import com.drateno.mas.bridge.handler.VideoCallbackHandler;
import com.drateno.mas.bridge.utils.UnityYodo1Tools;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.event.Yodo1MasAdEvent;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * What UnityYodo1Mas calls. Each show names the Unity object and method (adId, shortName) that
 * get its result; the result goes there through the bridge's callback handler, behind a proxy of
 * the callback interface whose method names the handler matches.
 */
public class Yodo1MasAdapter {

    private static final String TAG = "[Yodo1MasAdapter]";

    /** The Unity object and method that get the init result. */
    public static final String UNITY_GAME_OBJECT = "DratenoMas";
    public static final String UNITY_INIT_METHOD = "onMasInit";
    /**
     * Method on the same object that gets reward-game results.
     */
    public static final String UNITY_REWARD_GAME_METHOD = "onRewardGame";

    /** Rewarded video events, as VideoCallbackHandler matches them. */
    public interface VideoCallback {
        void onVideoShow();

        void onVideoShowFailed(Yodo1MasError error);

        void onVideoClosed(boolean finished);

        void onVideoClicked();
    }

    /** Interstitial events, as InterstitialCallbackHandler matches them. */
    public interface InterstitialCallback {
        void onInterstitialShowSucceeded();

        void onInterstitialShowFailed(Yodo1MasError error);

        void onInterstitialClosed();

        void onInterstitialClicked();
    }

    /**
     * Activity from init. It is only a fallback for when the helper has no current activity.
     */
    private Activity activity;
    /**
     * Alignment from setBannerAlign. -1 means unset and adds nothing to the banner extra.
     */
    private int bannerAlign = -1;
    /**
     * Callback of the rewarded show in progress. It is set only after the loaded check passes, and
     * cleared on close or error.
     */
    private VideoCallback videoCallback;
    /**
     * Set by the reward-earned event and reported as the finished flag on close. It is reset at
     * each show so an earlier reward does not carry over.
     */
    private boolean rewardEarned;
    /**
     * Callback of the interstitial show in progress, parked and cleared like the video callback.
     */
    private InterstitialCallback interstitialCallback;

    public void init(Activity activity, String appKey) {
        this.activity = activity;
        // Set once, before init. The same listener objects serve every show, which is why they
        // read the callback fields instead of holding their own.
        Yodo1Mas.getInstance().setRewardListener(rewardListener);
        Yodo1Mas.getInstance().setInterstitialListener(interstitialListener);
        // Both outcomes end up as one JSON message to the init method on the Unity object.
        Yodo1Mas.getInstance().init(activity, appKey, new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {
                sendInitResult(true, null);
            }

            @Override
            public void onMasInitFailed(Yodo1MasError error) {
                sendInitResult(false, error);
            }
        });
    }

    /**
     * Sends only "success" on success, e.g. {"success":true}; a failure adds the error's code and
     * message.
     */
    private void sendInitResult(boolean success, Yodo1MasError error) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
            if (error != null) {
                json.put("code", error.getCode());
                json.put("message", error.getMessage());
            }
        } catch (JSONException e) {
            Yodo1MasLog.e(TAG, e.getMessage());
        }
        UnityYodo1Tools.unitySendMessage(UNITY_GAME_OBJECT, UNITY_INIT_METHOD, json.toString());
    }

    public void setLogEnable(boolean enable) {
        Yodo1Mas.getInstance().setDebugLog(enable);
    }

    public void setUserConsent(boolean consent) {
        Yodo1Mas.getInstance().setGDPR(consent);
    }

    public void setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
        Yodo1Mas.getInstance().setCOPPA(tagForUnderAgeOfConsent);
    }

    public void setDoNotSell(boolean doNotSell) {
        Yodo1Mas.getInstance().setCCPA(doNotSell);
    }

    public void showVideo(String adId, String shortName, String jsonString) {
        // The proxy is built before the ready check, so a not-ready show is still reported to the
        // same Unity method.
        VideoCallback callback = proxy(VideoCallback.class, new VideoCallbackHandler(adId, shortName));
        if (!Yodo1Mas.getInstance().isRewardedAdLoaded()) {
            // Reported straight back; the parked callback is left as it is.
            callback.onVideoShowFailed(new Yodo1MasError(-600201, "No rewarded video loaded"));
            return;
        }
        // Parked before the show call so every event of this show finds it.
        videoCallback = callback;
        rewardEarned = false;
        // The placement comes from the optional JSON and is null when absent.
        Yodo1Mas.getInstance().showRewardedAd(activity(), placement(jsonString));
    }

    public boolean videoIsReady() {
        return Yodo1Mas.getInstance().isRewardedAdLoaded();
    }

    public void showInterstitial(String adId, String shortName, String jsonString) {
        // Same pattern as showVideo: proxy first, ready check, then park and show.
        InterstitialCallback callback = proxy(InterstitialCallback.class, new InterstitialCallbackHandler(adId, shortName));
        if (!Yodo1Mas.getInstance().isInterstitialAdLoaded()) {
            callback.onInterstitialShowFailed(new Yodo1MasError(-600201, "No interstitial loaded"));
            return;
        }
        interstitialCallback = callback;
        // Parked before this call, like the video callback.
        Yodo1Mas.getInstance().showInterstitialAd(activity(), placement(jsonString));
    }

    public boolean interstitialIsReady() {
        return Yodo1Mas.getInstance().isInterstitialAdLoaded();
    }

    public void showNative(String adId, String cached, String jsonString, float x, float y, float width, float height) {
        // Native results go straight through the proxied listener, with cached passed to the
        // handler in place of a short name.
        Yodo1Mas.getInstance().showNativeAd(activity(), placement(jsonString), x, y, width, height, proxy(Yodo1Mas.NativeListener.class, new NativeCallbackHandler(adId, cached)));
    }

    public void removeNative() {
        Yodo1Mas.getInstance().removeNativeAd(activity());
    }

    public boolean nativeIsReady() {
        return Yodo1Mas.getInstance().isNativeAdLoaded();
    }

    public void showBanner(String adId, String shortName, String jsonString) {
        // The extra JSON carries the caller's options plus the stored alignment.
        Yodo1Mas.getInstance().showBannerAd(activity(), placement(jsonString), bannerExtra(jsonString), proxy(Yodo1Mas.BannerListener.class, new BannerCallbackHandler(adId, shortName)));
    }

    public void setBannerAlign(int bannerAlign) {
        // Takes effect at the next showBanner, when bannerExtra reads it.
        this.bannerAlign = bannerAlign;
    }

    public void hideBanner() {
        Yodo1Mas.getInstance().hideBannerAd(activity());
    }

    public void removeBanner() {
        Yodo1Mas.getInstance().removeBannerAd(activity());
    }

    public boolean bannerIsReady() {
        return Yodo1Mas.getInstance().isBannerAdLoaded();
    }

    public boolean isRewardGameEnable() {
        return Yodo1Mas.getInstance().isRewardGameEnable();
    }

    public void showRewardGame(String appKey, String channelId) {
        // Reward-game results go to the fixed object and method, not to per-call names.
        Yodo1Mas.getInstance().showRewardGame(activity(), appKey, channelId, proxy(Yodo1Mas.RewardGameListener.class, new RewardGameCallbackHandler(UNITY_GAME_OBJECT, UNITY_REWARD_GAME_METHOD)));
    }

    private final Yodo1Mas.RewardListener rewardListener = new Yodo1Mas.RewardListener() {
        @Override
        public void onAdOpened(Yodo1MasAdEvent event) {
            if (videoCallback != null) {
                // An opened ad is reported to Unity as shown.
                videoCallback.onVideoShow();
            }
        }

        @Override
        public void onAdvertRewardEarned(Yodo1MasAdEvent event) {
            // Only remembered here; Unity hears of it at close.
            rewardEarned = true;
        }

        @Override
        public void onAdClosed(Yodo1MasAdEvent event) {
            // Taken and cleared before the call, so a later event for the same show cannot report
            // again.
            VideoCallback callback = videoCallback;
            videoCallback = null;
            if (callback != null) {
                callback.onVideoClosed(rewardEarned);
            }
        }

        @Override
        public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {
            // Load failures come here too; only a failure during a show goes to Unity.
            VideoCallback callback = videoCallback;
            videoCallback = null;
            if (callback != null) {
                callback.onVideoShowFailed(error);
            } else {
                // With no show waiting, the error is only logged.
                Yodo1MasLog.d(TAG, "rewarded video error: " + error);
            }
        }
    };

    private final Yodo1Mas.InterstitialListener interstitialListener = new Yodo1Mas.InterstitialListener() {
        @Override
        public void onAdOpened(Yodo1MasAdEvent event) {
            if (interstitialCallback != null) {
                // An opened interstitial counts as a successful show.
                interstitialCallback.onInterstitialShowSucceeded();
            }
        }

        @Override
        public void onAdClosed(Yodo1MasAdEvent event) {
            // Taken and cleared first, as in the rewarded listener.
            InterstitialCallback callback = interstitialCallback;
            interstitialCallback = null;
            if (callback != null) {
                callback.onInterstitialClosed();
            }
        }

        @Override
        public void onAdError(Yodo1MasAdEvent event, Yodo1MasError error) {
            // As for rewarded video, only an error while a show is parked reaches Unity.
            InterstitialCallback callback = interstitialCallback;
            interstitialCallback = null;
            if (callback != null) {
                callback.onInterstitialShowFailed(error);
            } else {
                Yodo1MasLog.d(TAG, "interstitial error: " + error);
            }
        }
    };

    private Activity activity() {
        // Prefers the activity the helper saw resume last. The helper clears that one when it is
        // destroyed, and the init activity then serves.
        Activity current = Yodo1MasHelper.getInstance().getCurrentActivity();
        return current != null ? current : activity;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> callbackInterface, InvocationHandler handler) {
        // A dynamic proxy sends every interface method call to the handler, which goes by method
        // name. It is defined in the interface's class loader.
        return (T) Proxy.newProxyInstance(callbackInterface.getClassLoader(), new Class[]{callbackInterface}, handler);
    }

    /**
     * Unity passes the literal "default" when it has no JSON; a JSON object may name the placement.
     */
    private static JSONObject json(String jsonString) {
        // Null or empty text also gives an empty object.
        if (TextUtils.isEmpty(jsonString) || "default".equals(jsonString)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            Yodo1MasLog.w(TAG, "not JSON: " + jsonString);
            return new JSONObject();
        }
    }

    private static String placement(String jsonString) {
        // With a null fallback, optString gives null when there is no "placement" key.
        return json(jsonString).optString("placement", null);
    }

    private JSONObject bannerExtra(String jsonString) {
        JSONObject extra = json(jsonString);
        // Only a set alignment (0 or more) is added, under the adapter base's key. It replaces any
        // value the caller's JSON had under that key.
        if (bannerAlign >= 0) {
            try {
                extra.put(Yodo1MasAdapterBase.KEY_ARGUMENT_BANNER_ALIGN, bannerAlign);
            } catch (JSONException e) {
                Yodo1MasLog.e(TAG, e.getMessage());
            }
        }
        return extra;
    }
}
