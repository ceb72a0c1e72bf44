/*
 * Bridges the Smaato SDK to the AdapterAdvertBase contract. Each init method reads an id from
 * Yodo1OnlineConfigAgent under the Smaato channel and, when it is present, starts a load and
 * reports success at once, before any ad has arrived. The three listener fields then receive the
 * asynchronous results, set the loaded flags kept by the base class and store the loaded
 * interstitial and rewarded ad objects. Each show method registers the caller's callback first, so
 * later listener events (impression, click, close, reward) reach it as numeric event codes. The
 * interstitial and rewarded show methods clear their loaded flag, so a reload must finish before
 * the next show.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Adapter that connects the Smaato SDK to the Drateno advert framework for banner, interstitial and
 * rewarded video ads. Ad space ids and the publisher id come from online config under the "Smaato"
 * channel. Load results arrive asynchronously through the three listener fields below.
 */
public class AdvertAdaptersmaato extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdaptersmaato]";
    private static final String CHANNEL_CODE = "Smaato";

    /**
     * Config key for the publisher id passed to SmaatoSdk.init; the three keys below hold the ad
     * space id for each format.
     */
    private static final String KEY_PUBLISHERID = "ad_smaato_publisherid";

    private static final String KEY_ADSPACE_INTERSTITIAL = "ad_smaato_interstitial_adspaceid";
    private static final String KEY_ADSPACE_BANNER = "ad_smaato_banner_adspaceid";
    private static final String KEY_ADSPACE_VIDEO = "ad_smaato_video_adspaceid";

    /**
     * Created anew by every initBannerAd call; showBanner attaches this view, hideBanner detaches
     * it and onDestroy destroys it.
     */
    private BannerView bannerAdView;
    /**
     * Set only by interstitialAdListener.onAdLoaded; while it is null, showIntersititalAdvert does
     * nothing.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set only by videoAdListener.onAdLoaded; while it is null, showVideoAdvert does nothing.
     */
    private RewardedInterstitialAd videoAd;

    /**
     * Passed to Yodo1BannerAlign on each showBanner; setBannerAlign only overwrites it, so a new
     * value takes effect at the next show, not on a banner already on screen.
     */
    private int align = 34;

    @Override
    public void onCreateApplication(Application app) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the banner holds a view to release here; the interstitial and rewarded ad objects
        // are left untouched.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        return "21.3.6";
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        // Without a callback the method returns before SmaatoSdk.init, so the adapter is not
        // marked initialized.
        if (callback == null) {
            return;
        }

        // This is the only publisher id lookup, and it uses the Platform_BannerAd type.
        String publisherId = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd,
                CHANNEL_CODE,
                KEY_PUBLISHERID
        );

        // An empty id skips SmaatoSdk.init, yet the privacy update still runs and success is still
        // reported.
        if (!TextUtils.isEmpty(publisherId)) {
            Application app = activity.getApplication();
            SmaatoSdk.init(app, publisherId);
            YLog.d(TAG + "initSdk SmaatoSdk.init" + ", publisherId: " + publisherId);
        }

        updatePrivacyConsent(activity);

        setInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback) {

        String bannerSpaceid = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd,
                CHANNEL_CODE,
                KEY_ADSPACE_BANNER
        );

        // A null or empty id fails with code 5, leaves the banner uninitialized and keeps whatever
        // bannerAdView held before.
        if (TextUtils.isEmpty(bannerSpaceid)) {
            YLog.d(TAG + "Initialize banner ad failure, bannerSpaceid is null");
            callback.onInitializeFailed(5
                    , 0
                    , "bannerSpaceid is null"
                    , getAdvertCode());
            return;
        }

        // bannerAdListener is already non-null here even though it is declared further down,
        // because field initializers run when the adapter is constructed.
        bannerAdView = new BannerView(activity);
        bannerAdView.setEventListener(bannerAdListener);
        // The load is asynchronous; its result reaches bannerAdListener, which sets the flag that
        // hasLoadBanner reads.
        bannerAdView.loadAd(bannerSpaceid, BannerAdSize.XX_LARGE_320x50);

        // Success is reported when the request is sent, not when the banner arrives, so callers
        // must check hasLoadBanner before expecting a visible banner.
        setBannerInitialized(true);
        YLog.d(TAG + "Initialize banner ad successful, bannerSpaceid: " + bannerSpaceid);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        // setup banner listener callback
        setBannerCallback(callback);

        YLog.d(TAG + "Showing banner ad...");

        // Privacy is refreshed on every show, so a consent change made since init is written
        // before the banner is attached.
        updatePrivacyConsent(activity);

        // Before bannerAdListener.onAdLoaded has fired, nothing is attached and no event is sent,
        // but the callback stays registered for later listener events.
        if (hasLoadBanner()) {
            Yodo1BannerAlign.setYodo1BannerLayoutForSize(activity, bannerAdView, align);
            callback.onEvent(4, getAdvertCode());
        }

    }

    @Override
    public void hideBanner(Activity activity) {
        YLog.d(TAG + "Hide banner ad...");
        if (bannerAdView != null) {
            // Only detaches the view; it is not destroyed and the loaded flag is unchanged, so a
            // later showBanner can attach the same banner again.
            Yodo1BannerAlign.removeYodo1BannerLayout(activity, bannerAdView);
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;

        YLog.d(TAG + "setBannerAlign, align:" + align);
    }

    @Override
    public boolean hasLoadBanner() {
        // Reflects the last banner load result: true after onAdLoaded, false after
        // onAdFailedToLoad; TTL expiry leaves it as it was.
        return isBannerLoaded();
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {

        if (callback == null) {
            return;
        }

        // The space id is looked up again on each reload rather than cached, so a changed online
        // config value is picked up by the next request.
        String interstitialSpaceid = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                CHANNEL_CODE,
                KEY_ADSPACE_INTERSTITIAL
        );

        if (TextUtils.isEmpty(interstitialSpaceid)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interstitialSpaceid is null");
            callback.onInitializeFailed(5
                    , 0
                    , "interstitialSpaceid is null"
                    , getAdvertCode());
            return;
        }

        // The result goes to interstitialAdListener; no reload callback is set here, so onAdLoaded
        // reports only through one registered earlier, for example by reloadInterstitialAdvert.
        Interstitial.loadAd(interstitialSpaceid, interstitialAdListener);

        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, interstitialSpaceid: " + interstitialSpaceid);
        callback.onInitializeSuccess(getAdvertCode());

    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        // setup interstitial listener callback
        setIntersititalCallback(callback);

        YLog.d(TAG + "Loading interstitial ad...");

        // Shows the ad stored by the last successful load and clears the loaded flag at once, so
        // interstitialAdvertIsLoaded returns false until a later onAdLoaded.
        if (interstitialAd != null) {
            interstitialAd.showAd(activity);
            setInterLoaded(false);
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        // Stored before the request so that interstitialAdListener can answer it with
        // onReloadSuccess or onReloadFailed.
        setReloadInterCallback(callback);

        YLog.d(TAG + "Showing interstitial ad...");

        String interstitialSpaceid = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
                CHANNEL_CODE,
                KEY_ADSPACE_INTERSTITIAL
        );

        // With no ad space id, nothing is requested and the stored callback never receives a
        // result.
        if (!TextUtils.isEmpty(interstitialSpaceid)) {
            Interstitial.loadAd(interstitialSpaceid, interstitialAdListener);
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // True only between an onAdLoaded and the next show or failed load of the interstitial.
        return isInterLoaded();
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // Without a callback the method returns before any load, so the video is not marked
        // initialized.
        if (callback == null) {
            return;
        }

        String videoSpaceid = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd,
                CHANNEL_CODE,
                KEY_ADSPACE_VIDEO
        );

        if (TextUtils.isEmpty(videoSpaceid)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoSpaceid is null");
            callback.onInitializeFailed(5
                    , 0
                    , "videoSpaceid is null"
                    , getAdvertCode());
            return;
        }

        // As with the interstitial, success below is reported before videoAdListener learns
        // whether the load worked.
        RewardedInterstitial.loadAd(videoSpaceid, videoAdListener);

        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, videoSpaceid: " + videoSpaceid);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        // setup video listener callback
        setVideoCallback(callback);

        YLog.d(TAG + "Showing rewarded video ad...");

        // Unlike the interstitial, the rewarded ad is shown without an activity; the loaded flag
        // is cleared immediately, so another show needs a fresh load.
        if (videoAd != null) {
            videoAd.showAd();
            setVideoLoaded(false);
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);

        YLog.d(TAG + "Loading rewarded video ad...");

        // The privacy flag is written before the rewarded request is sent.
        updatePrivacyConsent(activity);

        String videoSpaceid = Yodo1OnlineConfigAgent.getKeyConfigParam(
                Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd,
                CHANNEL_CODE,
                KEY_ADSPACE_VIDEO
        );

        // An empty id sends no request, and the reload callback stored above gets no answer.
        if (!TextUtils.isEmpty(videoSpaceid)) {
            RewardedInterstitial.loadAd(videoSpaceid, videoAdListener);
        }
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Set true by videoAdListener.onAdLoaded, false by onAdFailedToLoad or showVideoAdvert.
        return isVideoLoaded();
    }

    /**
     * Logs the privacy settings and, when the user has given consent,
     * marks a consent management platform as present in the default shared preferences.
     */
    private void updatePrivacyConsent(Context context) {

        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {

            // Logs all three flags, but only the consent flag below changes stored state.
            YLog.d(TAG + "GDPR: " + privacy.isHasUserConsent() + ", COPPA: " + privacy.isAgeRestrictedUser() + ", CCPA: " + privacy.isDoNotSell());

            // Only true is ever written; without consent the key is left alone, so a true stored
            // by an earlier call remains.
            if (privacy.isHasUserConsent()) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("IABConsent_CMPPresent", true);
                // apply() commits to memory at once and writes to disk in the background, so the
                // call does not block the caller's thread.
                editor.apply();
            }
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }

    }

    /**
     * Receives the results of bannerAdView.loadAd. Load outcomes update the banner loaded flag,
     * while impressions and clicks go to the callback set by showBanner, if any.
     */
    private BannerView.EventListener bannerAdListener = new BannerView.EventListener() {
        @Override
        public void onAdLoaded(BannerView bannerView) {
            YLog.d(TAG + "BannerAd onAdLoaded");

            setBannerLoaded(true);
        }

        @Override
        public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
            YLog.d(TAG + "BannerAd onAdFailedToLoad, reason: " + bannerError.toString());

            // A failed load clears the flag, so showBanner attaches nothing until another load
            // succeeds.
            setBannerLoaded(false);
        }

        @Override
        public void onAdImpression(BannerView bannerView) {
            YLog.d(TAG + "BannerAd onAdImpression");

            if (getBannerCallback() != null) {
                // Sends the same event code 4 that showBanner sends when it attaches a loaded
                // banner.
                getBannerCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onAdClicked(BannerView bannerView) {
            YLog.d(TAG + "BannerAd onAdClicked");

            if (getBannerCallback() != null) {
                getBannerCallback().onEvent(2, getAdvertCode());
            }
        }

        // Expiry is only logged; the loaded flag keeps its value.
        @Override
        public void onAdTTLExpired(BannerView bannerView) {
            YLog.d(TAG + "BannerAd onAdTTLExpired");
        }
    };

    /**
     * Shared by the loads from initInterstitialAd and reloadInterstitialAdvert, so both update the
     * same flag and ad field.
     */
    private EventListener interstitialAdListener = new EventListener() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdLoaded");

            setInterLoaded(true);

            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }

            // Keeps the newest loaded ad for showIntersititalAdvert; each successful load replaces
            // the previous one.
            AdvertAdaptersmaato.this.interstitialAd = interstitialAd;
        }

        @Override
        public void onAdFailedToLoad(InterstitialRequestError interstitialRequestError) {
            YLog.d(TAG + "InterstitialAd onAdFailedToLoad, reason: " + interstitialRequestError.getInterstitialError().toString());

            setInterLoaded(false);

            if (getReloadInterCallback() != null) {
                // Failures are reported with code 6 and the SDK's error text; a load started by
                // initInterstitialAd reaches this path too when a reload callback is already
                // registered.
                getReloadInterCallback().onReloadFailed(6
                        , 0
                        , interstitialRequestError.getInterstitialError().toString()
                        , getAdvertCode());
            }
        }

        // Errors after a load are only logged; the loaded flag and the callbacks are left
        // untouched.
        @Override
        public void onAdError(InterstitialAd interstitialAd, InterstitialError interstitialError) {
            YLog.d(TAG + "InterstitialAd onAdError, reason: " + interstitialError.toString());
        }

        @Override
        public void onAdOpened(InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdOpened");
        }

        // Close goes to the callback registered by the latest showIntersititalAdvert as event code
        // 0.
        @Override
        public void onAdClosed(InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdClosed");

            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onAdClicked(InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdClicked");

            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onAdImpression(InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdImpression");

            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onAdTTLExpired(InterstitialAd interstitialAd) {
            YLog.d(TAG + "InterstitialAd onAdTTLExpired");
        }
    };

    /**
     * Fully qualified because the interstitial package's EventListener is already imported under
     * that simple name.
     */
    private com.smaato.sdk.rewarded.EventListener videoAdListener = new com.smaato.sdk.rewarded.EventListener() {
        @Override
        public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdLoaded");

            // Set before the reload callback runs, so videoAdvertIsLoaded is already true inside
            // onReloadSuccess.
            setVideoLoaded(true);

            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }

            // Keeps the newest rewarded ad for showVideoAdvert; each successful load replaces the
            // previous one.
            AdvertAdaptersmaato.this.videoAd = rewardedInterstitialAd;
        }

        @Override
        public void onAdFailedToLoad(RewardedRequestError rewardedRequestError) {
            YLog.d(TAG + "VideoAd onAdFailedToLoad, reason: " + rewardedRequestError.getRewardedError().toString());

            setVideoLoaded(false);

            if (getReloadVideoCallback() != null) {
                // Uses the same failure code 6 as the interstitial listener, with the rewarded
                // error text.
                getReloadVideoCallback().onReloadFailed(6
                        , 0
                        , rewardedRequestError.getRewardedError().toString()
                        , getAdvertCode());
            }
        }

        @Override
        public void onAdError(RewardedInterstitialAd rewardedInterstitialAd, RewardedError rewardedError) {
            YLog.d(TAG + "VideoAd onAdError, reason: " + rewardedError.toString());
        }

        @Override
        public void onAdClosed(RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdClosed");

            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onAdClicked(RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdClicked");

            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        // Playback start is forwarded with code 4, the code the interstitial listener uses for an
        // impression.
        @Override
        public void onAdStarted(RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdStarted");

            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        // Code 5 is sent only from this reward event, so it is the signal a caller would use to
        // grant a reward.
        @Override
        public void onAdReward(RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdReward");

            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }

        // Expiry is only logged; the loaded flag and the stored videoAd stay as they were.
        @Override
        public void onAdTTLExpired(RewardedInterstitialAd rewardedInterstitialAd) {
            YLog.d(TAG + "VideoAd onAdTTLExpired");
        }
    };

}
