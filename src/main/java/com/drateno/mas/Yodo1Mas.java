/*
 * Gives the game a single facade over the MAS helpers. Init goes to the core helper, and each
 * format call is forwarded to that format's own helper singleton, so the facade keeps no state
 * besides its eager instance. After a successful init it starts loading every format for which the
 * core helper holds adapters, and only then tells the game's listener. Privacy flags and the build
 * config are passed straight to the core helper. The reward game path alone does its own work: it
 * checks the init config and makes an HTTP request.
 */
package com.drateno.mas;

import android.app.Activity;

import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.event.Yodo1MasAdEvent;
import com.drateno.mas.helper.Yodo1MasBannerHelper;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.Yodo1MasInterstitialHelper;
import com.drateno.mas.helper.Yodo1MasNativeHelper;
import com.drateno.mas.helper.Yodo1MasRewardHelper;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;
import com.drateno.mas.helper.model.Yodo1MasInitData;
import com.drateno.mas.network.Yodo1MasNetwork;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MAS entry a game calls: init, privacy flags, and the auto-loading rewarded video and
 * interstitial.
 */
public class Yodo1Mas {

    /**
     * Each format carries a fixed int through getValue, from 1 for Interstitial to 6 for AppOpen;
     * changing one changes what every caller of getValue receives.
     */
    public enum AdType {
        Interstitial(1),
        Reward(2),
        Banner(3),
        Native(4),
        RewardedInterstitial(5),
        AppOpen(6);

        private final int value;

        AdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface InitListener {
        void onMasInitSuccessful();

        void onMasInitFailed(Yodo1MasError error);
    }

    public interface InterstitialListener {
        void onAdOpened(Yodo1MasAdEvent event);

        void onAdClosed(Yodo1MasAdEvent event);

        void onAdError(Yodo1MasAdEvent event, Yodo1MasError error);
    }

    public interface RewardListener {
        void onAdOpened(Yodo1MasAdEvent event);

        void onAdvertRewardEarned(Yodo1MasAdEvent event);

        void onAdClosed(Yodo1MasAdEvent event);

        void onAdError(Yodo1MasAdEvent event, Yodo1MasError error);
    }

    /**
     * Banner events, named as the Unity bridge's banner handler expects them.
     */
    public interface BannerListener {
        void onBannerShow();

        void onBannerShowFailed(Yodo1MasError error);

        void onBannerClosed();

        void onBannerClicked();
    }

    /**
     * Native ad events, named as the Unity bridge's native handler expects them.
     */
    public interface NativeListener {
        void onNativeShow();

        void onNativeShowFailed(Yodo1MasError error);

        void onNativeClosed();

        void onNativeClicked();
    }

    /**
     * Reward game results, named as the Unity bridge's reward game handler expects them.
     */
    public interface RewardGameListener {
        void onRewardGameRewarded(String reward);

        void onRewardGameShowFailed(String error);
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final Yodo1Mas instance = new Yodo1Mas();

    public static Yodo1Mas getInstance() {
        return instance;
    }

    private Yodo1Mas() {
    }

    /**
     * Starts MAS for the app key. Once it is up, rewarded video and interstitial start loading.
     */
    public void init(Activity activity, String appKey, InitListener listener) {
        // The game's listener is wrapped so that the format loads run before it hears of success;
        // a failure is passed on unchanged and starts no load.
        Yodo1MasHelper.getInstance().init(activity, appKey, new InitListener() {
            @Override
            public void onMasInitSuccessful() {
                // A format is loaded only when the core helper lists adapters for it; with an
                // empty list, that format's helper is never asked to load. Banner and native are
                // loaded here as well.
                if (!Yodo1MasHelper.getInstance().getAdaptersForReward().isEmpty()) {
                    Yodo1MasRewardHelper.getInstance().loadAd(activity);
                }
                if (!Yodo1MasHelper.getInstance().getAdaptersForInterstitial().isEmpty()) {
                    Yodo1MasInterstitialHelper.getInstance().loadAd(activity);
                }
                if (!Yodo1MasHelper.getInstance().getAdaptersForBanner().isEmpty()) {
                    Yodo1MasBannerHelper.getInstance().loadAd(activity);
                }
                if (!Yodo1MasHelper.getInstance().getAdaptersForNative().isEmpty()) {
                    Yodo1MasNativeHelper.getInstance().loadAd(activity);
                }
                // Success is reported after all the loads are requested, and a null listener is
                // allowed in both branches.
                if (listener != null) {
                    listener.onMasInitSuccessful();
                }
            }

            @Override
            public void onMasInitFailed(Yodo1MasError error) {
                if (listener != null) {
                    listener.onMasInitFailed(error);
                }
            }
        });
    }

    public void setDebugLog(boolean enable) {
        Yodo1MasLog.setEnableDebugLog(enable);
    }

    /**
     * Forwarded unchanged to the core helper; this class keeps no copy of the flag.
     */
    public void setGDPR(boolean consent) {
        Yodo1MasHelper.getInstance().setGDPR(consent);
    }

    public void setCOPPA(boolean ageRestricted) {
        Yodo1MasHelper.getInstance().setCOPPA(ageRestricted);
    }

    public void setCCPA(boolean doNotSell) {
        Yodo1MasHelper.getInstance().setCCPA(doNotSell);
    }

    public void setAdBuildConfig(Yodo1MasAdBuildConfig config) {
        Yodo1MasHelper.getInstance().setAdBuildConfig(config);
    }

    public void setRewardListener(RewardListener listener) {
        Yodo1MasRewardHelper.getInstance().setRewardListener(listener);
    }

    /**
     * Only reports the helper's state; nothing here starts a load when it is false.
     */
    public boolean isRewardedAdLoaded() {
        return Yodo1MasRewardHelper.getInstance().isAdLoaded();
    }

    public void showRewardedAd(Activity activity) {
        Yodo1MasRewardHelper.getInstance().showAd(activity);
    }

    public void showRewardedAd(Activity activity, String placement) {
        Yodo1MasRewardHelper.getInstance().showAd(activity, placement);
    }

    public void setInterstitialListener(InterstitialListener listener) {
        Yodo1MasInterstitialHelper.getInstance().setInterstitialListener(listener);
    }

    public boolean isInterstitialAdLoaded() {
        return Yodo1MasInterstitialHelper.getInstance().isAdLoaded();
    }

    public void showInterstitialAd(Activity activity) {
        Yodo1MasInterstitialHelper.getInstance().showAd(activity);
    }

    public void showInterstitialAd(Activity activity, String placement) {
        Yodo1MasInterstitialHelper.getInstance().showAd(activity, placement);
    }

    /**
     * Shows the banner; extra holds "arg_banner_align" and "arg_banner_offset".
     */
    public void showBannerAd(Activity activity, String placement, JSONObject extra, BannerListener listener) {
        // The extra object and the listener go to the banner helper as given; this method reads
        // neither.
        Yodo1MasBannerHelper.getInstance().showAd(activity, placement, extra, listener);
    }

    public void hideBannerAd(Activity activity) {
        Yodo1MasBannerHelper.getInstance().hideAd(activity);
    }

    public void removeBannerAd(Activity activity) {
        Yodo1MasBannerHelper.getInstance().removeAd(activity);
    }

    public boolean isBannerAdLoaded() {
        return Yodo1MasBannerHelper.getInstance().isAdLoaded();
    }

    /**
     * Shows the native ad over the activity at x, y with the given width and height, in pixels.
     */
    public void showNativeAd(Activity activity, String placement, float x, float y, float width, float height, NativeListener listener) {
        Yodo1MasNativeHelper.getInstance().showAd(activity, placement, x, y, width, height, listener);
    }

    public void removeNativeAd(Activity activity) {
        Yodo1MasNativeHelper.getInstance().removeAd(activity);
    }

    public boolean isNativeAdLoaded() {
        return Yodo1MasNativeHelper.getInstance().isAdLoaded();
    }

    /**
     * As the init config says; false before it came.
     */
    public boolean isRewardGameEnable() {
        // Null init data means the config has not arrived yet. The flag must be exactly
        // Boolean.TRUE, so a missing value counts as disabled.
        Yodo1MasInitData data = Yodo1MasHelper.getInstance().getInitData();
        return data != null && Boolean.TRUE.equals(data.reward_game_enable);
    }

    /**
     * Asks the MAS service for the reward game of the app key and channel; its reward or the failure goes to the
     * listener on the main thread.
     */
    public void showRewardGame(Activity activity, String appKey, String channelId, RewardGameListener listener) {
        // When the reward game is disabled, the listener is told at once on the calling thread and
        // no request is made. The listener must not be null on any path.
        if (!isRewardGameEnable()) {
            listener.onRewardGameShowFailed("Reward game is not enabled");
            return;
        }
        // Both query values are percent-encoded, so an app key containing & or = cannot split the
        // query.
        String url = "https://sdk-mas.example/v1/reward_game?app_key=" + Uri.encode(appKey) + "&channel_id=" + Uri.encode(channelId);
        Yodo1MasNetwork.getInstance().GET(url, new Yodo1MasNetwork.ResultCallback() {
            @Override
            public void onSuccess(String result, int httpCode, String message) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A reward needs both HTTP 200 and a reward key. For example, a 200 body of
                    // {"reward":"gems"} yields gems, while a 500 body of {"error":"busy"} fails
                    // with busy.
                    if (httpCode == 200 && json.has("reward")) {
                        listener.onRewardGameRewarded(json.getString("reward"));
                    } else {
                        // Without an error key, the text falls back to the status; for example, a
                        // 200 body of {} with message OK fails with "http 200 OK".
                        listener.onRewardGameShowFailed(json.optString("error", "http " + httpCode + " " + message));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, such as an HTML error page, ends here with the
                    // status, the message and the parse error joined.
                    listener.onRewardGameShowFailed("http " + httpCode + " " + message + ": " + e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf turns a null exception message into the text null rather than
                // passing null on.
                listener.onRewardGameShowFailed(String.valueOf(e.getMessage()));
            }
        });
    }
}
