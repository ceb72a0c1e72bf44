/*
 * Runs init in stages on one singleton. After the argument checks, it starts a region and consent
 * check and fetches the init config. The reply is parsed into Yodo1MasInitData, and every adapter
 * class present in the app is created, keeping those the config names. Each kept adapter gets its
 * ad ids per ad type from the fallback waterfalls, and then all of them start at once. Replies are
 * posted to the main handler and counted, and init ends when all have answered or a ten-second
 * timer fires; it succeeds if any adapter started. The adapter map is what the getters, the
 * lifecycle relay and the privacy updates read.
 */
package com.drateno.mas.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.model.TestModeUtil;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;
import com.drateno.mas.helper.model.Yodo1MasAdTimesSetting;
import com.drateno.mas.helper.model.Yodo1MasInitConfig;
import com.drateno.mas.helper.model.Yodo1MasInitData;
import com.drateno.mas.helper.model.Yodo1MasInitNetworkInfo;
import com.drateno.mas.helper.model.Yodo1MasNetworkAdvert;
import com.drateno.mas.helper.model.Yodo1MasNetworkConfig;
import com.drateno.mas.helper.model.Yodo1MasNetworkPlacement;
import com.drateno.mas.helper.model.Yodo1MasNetworkWaterfall;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.network.Yodo1MasNetwork;
import com.drateno.mas.network.Yodo1MasNetworkConnectivityChecker;
import com.drateno.mas.utils.Yodo1MasSPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * MAS init: fetches the app's init config from the MAS service, creates and starts the configured
 * network adapters with their ad ids, and tells the ad objects once it is done. It also keeps the
 * privacy flags the network adapters read.
 */
public class Yodo1MasHelper {

    private static final String TAG = "[Yodo1MasHelper]";
    private static final String INIT_CONFIG_URL = "https://sdk-mas.example/v1/init_config?app_key=";
    private static final String PREFERENCES_NAME = "drateno_mas_helper";
    private static final String ACTION_SDK_INITIALIZED = "action_sdk_initialized";
    /**
     * Wait for adapter starts: completeInit runs after 10 s even if some adapters never answered.
     */
    private static final long NETWORK_INIT_TIMEOUT_MILLIS = 10000;

    /**
     * The network adapters a config may name, relative to com.drateno.mas.mediation; each is
     * looked up by the advert code it reports.
     */
    private static final String[] NETWORK_ADAPTERS = {
            "admob.Yodo1MasAdMobAdapter",
            "admob.Yodo1MasAdMobMaxAdapter",
            "gam.Yodo1MasGoogleAdManagerAdapter",
            "applovin.Yodo1MasAppLovinMaxAdapter",
            "bidmachine.Yodo1MasBidMachineAdapter",
            "bigo.Yodo1MasBigoAdapter",
            "facebook.Yodo1MasFacebookAdapter",
            "fyber.Yodo1MasFyberAdapter",
            "inmobi.Yodo1MasInMobiAdapter",
            "ironsource.Yodo1MasIronSourceMaxAdapter",
            "kidoz.Yodo1MasKidozAdapter",
            "mintegral.Yodo1MasMintegralAdapter",
            "moloco.Yodo1MasMolocoAdapter",
            "mytarget.Yodo1MasMyTargetAdapter",
            "pangle.Yodo1MasPangleAdapter",
            "topon.Yodo1MasTopOnHyperbidAdapter",
            "tradplus.Yodo1MasTradPlusAdapter",
            "unityads.Yodo1MasUnityAdsAdapter",
            "vungle.Yodo1MasVungleAdapter",
            "yandex.Yodo1MasYandexAdapter",
            "yso.Yodo1MasYsoAdapter",
    };

    /**
     * What one init attempt went through, kept for its report.
     */
    public static class InitTrackResult {
        /**
         * Random id of this attempt; it is also passed to the region and consent check.
         */
        public String sessionId;
        public long startTime;
        /**
         * Result string of the connectivity check, filled only when the config request failed.
         */
        public String networkConnectivity;
        /**
         * Set once the config is parsed, or from the flag handed to the connectivity path.
         */
        public boolean actived;
        public boolean crossPromotion;
    }

    /**
     * Eager singleton, created when the class loads.
     */
    private static final Yodo1MasHelper instance = new Yodo1MasHelper();

    /**
     * Main-thread handler for both the init timeout and the posted adapter replies; completeInit
     * empties it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Network name to adapter, in config order. That order is the order adaptersWith returns,
     * which the banner helper tries in turn.
     */
    private final Map<String, Yodo1MasAdapterBase> adapters = new LinkedHashMap<>();
    private Application application;
    private Activity currentActivity;
    private String appKey;
    private Yodo1MasInitData initData;
    private Yodo1Mas.InitListener initListener;
    /**
     * Set only on success and never reset, so later init calls succeed at once.
     */
    private boolean init;
    /**
     * Blocks overlapping attempts while one runs; both success and failure clear it.
     */
    private boolean initializing;
    private boolean lifecycleRegistered;
    /**
     * Adapters that have not answered yet; networkAnswered counts it down to 0.
     */
    private int pendingNetworks;
    /**
     * Adapters that reported a start. If it is still 0 at the end, init fails.
     */
    private int startedNetworks;
    /**
     * Consent counts as given until setGDPR says otherwise; the other privacy flags start false.
     */
    private boolean gdprUserConsent = true;
    private boolean coppaAgeRestricted;
    private boolean ccpaDoNotSell;
    private int userAge;
    private String userIdentifier;
    private Yodo1MasAdBuildConfig adBuildConfig;
    /**
     * Set by updateFullScreenAdState; one flag covers all ad types.
     */
    private boolean fullScreenAdShowing;

    public static Yodo1MasHelper getInstance() {
        return instance;
    }

    public void init(Activity activity, String appKey, Yodo1Mas.InitListener listener) {
        // Already initialised: reported as success again without any work.
        if (init) {
            if (listener != null) {
                listener.onMasInitSuccessful();
            }
            return;
        }
        // A call during a running attempt only logs. Its listener is not stored, and the first
        // caller's listener gets the result.
        if (initializing) {
            Yodo1MasLog.d(TAG, "init is already running");
            return;
        }
        // Checked before any state changes, so an empty key leaves the helper ready for another
        // try.
        if (TextUtils.isEmpty(appKey)) {
            if (listener != null) {
                listener.onMasInitFailed(new Yodo1MasError(-600001, "The app key is empty"));
            }
            return;
        }
        initializing = true;
        // activity must be non-null from here on; its application is kept for the broadcast and
        // the lifecycle callbacks.
        this.application = activity.getApplication();
        this.currentActivity = activity;
        this.appKey = appKey;
        this.initListener = listener;
        Yodo1MasSPUtils.getInstance(application);
        // Registered once per process, on the first attempt that gets past the checks.
        registerActivityLifecycle();

        InitTrackResult trackResult = new InitTrackResult();
        trackResult.sessionId = UUID.randomUUID().toString();
        trackResult.startTime = System.currentTimeMillis();
        // Once the consent check ends, the networks already started get the consent given; the
        // others read it when they start.
        Yodo1MasRegionDetailHelper.getInstance().init(application, trackResult.sessionId, (result, code, message) -> com.drateno.mas.ump.Yodo1MasUMPHelper.getInstance().checkUMPGDPRPrivacy(activity, (error, hasForm) -> updatePrivacy(), trackResult.sessionId));
        // Nothing here waits for the consent result before the config request starts.
        getInitConfigFromServer(activity, trackResult);
    }

    private void getInitConfigFromServer(Activity activity, InitTrackResult trackResult) {
        Yodo1MasNetwork.getInstance().GET(INIT_CONFIG_URL + appKey, new Yodo1MasNetwork.ResultCallback() {
            @Override
            public void onSuccess(String result, int httpCode, String message) {
                Yodo1MasLog.d(TAG, "init config, http " + httpCode + ": " + result);
                Yodo1MasInitData data = null;
                // The error text starts with the HTTP status and then gains the body's code and
                // message or the parse error. For example, a 200 reply whose body has code 5 and
                // message "bad key" gives "http 200 " + message + ", code 5: bad key".
                String error = "http " + httpCode + " " + message;
                try {
                    JSONObject json = new JSONObject(result);
                    // Success needs both HTTP 200 and a body code of 0; a missing body code reads
                    // as -1.
                    if (httpCode == 200 && json.optInt("code", -1) == 0) {
                        // A missing "data" object throws here and is reported like malformed JSON.
                        data = parseInitData(json.getJSONObject("data"));
                    } else {
                        error = error + ", code " + json.optInt("code") + ": " + json.optString("message");
                    }
                } catch (JSONException e) {
                    error = error + ": " + e.getMessage();
                }
                if (data == null) {
                    failInit(new Yodo1MasError(-600001, "Get init config failed: " + error));
                    return;
                }
                // Marked active only once the config parsed.
                trackResult.actived = true;
                // TestModeUtil gets the parsed data first, and what it returns is what the
                // networks are built from.
                initNetworks(activity, TestModeUtil.dealWithTestModel(data));
            }

            // The callback object is given this helper, the exception and the track result, with
            // the active and cross-promotion flags false.
            @Override
            public void onError(Exception e) {
                // The service could not be reached: check the connection, then report with its
                // result.
                Yodo1MasNetworkConnectivityChecker.getInstance().check(activity,
                        new Yodo1MasHelperConfigCallback(Yodo1MasHelper.this, e, trackResult, false, false, activity, false));
            }
        });
    }

    void failInitAfterConnectivityCheck(Object error, InitTrackResult trackResult, boolean actived,
                                        boolean flag, Activity activity, boolean isCrossPromotion, String connectivityResult) {
        // Records the check's result and the passed flags on the track result, then fails init
        // with the connectivity result in the message.
        trackResult.networkConnectivity = connectivityResult;
        trackResult.actived = actived;
        trackResult.crossPromotion = isCrossPromotion;
        Yodo1MasLog.d(TAG, "init config request failed (" + error + "), network: " + connectivityResult);
        failInit(new Yodo1MasError(-600001, "Get init config failed, network " + connectivityResult + ": " + error));
    }

    private void failInit(Yodo1MasError error) {
        // Clears initializing so the app can call init again; init stays false.
        initializing = false;
        Yodo1MasLog.e(TAG, "init failed: " + error.getMessage());
        if (initListener != null) {
            initListener.onMasInitFailed(error);
        }
    }

    private void initNetworks(Activity activity, Yodo1MasInitData data) {
        // Kept for getInitData and getAdTimesSetting.
        this.initData = data;
        // Adapters from an earlier attempt are dropped.
        adapters.clear();
        Yodo1MasInitConfig initConfig = data.init_config;
        // A config without a network list gives no adapters, and init fails below.
        List<Yodo1MasInitNetworkInfo> networks = initConfig != null && initConfig.ad_network_list != null ? initConfig.ad_network_list : new ArrayList<>();
        // Every adapter class present is created again on each attempt, keyed by its advert code,
        // and config names are matched against those codes.
        Map<String, Yodo1MasAdapterBase> available = availableAdapters();
        Map<String, Yodo1MasInitNetworkInfo> infos = new LinkedHashMap<>();
        for (Yodo1MasInitNetworkInfo info : networks) {
            Yodo1MasAdapterBase adapter = available.get(info.ad_network_name);
            // Networks the config names but the app lacks are skipped with a warning.
            if (adapter == null) {
                Yodo1MasLog.w(TAG, "no adapter for network " + info.ad_network_name);
                continue;
            }
            // A name listed twice maps to the same adapter instance. Its info is overwritten by
            // the later entry, while the map position stays that of the first.
            adapters.put(info.ad_network_name, adapter);
            infos.put(info.ad_network_name, info);
        }
        Yodo1MasNetworkConfig networkConfig = data.ad_network_config;
        if (networkConfig != null) {
            // Ad ids are added only to adapters kept above, so a waterfall entry for an absent
            // network is dropped.
            addAdIds(networkConfig.reward, infos, Yodo1Mas.AdType.Reward);
            addAdIds(networkConfig.interstitial, infos, Yodo1Mas.AdType.Interstitial);
            addAdIds(networkConfig.banner, infos, Yodo1Mas.AdType.Banner);
            addAdIds(networkConfig.nativeads, infos, Yodo1Mas.AdType.Native);
            addAdIds(networkConfig.rewardinter, infos, Yodo1Mas.AdType.RewardedInterstitial);
            addAdIds(networkConfig.openads, infos, Yodo1Mas.AdType.AppOpen);
            // Every adapter gets the native size, whether or not it has native ids.
            if (networkConfig.nativeads != null) {
                for (Yodo1MasAdapterBase adapter : adapters.values()) {
                    adapter.nativeAdSize = networkConfig.nativeads.size;
                }
            }
        }
        if (adapters.isEmpty()) {
            // Fails before any timer is set or any adapter started.
            failInit(new Yodo1MasError(-600001, "Ad config error: no network adapter for the configured networks"));
            return;
        }
        // Both counts are set before any adapter starts.
        pendingNetworks = adapters.size();
        startedNetworks = 0;
        // Armed before the starts. If it fires, completeInit ends init with whatever has started
        // by then.
        handler.postDelayed(this::completeInit, NETWORK_INIT_TIMEOUT_MILLIS);
        for (Map.Entry<String, Yodo1MasAdapterBase> entry : adapters.entrySet()) {
            Yodo1MasInitNetworkInfo info = infos.get(entry.getKey());
            // Built from the network's app id and key from the config; the last argument is null.
            Yodo1MasAdapterBase.Config config = new Yodo1MasAdapterBase.Config(info.ad_network_name, info.ad_network_app_id, info.ad_network_app_key, null);
            entry.getValue().initSDK(activity, config, new Yodo1MasAdapterBase.InitCallback() {
                @Override
                public void onAdapterInitSuccessful(String adapterName) {
                    Yodo1MasLog.d(TAG, "network started: " + adapterName);
                    // Posted to the main handler so the counting always runs on the main thread,
                    // whatever thread the adapter replies on.
                    handler.post(() -> networkAnswered(true));
                }

                @Override
                public void onAdapterInitFailed(String adapterName, Yodo1MasError error) {
                    Yodo1MasLog.w(TAG, "network " + adapterName + " failed to start: " + error.getMessage());
                    handler.post(() -> networkAnswered(false));
                }
            });
        }
    }

    private void networkAnswered(boolean started) {
        // Replies after init ended, including late ones after the timeout, are ignored.
        if (!initializing) {
            return;
        }
        if (started) {
            startedNetworks++;
        }
        // For example, with 3 adapters, two starts and one failure bring pending to 0 with started
        // at 2, and init succeeds.
        if (--pendingNetworks <= 0) {
            completeInit();
        }
    }

    /**
     * Ends init once every network answered or the wait ran out: it succeeds when at least one
     * network started.
     */
    private void completeInit() {
        if (!initializing) {
            return;
        }
        // Cancels the timeout, or any still-queued replies when the timeout itself fired.
        handler.removeCallbacksAndMessages(null);
        if (startedNetworks == 0) {
            // The adapters stay in the map, and the next init clears them.
            failInit(new Yodo1MasError(-600001, "No ad network could be started"));
            return;
        }
        initializing = false;
        init = true;
        Yodo1MasLog.d(TAG, "init successful, networks: " + adapters.keySet());
        // Local broadcast for in-process code waiting on init; it goes out before the listener is
        // told.
        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent(ACTION_SDK_INITIALIZED));
        if (initListener != null) {
            initListener.onMasInitSuccessful();
        }
    }

    private Map<String, Yodo1MasAdapterBase> availableAdapters() {
        Map<String, Yodo1MasAdapterBase> available = new LinkedHashMap<>();
        for (String name : NETWORK_ADAPTERS) {
            try {
                // A class not in the app throws and is skipped. LinkageError also covers an
                // adapter that links against classes the app lacks.
                Yodo1MasAdapterBase adapter = (Yodo1MasAdapterBase) Class.forName("com.drateno.mas.mediation." + name).getDeclaredConstructor().newInstance();
                // If two classes report the same code, the later one in the array wins.
                available.put(adapter.getAdvertCode(), adapter);
            } catch (ReflectiveOperationException | LinkageError e) {
                Yodo1MasLog.d(TAG, "network adapter not in the app: " + name);
            }
        }
        return available;
    }

    private void addAdIds(Yodo1MasNetworkAdvert advert, Map<String, Yodo1MasInitNetworkInfo> infos, Yodo1Mas.AdType adType) {
        // An ad type absent from the config adds nothing.
        if (advert == null || advert.fallback_waterfall == null) {
            return;
        }
        for (Yodo1MasNetworkWaterfall waterfall : advert.fallback_waterfall) {
            // Waterfall entries are matched by network name to the kept adapters.
            Yodo1MasAdapterBase adapter = adapters.get(waterfall.network);
            if (adapter == null || waterfall.placements == null) {
                continue;
            }
            Yodo1MasInitNetworkInfo info = infos.get(waterfall.network);
            for (Yodo1MasNetworkPlacement placement : waterfall.placements) {
                // Each placement becomes one id carrying the network's app id and key, the
                // placement's network code and the placement object itself.
                Yodo1MasAdapterBase.AdId adId = new Yodo1MasAdapterBase.AdId(waterfall.network, info.ad_network_app_id,
                        info.ad_network_app_key, placement.network_code, placement, null);
                // Appended in waterfall order, so each adapter's ids keep the config's placement
                // order.
                adIdsOf(adapter, adType).add(adId);
            }
        }
    }

    private static List<Yodo1MasAdapterBase.AdId> adIdsOf(Yodo1MasAdapterBase adapter, Yodo1Mas.AdType adType) {
        switch (adType) {
            case Reward:
                return adapter.rewardAdIds;
            case Interstitial:
                return adapter.interstitialAdIds;
            case Banner:
                return adapter.bannerAdIds;
            case Native:
                return adapter.nativeAdIds;
            case RewardedInterstitial:
                return adapter.rewardedInterstitialAdIds;
            default:
                // AppOpen, and any type not listed above, uses the app-open list.
                return adapter.appOpenAdIds;
        }
    }

    private List<Yodo1MasAdapterBase> adaptersWith(Yodo1Mas.AdType adType) {
        List<Yodo1MasAdapterBase> list = new ArrayList<>();
        for (Yodo1MasAdapterBase adapter : adapters.values()) {
            // Keeps only adapters with at least one id of the type, in config order; each call
            // builds a new list.
            if (!adIdsOf(adapter, adType).isEmpty()) {
                list.add(adapter);
            }
        }
        return list;
    }

    static Yodo1MasInitData parseInitData(JSONObject json) throws JSONException {
        Yodo1MasInitData data = new Yodo1MasInitData();
        // Absent keys stay null instead of taking a default, and a present key of the wrong type
        // throws.
        data.test_mode = json.has("test_mode") ? json.getInt("test_mode") : null;
        data.reward_game_enable = json.has("reward_game_enable") ? json.getBoolean("reward_game_enable") : null;
        data.ump_enable = json.has("ump_enable") ? json.getBoolean("ump_enable") : null;
        data.ad_request_v2_track_enable = json.has("ad_request_v2_track_enable") ? json.getBoolean("ad_request_v2_track_enable") : null;
        JSONObject initConfig = json.optJSONObject("init_config");
        if (initConfig != null) {
            data.init_config = new Yodo1MasInitConfig();
            // mediation_list is left empty; only the network list is read.
            data.init_config.mediation_list = new ArrayList<>();
            data.init_config.ad_network_list = new ArrayList<>();
            JSONArray networks = initConfig.optJSONArray("ad_network_list");
            for (int i = 0; networks != null && i < networks.length(); i++) {
                // A non-object entry throws and fails the whole parse; missing fields read as
                // empty strings.
                JSONObject network = networks.getJSONObject(i);
                Yodo1MasInitNetworkInfo info = new Yodo1MasInitNetworkInfo();
                info.ad_network_name = network.optString("ad_network_name");
                info.ad_network_app_id = network.optString("ad_network_app_id");
                info.ad_network_app_key = network.optString("ad_network_app_key");
                data.init_config.ad_network_list.add(info);
            }
        }
        JSONObject networkConfig = json.optJSONObject("ad_network_config");
        if (networkConfig != null) {
            data.ad_network_config = new Yodo1MasNetworkConfig();
            // Each ad type is parsed on its own, and a missing type stays null.
            data.ad_network_config.banner = parseAdvert(networkConfig.optJSONObject("banner"));
            data.ad_network_config.interstitial = parseAdvert(networkConfig.optJSONObject("interstitial"));
            data.ad_network_config.reward = parseAdvert(networkConfig.optJSONObject("reward"));
            data.ad_network_config.nativeads = parseAdvert(networkConfig.optJSONObject("nativeads"));
            data.ad_network_config.rewardinter = parseAdvert(networkConfig.optJSONObject("rewardinter"));
            data.ad_network_config.openads = parseAdvert(networkConfig.optJSONObject("openads"));
        }
        return data;
    }

    private static Yodo1MasNetworkAdvert parseAdvert(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Yodo1MasNetworkAdvert advert = new Yodo1MasNetworkAdvert();
        advert.name = json.optString("name");
        // size stays null when absent.
        advert.size = json.optString("size", null);
        advert.mediation_list = new ArrayList<>();
        advert.fallback_waterfall = new ArrayList<>();
        JSONArray waterfalls = json.optJSONArray("fallback_waterfall");
        for (int i = 0; waterfalls != null && i < waterfalls.length(); i++) {
            JSONObject w = waterfalls.getJSONObject(i);
            Yodo1MasNetworkWaterfall waterfall = new Yodo1MasNetworkWaterfall();
            waterfall.network = w.optString("network");
            waterfall.placements = new ArrayList<>();
            JSONArray placements = w.optJSONArray("placements");
            for (int j = 0; placements != null && j < placements.length(); j++) {
                JSONObject p = placements.getJSONObject(j);
                Yodo1MasNetworkPlacement placement = new Yodo1MasNetworkPlacement();
                placement.network_code = p.optString("network_code");
                // A missing price reads as 0, and a missing price type as "manual".
                placement.price = p.optDouble("price", 0);
                placement.price_type = p.optString("price_type", "manual");
                waterfall.placements.add(placement);
            }
            advert.fallback_waterfall.add(waterfall);
        }
        JSONObject times = json.optJSONObject("ad_times_setting");
        if (times != null) {
            advert.ad_times_setting = new Yodo1MasAdTimesSetting();
            // Missing limits read as 0.
            advert.ad_times_setting.capping_day_limit = times.optInt("capping_day_limit");
            advert.ad_times_setting.pacing_frequency = times.optInt("pacing_frequency");
        }
        return advert;
    }

    private void registerActivityLifecycle() {
        // Keeps repeated init attempts from adding the callbacks twice.
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each lifecycle event is relayed to every adapter in the map; before a config is
                // parsed, the map is empty.
                for (Yodo1MasAdapterBase adapter : adapters.values()) {
                    adapter.onActivityCreate(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (Yodo1MasAdapterBase adapter : adapters.values()) {
                    adapter.onActivityStart(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity becomes current, which Yodo1MasAdapter prefers for shows.
                currentActivity = activity;
                for (Yodo1MasAdapterBase adapter : adapters.values()) {
                    adapter.onActivityResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (Yodo1MasAdapterBase adapter : adapters.values()) {
                    adapter.onActivityPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (Yodo1MasAdapterBase adapter : adapters.values()) {
                    adapter.onActivityStop(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only destroying the current activity clears it, so another activity's destroy
                // leaves the current one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                for (Yodo1MasAdapterBase adapter : adapters.values()) {
                    adapter.onActivityDestroy(activity);
                }
            }
        });
    }

    public boolean isInit() {
        return init;
    }

    public Yodo1MasInitData getInitData() {
        return initData;
    }

    public Yodo1MasAdapterBase getAdapter(String networkName) {
        return networkName != null ? adapters.get(networkName) : null;
    }

    public List<Yodo1MasAdapterBase> getAdaptersForInterstitial() {
        return adaptersWith(Yodo1Mas.AdType.Interstitial);
    }

    public List<Yodo1MasAdapterBase> getAdaptersForReward() {
        return adaptersWith(Yodo1Mas.AdType.Reward);
    }

    public List<Yodo1MasAdapterBase> getAdaptersForBanner() {
        return adaptersWith(Yodo1Mas.AdType.Banner);
    }

    public List<Yodo1MasAdapterBase> getAdaptersForNative() {
        return adaptersWith(Yodo1Mas.AdType.Native);
    }

    public List<Yodo1MasAdapterBase> getAdaptersForAppOpenAd() {
        return adaptersWith(Yodo1Mas.AdType.AppOpen);
    }

    public List<Yodo1MasAdapterBase> getAdaptersForRewardedInterstitial() {
        return adaptersWith(Yodo1Mas.AdType.RewardedInterstitial);
    }

    public Yodo1MasAdTimesSetting getAdTimesSetting(Yodo1Mas.AdType adType) {
        // Null before a config is parsed.
        if (initData == null || initData.ad_network_config == null) {
            return null;
        }
        Yodo1MasNetworkConfig config = initData.ad_network_config;
        Yodo1MasNetworkAdvert advert;
        switch (adType) {
            case Interstitial:
                advert = config.interstitial;
                break;
            case Reward:
                advert = config.reward;
                break;
            case RewardedInterstitial:
                advert = config.rewardinter;
                break;
            case AppOpen:
                advert = config.openads;
                break;
            case Banner:
                advert = config.banner;
                break;
            default:
                // Native, and any type not listed above, reads the native config.
                advert = config.nativeads;
        }
        return advert != null ? advert.ad_times_setting : null;
    }

    public void updateFullScreenAdState(Activity activity, boolean showing) {
        this.fullScreenAdShowing = showing;
    }

    public boolean isFullScreenAdShowing() {
        return fullScreenAdShowing;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public SharedPreferences getSharedPreferences(Context context) {
        // The helper's own private preferences file, opened through the given context.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public Yodo1MasAdBuildConfig getAdBuildConfig() {
        return adBuildConfig;
    }

    public void setAdBuildConfig(Yodo1MasAdBuildConfig adBuildConfig) {
        this.adBuildConfig = adBuildConfig;
    }

    /**
     * The privacy setters push the new flags to every started network adapter.
     */
    public void setGDPR(boolean consent) {
        this.gdprUserConsent = consent;
        updatePrivacy();
    }

    public void setCOPPA(boolean ageRestricted) {
        this.coppaAgeRestricted = ageRestricted;
        updatePrivacy();
    }

    public void setCCPA(boolean doNotSell) {
        this.ccpaDoNotSell = doNotSell;
        updatePrivacy();
    }

    private void updatePrivacy() {
        for (Yodo1MasAdapterBase adapter : adapters.values()) {
            // Adapters that have not started are skipped.
            if (adapter.isInitSDK()) {
                adapter.updatePrivacy();
            }
        }
    }

    public boolean isGDPRUserConsent() {
        return gdprUserConsent;
    }

    public boolean isCOPPAAgeRestricted() {
        return coppaAgeRestricted;
    }

    public boolean isCCPADoNotSell() {
        return ccpaDoNotSell;
    }

    public boolean isDebug() {
        // Debug mode follows the log setting.
        return Yodo1MasLog.isEnableDebugLog();
    }

    public int getUserAge() {
        return userAge;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }
}
