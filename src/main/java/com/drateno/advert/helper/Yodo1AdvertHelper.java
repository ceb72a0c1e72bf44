/*
 * Runs ad delivery for interstitial, rewarded video, banner, native and splash formats across the
 * network adapters held by the adapter factory. init registers the app key and fetches online
 * config. Its callback builds each format's play list of network codes, then starts every adapter
 * SDK, and each SDK's per-format init callbacks trigger the first preloads. Every show method
 * tries its format's list from the front through a stateful callback that moves to the next code
 * on error, while the ByChannel helpers each drive one adapter and forward its events upward.
 * Finished shows go through showEnd, which counts plays and reorders the shared list in place, so
 * the next show starts from a network that is below its configured share.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.utils.AppsflyerUtils;
import com.drateno.advert.utils.YOnlineConfigUtils;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.plugin.dmp.drateno.open.Yodo1Analytics;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1NetWorkUtils;
import com.drateno.sdk.kit.Yodo1PermissonUtils;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.sensor.Yodo1Sensor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1AdvertHelper {
    private static final String TAG = "[Yodo1AdvertHelper] ";
    //广告播放列表
    private ArrayList<String> interstitialAdList = new ArrayList<>();
    /**
     * Per-network settings and play counts for interstitials, in the same order as
     * interstitialAdList when the lists are first built; showEnd raises playedTimes here and
     * sortAdvert rebuilds interstitialAdList from these entries.
     */
    private ArrayList<AdvertBean> interstitialAdBeans = new ArrayList<>();
    /**
     * Total interstitial plays since the play lists were built; initializeAllPlayList resets it
     * and sortAdvert divides each network's playedTimes by it to get that network's share.
     */
    private int interstitialPlayTimes = 0;
    /**
     * Holds System.currentTimeMillis() of the last interstitial that reported event 4 (shown);
     * because it starts at 0, the first show always passes the interval check in
     * showInterstitialAd.
     */
    private long interstitialShowTimes = 0;
    /**
     * Video network codes in try order: showVideoAd starts at index 0 and videoAdIsLoaded scans
     * from the front, so sortAdvert's reordering changes which network is tried first.
     */
    private ArrayList<String> videoAdList = new ArrayList<String>();
    private ArrayList<AdvertBean> videoAdBeans = new ArrayList<AdvertBean>();
    private int videoPlayTimes = 0;
    /**
     * Banner codes in rotation order; showBanner cycles through them, and hideBanner, removeBanner
     * and setBannerAlign act on the adapter of every code listed here.
     */
    private ArrayList<String> bannerAdList = new ArrayList<String>();
    private ArrayList<AdvertBean> bannerAdBeans = new ArrayList<AdvertBean>();
    private int bannerPlayTimes = 0;
    /**
     * Native network codes in try order, filled by initAdvertList and reordered by sortAdvert
     * after each closed native ad.
     */
    private ArrayList<String> nativeAdList = new ArrayList<>();
    private ArrayList<AdvertBean> nativeAdBeans = new ArrayList<>();
    private int nativePlayTimes = 0;
    /**
     * Timestamp of the last native ad that reported event 4, used with the native interval from
     * config; 0 lets the first native show pass.
     */
    private long nativeShowTimes = 0;
    /**
     * Splash codes built only by initSplashAds, under-shown networks first; it is only ever
     * appended to and is never cleared in this class.
     */
    private ArrayList<String> splashAdList = new ArrayList<String>();
    /**
     * Total splash impressions read from shared preferences when the splash list is built; the
     * splash show callback writes this value plus one back.
     */
    private int splashShowAllTimes = 0;
    /**
     * Set on the first initializeAllPlayList run; initAdvertList only appends, so this guard keeps
     * the lists from being filled twice.
     */
    private boolean initPlayList = false;

    private boolean isInitialized = false; //广告是否已初始化
    /**
     * Replaced by setPrivacy and handed to each adapter just before its SDK starts in
     * initializeAllSdks, so a privacy change must be made before online config arrives to reach
     * the adapters.
     */
    private Yodo1Privacy privacy = new Yodo1Privacy();

    private static final String SENSOR_AD_INIT = "adInit";
    private static final String SENSOR_AD_REQUEST = "adRequest";
    private static final String SENSOR_AD_IMPRESSION = "adImpression";
    /**
     * Action code passed to appendImpressionAction4Sensor when a network fails to show; -1 differs
     * from the adapter event codes 0, 2, 4 and 5 that the method also handles.
     */
    private static final int SENSOR_AD_IMPRESSION_FAIL_CODE = -1;


    /**
     * Result of an init or request attempt; getAdResult4Sensor turns it into the "success" or
     * "fail" string put in sensor events.
     */
    private enum SensorAdResult {
        SUCCESS,
        FAIL
    }

    /**
     * One entry per configured network of a format, built by initAdvertList; sortAdvert reads
     * percentage, maxPlayedTimes and playedTimes from it to decide list order.
     */
    public class AdvertBean {
        /**
         * Set to the 1-based position of the network in the filtered config list, or 1 for the
         * test-mode entry.
         */
        int weight; //排序
        /**
         * Configured ratio divided by the sum of the format's ratios, for example 3 out of a total
         * of 4 gives 0.75; it is -1 when no ratio is configured, and a value of 0 sends the
         * network straight to the front in sortAdvert.
         */
        float percentage;//占比
        String advertCode; //广告渠道
        int maxPlayedTimes; //最大播放次数,-1，代表无限制
        int playedTimes = 0; //总共播放次数
    }

    /**
     * The JVM creates the single instance when this holder class is first loaded, that is on the
     * first getInstance call, and class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static Yodo1AdvertHelper singleTon = new Yodo1AdvertHelper();
    }


    /**
     * Private so getInstance is the only way to reach the shared play lists and timers.
     */
    private Yodo1AdvertHelper() {
    }

    public static Yodo1AdvertHelper getInstance() {
        return SingletonHolder.singleTon;
    }

    /**
     * 设置隐私配置
     * 
     * @param privacy
     */
    public void setPrivacy(Yodo1Privacy privacy) {
        // Only stored here; adapters receive it in initializeAllSdks, so a call after the SDKs
        // have started does not reach them from this method.
        this.privacy = privacy;
    }

    /**
     * 在Application 周期初始化闪屏广告
     * 
     * @param applicationContext
     */
    public void onCreateApplication(Context applicationContext) {
        // Builds the splash play list at application start; showSplashAd reports an empty list
        // unless this has run first.
        Yodo1AdvertHelper.getInstance().initSplashAds(applicationContext);
    }

    /**
     * 初始化广告
     *
     * @param activity 调用初始化广告的上下文
     * @param appKey
     */
    public void init(final Activity activity, final String appKey) {
        // Later calls are ignored once the flag is set, so init runs its config fetch and SDK
        // setup at most once per process.
        if (isInitialized) {
            YLog.d(TAG + "Drateno Ad core has been initialized");
            return;
        }
        // This check comes before the flag is set, so a call rejected for a null activity or empty
        // app key can be retried with valid arguments.
        if (activity == null || TextUtils.isEmpty(appKey)) {
            YLog.e(TAG + "Drateno Ad initialization failed, activity is null or appKey is null, please check your code.");
            return;
        }

        // The flag is set before the asynchronous config fetch, so a second call returns early
        // even when the first fetch delivers no data.
        isInitialized = true;

        // Stores the launching activity's class name under "DRATENO_MAIN_CLASS" for other parts of
        // the SDK to read.
        Yodo1SharedPreferences.put(activity, "DRATENO_MAIN_CLASS", activity.getClass().getName());

        // The config client is given the app key here, before the getOnlineConfig request just
        // below.
        Yodo1OnlineConfig.getInstance().init(activity, appKey);

        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int code, String data) {

                //判断onlineconfig 是否拿到
                YLog.d(TAG + "getOnlineConfig code: " + code);

                // Reported before the data check so that fetches which return no data are still
                // sent to the sensor as failures.
                track(code);

                // With no config data, no play lists are built and no SDK is started, so every
                // show call later fails with an empty ad list.
                if (TextUtils.isEmpty(data)) {
                    YLog.d(TAG + "在线参数没拿到");
                    return;
                }

                // When this config check is true, setup stops here: permissions, play lists and
                // SDKs are all skipped.
                if (YOnlineConfigUtils.isTrunOnAdForChina(activity)) {
                    YLog.v(TAG + "Drateno ad have been configured for simplified Chinese users only.");
                    return;
                }

                // Permission request is asked for by config and happens before the SDKs start
                // below.
                if (YOnlineConfigUtils.isNeedRequestPermisson()) {
                    YLog.v(TAG + "Drateno Ad will request the necessary permissions");
                    Yodo1PermissonUtils.requestPermisson(activity);
                }

                initializeAnalyticsWithPrivacy(activity, appKey);
                // Errors collected by errorCollection during earlier ad activity are sent with the
                // app key once config has loaded.
                Yodo1ErrorUpdataHelper.getInstance().reportErrors(activity, appKey);

                //显示测试窗口
                if (YOnlineConfigUtils.isTestModule(activity)) {
                    // The test window opens only in test mode and only when the test device source
                    // equals "PA". After this, the play lists are built before the SDKs start,
                    // because initializeAllAdFormats decides which formats to initialize by
                    // looking up the adapter's code in those lists.
                    if ("PA".equals(YOnlineConfigUtils.testDeviceSource(activity))) {
                        Yodo1TestHelper.showTestWindow(activity);
                    }
                }

                //初始化广告列表
                Yodo1AdvertHelper.this.initializeAllPlayList(activity);

                // 初始化各个广告SDK，通过AdapterBase初始化，开启每个广告的流程，包含激励、插屏等
                Yodo1AdvertHelper.this.initializeAllSdks(activity);
            }
        });
    }

    /**
     * Sends one "onlineParameter" sensor event per config fetch; the code goes as a string, and
     * only codes 0 and 10 are marked "success", every other code "fail".
     */
    private void track(int code) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", code + "");
            if(code == 0 || code == 10){
                jsonObject.put("result","success");
            }else{
                jsonObject.put("result","fail");
            }
            Yodo1Sensor.track("onlineParameter", jsonObject);
        } catch (JSONException e) {
            YLog.d(TAG + "getOnlineConfig upload sensor : " + e.getMessage());
        }

    }

    private void initializeAnalyticsWithPrivacy(Activity activity, String appKey) {
    }

    /**
     * 初始化广告列表，插屏、视频、横幅、原生
     *
     * @param context
     */
    private void initializeAllPlayList(Context context) {
       // initAdvertList appends to the bean and code lists, and later code reads them by matching
       // index, so a second run would double every entry; this guard prevents that.
       if(initPlayList){
           YLog.d(TAG + "Drateno Ad list have been loaded");
           return;
       }
       initPlayList = true;
       YLog.d(TAG + "Initialize play list...");
        /**
         * 1. 初始化广告包列表
         */
        Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(context);
        // Counters restart at 0 together with the freshly built lists, so sortAdvert's shares are
        // measured from this point.
        interstitialPlayTimes = 0;
        videoPlayTimes = 0;
        bannerPlayTimes = 0;
        nativePlayTimes = 0;
        // Each call fills one format's bean list and code list from that format's config; splash
        // is handled separately by initSplashAds.
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
    }

    /**
     * 初始化各广告平台SDK
     *
     * @param activity
     */
    private void initializeAllSdks(final Activity activity) {
        // One try block wraps the whole loop, so an exception thrown by any adapter stops
        // initialization of the adapters after it and is only logged.
        try { // 2. 循环广告线路为每个adapter初始化sdk
            Map<String, AdapterAdvertBase> adapterSet = Yodo1AdvertAdapterFactory.getInstance().getAdapters();
            for (final Map.Entry<String, AdapterAdvertBase> entry : adapterSet.entrySet()) {
                // Entries mapped to null are skipped rather than started.
                if (entry.getValue() == null) {
                    continue;
                }

                // Privacy is applied before initSdk so the adapter has the settings when its SDK
                // starts.
                if(privacy != null){
                    entry.getValue().setPrivacy(privacy,activity);
                }
                // initSdk reports back asynchronously; only on success does this adapter go on to
                // per-format initialization, using the code the adapter reports.
                entry.getValue().initSdk(activity, new Yodo1AdInitializeCallback() {
                    @Override
                    public void onInitializeSuccess(String advertCode) {
                        // 3. 根据adapter初始化对应的广告类型
                        initializeAllAdFormats(activity, entry.getValue(), advertCode);
                    }

                    // Nothing is done on SDK init failure, so none of this adapter's formats are
                    // initialized by this class.
                    @Override
                    public void onInitializeFailed(int stateCode, int errorCode, String errorMessage,
                            String advertCode) {
                    }
                });

            }
        } catch (Exception e) {
            YLog.v(TAG + "initializeAllSdks exception");
        }
    }

    /**
     * A format starts on this adapter only when that format's play list contains the lowercased
     * platform code, so the match needs the list entry stored in lower case. On success,
     * interstitial and video preload right away through their reload methods and record a sensor
     * init event. Native preloads without a sensor event, and banner only records the sensor
     * event, leaving load state to be checked later through hasLoadBanner. On failure, each format
     * hands the details to errorCollection, and every format except native also records a failed
     * init.
     */
    private void initializeAllAdFormats(Activity activity, AdapterAdvertBase adapterBase, String platform) { // 4. 根据adapter类型
        // 调用Adapter广告平台的插屏、视频、原生、banner初始化

        /** 插屏广告尝试初始化 **/
        if (interstitialAdList.contains(platform.toLowerCase())) {
            // Analytics event noting that this network is starting interstitial init.
            Yodo1Analytics.onEvent("InterstitialAdInitChannel", platform, "");
            adapterBase.initInterstitialAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String advertCode) {
                    // 初始化后开始加载对应的广告
                    Yodo1AdvertHelper.this.reloadInterstitialAdvert(adapterBase, activity, advertCode);
                    // The preload above is requested first, then the successful init is sent to
                    // the sensor with the adapter's SDK version.
                    trackAdInit(advertCode, AdvertType.Interstitial, SensorAdResult.SUCCESS);
                }

                @Override
                public void onInitializeFailed(int stateCode, int errorCode, String errorMessage, String advertCode) {
                    // Init failures are collected for the error report that init sends once config
                    // has loaded.
                    Yodo1ErrorUpdataHelper.getInstance().errorCollection(activity, advertCode, stateCode, errorCode,
                            errorMessage, AdvertType.Interstitial);
                    trackAdInit(advertCode, AdvertType.Interstitial, SensorAdResult.FAIL);
                }
            });
        }

        /** 视频广告尝试初始化 **/
        if (videoAdList.contains(platform.toLowerCase())) {
            Yodo1Analytics.onEvent("VideoAdInitChannel", platform, "");
            adapterBase.initVideoAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String advertCode) {
                    // 初始化后开始加载对应的广告
                    Yodo1AdvertHelper.this.reloadVideoAdvert(adapterBase, activity, advertCode);
                    trackAdInit(advertCode, AdvertType.Video, SensorAdResult.SUCCESS);
                }

                @Override
                public void onInitializeFailed(int stateCode, int errorCode, String errorMessage, String advertCode) {
                    Yodo1ErrorUpdataHelper.getInstance().errorCollection(activity, advertCode, stateCode, errorCode,
                            errorMessage, AdvertType.Video);
                    trackAdInit(advertCode, AdvertType.Video, SensorAdResult.FAIL);
                }
            });
        }

        /** 原生广告尝试初始化 **/
        if (nativeAdList.contains(platform.toLowerCase())) {
            Yodo1Analytics.onEvent("NativeAdInitChannel", platform, "");
            adapterBase.initNativeAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String advertCode) {
                    // 初始化后开始加载对应的广告
                    Yodo1AdvertHelper.this.reloadNativeAdvert(adapterBase, activity, advertCode);
                }

                @Override
                public void onInitializeFailed(int stateCode, int errorCode, String errorMessage, String advertCode) {
                    Yodo1ErrorUpdataHelper.getInstance().errorCollection(activity, advertCode, stateCode, errorCode,
                            errorMessage, AdvertType.Native);
                }
            });
        }

        /** banner广告尝试初始化 **/
        if (bannerAdList.contains(platform.toLowerCase())) {
            Yodo1Analytics.onEvent("BannerAdInitChannel", platform, "");
            adapterBase.initBannerAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String advertCode) {
                    trackAdInit(advertCode, AdvertType.Banner, SensorAdResult.SUCCESS);
                }

                @Override
                public void onInitializeFailed(int stateCode, int errorCode, String errorMessage, String advertCode) {
                    Yodo1ErrorUpdataHelper.getInstance().errorCollection(activity, advertCode, stateCode, errorCode,
                            errorMessage, AdvertType.Banner);
                    trackAdInit(advertCode, AdvertType.Banner, SensorAdResult.FAIL);
                }
            });
        }
    }

    /**
     * 展示插屏广告
     * 
     * @param activity 上下文
     * @param callback 广告回调
     */
    public boolean showInterstitialAd(final Activity activity, final InterstitialCallback callback) {
        // Uses the placement "default", which must also pass isValidityPlacement in the overload
        // below.
        YLog.d(TAG + "showInterstitialAd call ...");
        return showInterstitialAd(activity, "default", callback);
    }

    /**
     * 展示插屏广告
     *
     * @param activity 上下文
     * @param placementId 广告位参数
     * @param callback 广告回调
     */
    public boolean showInterstitialAd(final Activity activity, final String placementId, final InterstitialCallback callback) {

        YLog.d(TAG + "showInterstitialAd call ... placementId: " + placementId);
        Yodo1Analytics.onEvent("InterstitialAdShow", "", "");

        // Placement is checked before network, list and interval; each failed check fires the
        // failed callback, a "fail" analytics event and returns false without contacting any
        // adapter.
        if(!YOnlineConfigUtils.isValidityPlacement(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,placementId)){
            Yodo1Analytics.onEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return false;
        }

        // 1. 每次进入关卡时判断是否满足前提条件（网络是否连接 广告列表是否为空 展示间隔是否满足）
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v(TAG + "Show interstitial ad failed, the network is unavailable.");
            Yodo1Analytics.onEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }

        // An empty list means config enabled no interstitial networks that have an adapter, or the
        // format switch is off.
        if (interstitialAdList.size() == 0) {
            YLog.v(TAG + "Show interstitial ad failed, ad list is empty");
            Yodo1Analytics.onEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        // Interval gate, for example: with a 30000 ms interval and the last show at time t, a call
        // at t+10000 fails because 10000 < 30000; the first call passes because the last-show time
        // starts at 0.
        long interval = YOnlineConfigUtils.getIntervalAdvertInterstitial();
        if ((System.currentTimeMillis() - interstitialShowTimes) < interval) {
            YLog.v(TAG + "Show interstitial ad failed, ad interval not completed.");
            Yodo1Analytics.onEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
            return false;
        }

        // Only the first code is tried here; later codes are reached through the callback's
        // onAdError fallback.
        String advertCode = interstitialAdList.get(0);
        YLog.d(TAG + "The interstitial ads list: " + interstitialAdList.toString() + ", first ad code: " + advertCode);

        // One impression record is shared by every network tried during this show;
        // appendImpressionAction4Sensor adds fields to it as events arrive and sends it on close
        // or failure.
        final JSONObject impressionJsonObj = new JSONObject();

        // 5. 调用adapter展示插屏
        showInterstitialAdByChannel(activity, advertCode, new Yodo1AdCallback() {
            // Position in interstitialAdList of the network now being tried; because the fallback
            // passes this same callback on, the count carries across attempts.
            private int index = 0;

            @Override
            public void onEvent(int stateCode, String advertCode) {

                YLog.d(TAG + "showInterstitialAd onEvent, event code: " + stateCode + ", advert code: " + advertCode);

                // Event codes come from showInterstitialAdByChannel, which passes on the adapter's
                // codes unchanged.
                switch (stateCode) {
                case 0: // 关闭
                    callback.onInterstitialClosed();
                    Yodo1Analytics.onEvent("InterstitialAdShow", "", "close");
                    AppsflyerUtils.AF_Event(activity, "Ad_Monetized", advertCode, "close", "interstitial");

                    appendImpressionAction4Sensor(advertCode, AdvertType.Interstitial, 0, placementId, impressionJsonObj);
                    break;
                case 2: // 点击
                    callback.onInterstitialClicked();

                    appendImpressionAction4Sensor(advertCode, AdvertType.Interstitial, 2, placementId, impressionJsonObj);
                    break;
                case 4: // 展示成功
                    YLog.d(TAG + "Display [" + advertCode + "] interstitial ad successfully");
                    // The interval clock starts only when an ad is actually shown, so failed
                    // attempts do not block the next show.
                    interstitialShowTimes = System.currentTimeMillis();
                    callback.onInterstitialShowSucceeded();

                    appendImpressionAction4Sensor(advertCode, AdvertType.Interstitial, 4, placementId, impressionJsonObj);
                    break;
                case 5: // 播放完成
                    appendImpressionAction4Sensor(advertCode, AdvertType.Interstitial, 5, placementId, impressionJsonObj);
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onAdError(int stateCode, String message, String advertCode) {

                YLog.d(TAG + "showInterstitialAd onEvent, error code: " + stateCode + ",errorMsg:" + message
                        + ", advert code: " + advertCode);

                // A failed impression is sent for every network that fails, not just the last one.
                appendImpressionAction4Sensor(advertCode, AdvertType.Interstitial, SENSOR_AD_IMPRESSION_FAIL_CODE, placementId, impressionJsonObj);

                // 6.当广告报错后，播放下一个interstitialAdList里面的广告
                if (index < interstitialAdList.size() - 1) {

                    // Fallback trace for list [a, b, c]: a fails with index 0 < 2, so index
                    // becomes 1 and b is tried; b fails, index becomes 2 and c is tried; c fails
                    // with index 2 not < 2, so the caller gets LOADED_FAILED.
                    YLog.i(TAG + "onAdError,播放下一顺位的广告");
                    index++;
                    String nextAdvertCode = interstitialAdList.get(index);
                    YLog.d(TAG + "Show [" + advertCode + "] interstitial ad failed,will try to play [" + nextAdvertCode + "] interstitial ad.");
                    showInterstitialAdByChannel(activity, nextAdvertCode, this);
                } else {
                    YLog.i(TAG + "onAdError,callback onInterstitialShowFailed.");
                    Yodo1Analytics.onEvent("InterstitialAdShow", "", "fail");
                    if (callback == null) {
                        return;
                    }
                    callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                }
            }
        });
        // true only means an attempt was started; whether an ad showed arrives later through the
        // callback.
        return true;
    }

    /**
     * 展示某一渠道的插屏广告
     *
     * @param activity 上下文
     * @param advertCode 广告渠道
     * @param callback 广告回调
     */
    private void showInterstitialAdByChannel(final Activity activity, final String advertCode, final Yodo1AdCallback callback) {
        YLog.d(TAG + "showInterstitialAdByChannel call ... advertCode:" + advertCode);

        // 5.1 根据广告渠道获取相应的adapter
        final AdapterAdvertBase adapter =
                Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
        // Every failure here is reported through onAdError rather than by returning a value, so
        // the caller's fallback moves to the next network.
        if (adapter == null) {
            YLog.v(TAG + "Try to show [" + advertCode + "] interstitial ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", advertCode);
            return;
        }

        // The adapter must have finished interstitial init; otherwise this network is skipped
        // through the error path.
        if (!adapter.isInterInitialized()) {// 1. 每次进入关卡时优先check，预缓存标记
            YLog.v(TAG + "Try to show [" + advertCode + "] interstitial ad failed, tThe interstitial ad initialization is not complete.");
            callback.onAdError(11, "The interstitial ad initialization is not complete", advertCode);
            return;
        }

        // Checks that the adapter has an interstitial cached before asking it to show.
        if (!adapter.interstitialAdvertIsLoaded(activity)) {// 2.再次检测SDK是否缓存成功
            YLog.v(TAG + "Try to show [" + advertCode + "] interstitial ad failed, The interstitial ad has not been cached.");
            callback.onAdError(11, "The interstitial ad has not been cached", advertCode);
            return;
        }

        // An exception from the adapter's show call is turned into onAdError so the fallback chain
        // still moves on.
        try {
            // 6.展示具体渠道的广告
            Yodo1Analytics.onEvent("InterstitialAdShowChannel", advertCode, "");
            adapter.showIntersititalAdvert(activity, new Yodo1AdCallback() {
                @Override
                public void onEvent(int stateCode, String adCode) {

                    YLog.d(TAG + "showInterstitialAdByChannel onEvent, event code: " + stateCode
                            + ", ad code: " + adCode);

                    // The event is passed up before play counting, so the caller's close handling
                    // runs before showEnd reorders the list.
                    callback.onEvent(stateCode, adCode);

                    // 广告关闭后统计播放次数并重新预加载
                    if (stateCode == 0) {
                        // On close, showEnd counts the play and rebuilds interstitialAdList, then
                        // a new interstitial is preloaded for this network.
                        YLog.d(TAG + "Show [" + adCode + "] interstitial ad successfully, will preloading it again");
                        Yodo1Analytics.onEvent("InterstitialAdShowResultChannel", adCode, "close");
                        showEnd(AdvertType.Interstitial, adCode);
                        reloadInterstitialAdvert(adapter, activity, adCode);
                    } else if (stateCode == 2) {
                        Yodo1Analytics.onEvent("InterstitialAdShowResultChannel", adCode, "click");
                    }
                }

                @Override
                public void onAdError(int errorCode, String message, String adCode) {
                    YLog.d(TAG + "showInterstitialAdByChannel onAdError, [" + adCode + "] interstitial ad failed, ErrorCode: " + errorCode
                            + ", ErrorMessage: " + message);
                    callback.onAdError(errorCode, message, adCode);
                    Yodo1Analytics.onEvent("InterstitialAdShowResultChannel", adCode, "fail");
                    // After a show error, a new load is requested so this network can serve a
                    // later call.
                    reloadInterstitialAdvert(adapter, activity, adCode);
                }
            });
        } catch (Exception e) {
            callback.onAdError(11, "try catch", advertCode);
        }
    }

    /**
     * Does nothing when offline. Otherwise, on the UI thread, it requests a new interstitial only
     * when the adapter has finished init and has nothing cached, so repeated calls do not start a
     * second load while an ad is ready. Load results go to analytics and the sensor, and failures
     * also go to errorCollection.
     */
    private void reloadInterstitialAdvert(final AdapterAdvertBase adapterBase, final Activity activity,
            final String advertCode) {
        // Cache an interstitial ad first
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v(TAG + "Load interstitial ad failed, the network is unavailable.");
            return;
        }
        // Adapter checks and the load request run on the activity's UI thread, whatever thread
        // called this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1. 每次进入关卡时优先check，预缓存标记
                if (!adapterBase.isInterInitialized()) {
                    return;
                }
                // 2.预缓存广告
                if (!adapterBase.interstitialAdvertIsLoaded(activity)) {
                    YLog.d(TAG + "loading [" + advertCode + "] interstitial ad");
                    Yodo1Analytics.onEvent("InterstitialAdReloadChannel", advertCode, "");
                    adapterBase.reloadInterstitialAdvert(activity, new Yodo1ReloadCallback() {
                        @Override
                        public void onReloadSuccess(String adCode) {
                            Yodo1Analytics.onEvent("InterstitialAdReloadResultChannel", adCode, "success");
                            trackAdRequest(adCode, AdvertType.Interstitial, SensorAdResult.SUCCESS);
                            YLog.d(TAG + "Load [" + adCode + "] interstitial ad successfully");
                        }

                        @Override
                        public void onReloadFailed(int stateCode, int errorCode, String errorMessage, String adCode) {
                            YLog.d(TAG + "Load [" + adCode + "] interstitial ad failed, ErrorCode: "
                                    + errorCode + ", ErrorMessage: " + errorMessage);
                            Yodo1Analytics.onEvent("InterstitialAdReloadResultChannel", adCode, "fail");
                            Yodo1ErrorUpdataHelper.getInstance().errorCollection(activity, adCode, stateCode, errorCode,
                                    errorMessage, AdvertType.Interstitial);

                            trackAdRequest(adCode, AdvertType.Interstitial, SensorAdResult.FAIL);
                        }
                    });
                } else {
                    YLog.d(TAG + "[" + advertCode + "] interstitial ad has been loaded, don't need to reload it again.");
                }
            }
        });
    }

    /**
     * 判断插屏是否已加载 Determines whether an interstitial ad has been loaded
     */
    public boolean interstitialAdIsLoaded(Activity activity) {
        // An empty list returns false before any adapter is checked.
        if (interstitialAdList.size() == 0) {
            YLog.v(TAG + "No cached interstitial ads, ad list is empty.");
            return false;
        }

        boolean isLoaded = false;
        // Stops at the first network that has finished init and has an ad cached; each network
        // before it that finished init but has nothing cached gets a reload, so this query also
        // starts loading.
        for (int index = 0; index < interstitialAdList.size(); index++) {

            String advertCode = interstitialAdList.get(index);

            AdapterAdvertBase adapter =
                    Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

            if (adapter == null) {
                YLog.d(TAG + "Try to load [" + advertCode + "] interstitial ad failed, the network adapter is not exist.");
                continue;
            }

            if (!adapter.isInterInitialized()) { // 1. 每次进入关卡时优先check，预缓存标记
                continue;
            }

            if (adapter.interstitialAdvertIsLoaded(activity)) {// 2.再次检测SDK是否缓存成功
                isLoaded = true;
                YLog.d(TAG + "[" + advertCode + "] interstitial ad has been loaded");
                break;
            } else{
                YLog.d(TAG + "[" + advertCode + "] interstitial ad preloading failed, will reload it again.");
                // Reload is only requested here, so the answer returned by this call does not
                // include it.
                reloadInterstitialAdvert(adapter, activity, advertCode);
            }
        }

        return isLoaded;
    }

    /**
     * 展示激励广告 show Video ad
     *
     * @param activity 上下文
     * @param callback 广告回调
     */
    public boolean showVideoAd(final Activity activity, final VideoCallback callback) {
        YLog.d(TAG + "showVideoAd call ...");
        return showVideoAd(activity, "default", callback);
    }

    /**
     * 展示激励广告 show Video ad
     *
     * @param activity 上下文
     * @param placementId 广告位参数
     * @param callback 广告回调
     */
    public boolean showVideoAd(final Activity activity, String placementId, final VideoCallback callback) {
        // Same check order as interstitials, but with no interval gate for rewarded video.
        Yodo1Analytics.onEvent("VideoAdShow", "", "");

        if(!YOnlineConfigUtils.isValidityPlacement(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd,placementId)){
            Yodo1Analytics.onEvent("InterstitialAdShow", "", "fail");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return false;
        }

        // 1. 每次进入关卡时判断是否满足前提条件（网络是否连接 广告列表是否为空）
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v(TAG + "Show rewarded video ad failed, the network is unavailable.");
            Yodo1Analytics.onEvent("VideoAdShow", "", "fail");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }

        if (videoAdList.size() == 0) {
            YLog.v(TAG + "Show rewarded video ad failed, ads list is empty.");
            Yodo1Analytics.onEvent("VideoAdShow", "", "fail");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        // Only the first code is tried here; the rest are reached through the onAdError fallback.
        final String advertCode = videoAdList.get(0);
        YLog.d(TAG + "The rewarded video ads list: " + videoAdList.toString() + ", first ad code: " + advertCode);

        showVideoAdByChannel(activity, advertCode, new Yodo1AdCallback() {
            // Set only by event 5 (reward); the delayed close handler reads it to decide whether
            // the user finished the ad.
            private boolean isFinish = false;
            private int index = 0;
            // One impression record for the whole show, shared by every network tried through the
            // fallback.
            JSONObject impressionJsonObject = new JSONObject();

            @Override
            public void onEvent(int stateCode, String adCode) {
                YLog.d(TAG + "showVideoAd onEvent, event code: " + stateCode + ", ad code: " + adCode);

                // Event 5 marks the reward; the count in showEnd happens in showVideoAdByChannel
                // for the same event.
                if (stateCode == 5) { // 获得奖励
                    isFinish = true;

                    appendImpressionAction4Sensor(adCode, AdvertType.Video, 5,placementId,impressionJsonObject);
                } else if (stateCode == 0) { // 关闭
                    // The close result is sent 500 ms later, so a reward event that arrives just
                    // after close can still set isFinish. new Handler() binds to the calling
                    // thread's Looper, so this event must be delivered on a thread that has one.
                    new Handler().postDelayed(new Runnable() {// 延时500ms后回调关闭结果
                        @Override
                        public void run() {
                            if (isFinish) {
                                YLog.d(TAG + "Show [" + adCode + "] rewarded video ad completely");
                                callback.onVideoClosed(true);
                                Yodo1Analytics.onEvent("VideoAdShow", "", "finish");
                                AppsflyerUtils.AF_Event(activity, "Ad_Monetized", adCode, "finish", "video");
                            } else {
                                YLog.d(TAG + "Show [" + adCode + "] rewarded video ad incompletely, the ad is skiped");
                                callback.onVideoClosed(false);
                                Yodo1Analytics.onEvent("VideoAdShow", "", "close");
                                AppsflyerUtils.AF_Event(activity, "Ad_Monetized", adCode, "close", "video");
                            }
                        }
                    }, 500);
                    // The close impression is appended at once, not inside the delayed runnable.
                    appendImpressionAction4Sensor(adCode, AdvertType.Video, 0, placementId, impressionJsonObject);
                } else if (stateCode == 4) { // 展示成功

                    YLog.d(TAG + "Display [" + adCode + "] rewarded video ad successfully");
                    callback.onVideoShow();

                    appendImpressionAction4Sensor(adCode, AdvertType.Video, 4, placementId, impressionJsonObject);
                } else if (stateCode == 2) { // 点击
                    callback.onVideoClicked();

                    appendImpressionAction4Sensor(adCode, AdvertType.Video, 2, placementId, impressionJsonObject);
                }
            }

            @Override
            public void onAdError(int errorCode, String message, String adCode) {
                appendImpressionAction4Sensor(adCode, AdvertType.Video, SENSOR_AD_IMPRESSION_FAIL_CODE, placementId, impressionJsonObject);

                // Same fallback as interstitials: with list [a, b], a failing moves index to 1 and
                // tries b; b failing reports LOADED_FAILED.
                if (index < videoAdList.size() - 1) {
                    index++;
                    String nextAdvertCode = videoAdList.get(index);
                    YLog.d(TAG + "Show [" + adCode + "] rewarded video ad failed, will try to play ["
                            + nextAdvertCode + "] rewarded video ad.");
                    showVideoAdByChannel(activity, nextAdvertCode, this);
                } else {
                    YLog.i(TAG + "No cached rewarded video ads successfully");

                    Yodo1Analytics.onEvent("VideoAdShow", "", "fail");
                    if (callback == null) {
                        return;
                    }

                    callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                }
            }
        });
        // true means only that the first network was asked to show; the result comes through the
        // callback.
        return true;
    }

    /**
     * 展示某一渠道的激励广告
     *
     * @param activity 上下文
     * @param advertCode 广告渠道
     * @param callback 广告回调
     */
    private void showVideoAdByChannel(final Activity activity, final String advertCode, final Yodo1AdCallback callback) {
        YLog.d(TAG + "showVideoAdByChannel call ...");

        final AdapterAdvertBase adapter =
                Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
        // Missing adapter, unfinished init and empty cache all go to onAdError, which moves the
        // caller to the next network.
        if (adapter == null) {
            YLog.d(TAG + "Try to show [" + advertCode + "] rewarded video ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", advertCode);
            return;
        }

        // 1. 每次进入关卡时check，预缓存标记
        if (!adapter.isVideoInitialized()) {
            callback.onAdError(11, "The video ad initialization is not complete", advertCode);
            return;
        }

        // 2.再次检测SDK是否缓存成功
        if (!adapter.videoAdvertIsLoaded(activity)) {
            callback.onAdError(11, "The video ad has not been cached", advertCode);
            return;
        }

        // The adapter's show call runs on the UI thread; the checks above run on the caller's
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Analytics.onEvent("VideoAdShowChannel", advertCode, "");
                // 3.展示具体渠道的广告
                adapter.showVideoAdvert(activity, new Yodo1AdCallback() {
                    @Override
                    public void onEvent(int stateCode, String adCode) {
                        YLog.d(TAG + "showVideoAdByChannel onEvent, event code: " + stateCode + ", ad code: "
                                + adCode);
                        callback.onEvent(stateCode, adCode);
                        // Video plays are counted on the reward event (5), unlike interstitials,
                        // which are counted on close.
                        if (stateCode == 5) {
                            Yodo1Analytics.onEvent("VideoAdShowResultChannel", adCode, "finish");
                            showEnd(AdvertType.Video, adCode);
                        } else if (stateCode == 0) {
                            YLog.d(TAG + "[" + adCode
                                    + "] rewarded video ad has been shown, will preloading it again.");
                            Yodo1Analytics.onEvent("VideoAdShowResultChannel", adCode, "close");
                            // A new video is preloaded on close, and also on error below, but not
                            // on reward.
                            reloadVideoAdvert(adapter, activity, adCode);
                        } else if (stateCode == 2) {
                            Yodo1Analytics.onEvent("VideoAdShowResultChannel", adCode, "click");
                        }
                    }

                    @Override
                    public void onAdError(int errorCode, String message, String adCode) {
                        YLog.d(TAG + "Show [" + adCode + "] rewarded video ad failed, ErrorCode: "
                                + errorCode + ", ErrorMessage: " + message);
                        callback.onAdError(errorCode, message, adCode);
                        Yodo1Analytics.onEvent("VideoAdShowResultChannel", adCode, "fail");
                        reloadVideoAdvert(adapter, activity, adCode);
                    }
                });
            }
        });
    }

    /**
     * Besides the network check, this refuses to load on non-wifi connections unless the static
     * loadAdForTypeMobile flag allows it. It then loads on the UI thread only when the adapter has
     * finished init and has nothing cached. Results go to analytics and the sensor, and failures
     * also go to errorCollection.
     */
    private void reloadVideoAdvert(final AdapterAdvertBase adapterBase, final Activity activity,
            final String advertCode) {
        // 5.判断非wifi网络状态下是否在请求广告
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v(TAG + "Load rewarded video ad failed, the network is unavailable.");
            return;
        }

        // With the flag false, the connection type must equal ConnectivityManager.TYPE_WIFI or no
        // load is requested.
        if (!Yodo1Advert.loadAdForTypeMobile) {
            if (Yodo1NetWorkUtils.getConnectedType(activity) != ConnectivityManager.TYPE_WIFI) {
                YLog.v(TAG + "Load rewarded video ad failed, ads are no longer requested in non-wifi state.");
                return;
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1.每次进入关卡时check，预缓存标记
                if (!adapterBase.isVideoInitialized()) {
                    return;
                }
                // 2.缓存广告对象
                if (!adapterBase.videoAdvertIsLoaded(activity)) {
                    Yodo1Analytics.onEvent("VideoAdReloadChannel", advertCode, "");
                    adapterBase.reloadVideoAdvert(activity, new Yodo1ReloadCallback() {
                        @Override
                        public void onReloadSuccess(String adCode) {
                            YLog.d(TAG + "Load [" + adCode + "] rewarded video ad successfully");
                            Yodo1Analytics.onEvent("VideoAdReloadResultChannel", adCode, "success");
                            trackAdRequest(adCode, AdvertType.Video, SensorAdResult.SUCCESS);
                        }

                        @Override
                        public void onReloadFailed(int stateCode, int errorCode, String errorMessage, String adCode) {
                            YLog.d(TAG + "Load [" + adCode + "] rewarded video ad failed, ErrorCode: "
                                    + errorCode + ", ErrorMessage: " + errorMessage);
                            Yodo1Analytics.onEvent("VideoAdReloadResultChannel", adCode, "fail");
                            Yodo1ErrorUpdataHelper.getInstance().errorCollection(activity, adCode, stateCode, errorCode,
                                    errorMessage, AdvertType.Video);

                            trackAdRequest(adCode, AdvertType.Video, SensorAdResult.FAIL);
                        }
                    });
                } else {
                    YLog.d(TAG + "[" + advertCode + "] rewarded video ad has been loaded, don't need to reload it again.");
                }
            }
        });
    }

    /**
     * 判断激励广告是否加载完成
     */
    public boolean videoAdIsLoaded(final Activity activity) {

        YLog.d(TAG + "videoAdIsLoaded call ...");

        // Unlike interstitialAdIsLoaded, this returns false while offline, without checking any
        // adapter.
        boolean isLoaded = false;

        // 1.判断是否有网络
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v(TAG + "No cached rewarded video ads, the network is unavailable.");
            return false;
        }

        // 2.判断广告缓存队列
        if (videoAdList.size() == 0) {
            YLog.v(TAG + "No cached rewarded video ads, ad list is empty.");
            return false;
        }

        // Stops at the first network that has finished init and has a video cached; each earlier
        // network that finished init but has nothing cached gets a reload, which still passes the
        // wifi rule in reloadVideoAdvert.
        for (int index = 0; index < videoAdList.size(); index++) {

            String advertCode = videoAdList.get(index);
            YLog.d(TAG + "adverts_video advertCode :  " + advertCode);

            AdapterAdvertBase adapter =
                    Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

            if (adapter == null) {
                YLog.d(TAG + "Try to load [" + advertCode + "] rewarded video ad failed, the network adapter is not exist.");
                continue;
            }

            // 1. 每次进入关卡时check，预缓存标记
            if (!adapter.isVideoInitialized()) {
                continue;
            }

            // 2.再次检测SDK是否缓存成功
            if (adapter.videoAdvertIsLoaded(activity)) {
                isLoaded = true;
                YLog.d(TAG + "[" + advertCode + "] rewarded video ad has been loaded");
                break;
            } else {
                YLog.d(TAG + "[" + advertCode + "] rewarded video ad preloading failed, will reload it again.");
                reloadVideoAdvert(adapter, activity, advertCode);
            }
        }

        return isLoaded;
    }

    /**
     * 设置广告位置
     * 
     * @param activity 上下文
     * @param align 位置
     */
    public void SetBannerAlign(final Activity activity, final int align) {
        // Capitalized alias of setBannerAlign.
        setBannerAlign(activity, align);
    }

    /**
     * Applies the alignment to the adapter of every banner code that has finished banner init,
     * each on the UI thread, so whichever network rotation shows next already has it.
     */
    public void setBannerAlign(final Activity activity, final int align) {

        YLog.d(TAG + "setBannerAlign call ...");

        for (int index = 0; index < bannerAdList.size(); index++) {

            String advertCode = bannerAdList.get(index);
            final AdapterAdvertBase adapter =
                    Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

            if (adapter == null) {
                YLog.d(TAG + "Try to set [" + advertCode + "] banner ad align failed, the network adapter is not exist.");
                continue;
            }

            if (!adapter.isBannerInitialized()) {
                continue;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setBannerAlign(activity,align);
                }
            });
        }
    }

    /**
     * 展示横幅广告
     * 
     * @param activity 上下文
     * @param callback 广告回调
     */
    public void ShowBanner(final Activity activity, final BannerCallback callback) {
        // Capitalized alias of showBanner with the default placement.
        showBanner(activity,callback);
    }


    public void showBanner(final Activity activity, final BannerCallback callback){
        // Uses the "default" placement, which must pass isValidityPlacement.
        showBanner(activity, "default", callback);
    }

    /**
     * 展示横幅广告
     * @param activity 上下文
     * @param placementId  广告位参数
     * @param callback 广告回调
     */
    public void showBanner(final Activity activity, String placementId, final BannerCallback callback) {

        // Placement is validated before the previous banner is hidden or the rotation counter
        // changes.
        if(!YOnlineConfigUtils.isValidityPlacement(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd,placementId)){
            Yodo1Analytics.onEvent("InterstitialAdShow", "", "fail");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return;
        }

        YLog.d(TAG + "showBannerAd call ...");
        // Any banner already on screen is hidden first, so only the new rotation is visible.
        hideBanner(activity);
        Yodo1Analytics.onEvent("BannerAdShow", "", "");

        // Clears the dismiss flag and takes a new rotation id; switch timers left over from
        // earlier rotations carry an older id and stop at the check in case 4.
        isDismissBanner = false;
        final int rotationId = ++bannerRotationId;

        // The network and empty-list checks come after the rotation counter is raised, so a failed
        // call still ends any earlier rotation.
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v(TAG + "Show banner ad failed, the network is unavailable.");
            Yodo1Analytics.onEvent("BannerAdShow", "", "fail");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return;
        }

        if (bannerAdList.size() == 0) {
            YLog.v(TAG + "Show banner ad failed, ad list is empty.");
            Yodo1Analytics.onEvent("BannerAdShow", "", "fail");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return;
        }

        // 2.广告切换时间
        final long interval = YOnlineConfigUtils.getSwitchingCycle();

        // Rotation starts at index 0; the rest of the order is handled by the callback below.
        final String advertCode = bannerAdList.get(0);
        YLog.d(TAG + "The banner ads list: " + bannerAdList.toString() + ", first ad code: " + advertCode);

        // This callback lives for the whole rotation and is passed on to each next
        // showBannerAdByChannel call, so index, time, disPlaySuccessful and the impression record
        // carry across networks.
        showBannerAdByChannel(activity, advertCode, interval, new Yodo1AdCallback() {

            // Position in bannerAdList of the banner now on screen or being tried.
            private int index = 0;
            // Time of the last event 6 (shown), used only in the rotation log lines.
            private long time = 0;
            // Becomes true once a rotation has happened; onAdError uses it to choose between
            // restarting from index 0 and reporting failure.
            private boolean disPlaySuccessful = false;

            JSONObject impressionJsonObj = new JSONObject();

            @Override
            public void onEvent(int stateCode, String advertCode) {

                YLog.d(TAG + "ShowBanner onEvent, event code: " + stateCode + ", ad code: " + advertCode);

                switch (stateCode) {
                // On close the callback is told and every banner adapter is hidden.
                case 0: // 关闭
                    callback.onBannerClosed();
                    hideBanner(activity);
                    appendImpressionAction4Sensor(advertCode, AdvertType.Banner, 0, placementId, impressionJsonObj);
                    break;
                case 2: // 点击
                    callback.onBannerClicked();

                    appendImpressionAction4Sensor(advertCode, AdvertType.Banner, 2, placementId, impressionJsonObj);
                    break;
                // Here event 4 is the switch timer posted by showBannerAdByChannel after the
                // interval, not the adapter's own shown event, which arrives as 6.
                case 4: { // 切换时间到，轮播下一个banner
                    // The timer is still delivered after hide or remove. This check ends the
                    // rotation once the banner has been dismissed or a newer rotation has started.
                    if (isDismissBanner || rotationId != bannerRotationId) {
                        YLog.d(TAG + "Banner广告隐藏或者关闭  中止循环");
                        return;
                    }
                    // With one banner there is nothing to rotate to, so the current banner stays
                    // up and the timer chain ends.
                    if (bannerAdList.size() == 1) {
                        YLog.d(TAG + "Banner列表唯一  中止循环");
                        return;
                    }
                    // Marks that at least one banner in this rotation has shown, since a timer
                    // only fires after one was shown.
                    disPlaySuccessful = true;
                    YLog.d(TAG + "Time2 == " + System.currentTimeMillis() + "   " + advertCode);
                    YLog.d(TAG + "Time3 == " + (System.currentTimeMillis() - time) + "   " + advertCode);
                    YLog.d(TAG + "Banner正常播放  advertCode == " + advertCode);
                    String nextAdvertCode;
                    // Rotation trace for [a, b]: from index 0, b is shown next; from index 1,
                    // index wraps to 0 and a is shown again.
                    if (index < bannerAdList.size() - 1) {
                        index++;
                        nextAdvertCode = bannerAdList.get(index);
                        YLog.d(TAG + "[" + advertCode + "] banner ad has been shown, will try to play ["
                                + nextAdvertCode + "] banner ad.");
                    } else {
                        index = 0;
                        nextAdvertCode = bannerAdList.get(index);
                        YLog.d(TAG + "All banner ads are played finish, in one loop, the ad code: " + nextAdvertCode);
                    }
                    // The current banner is hidden before the next network is asked to show.
                    hideBanner(activity);
                    showBannerAdByChannel(activity, nextAdvertCode, interval, this);
                    appendImpressionAction4Sensor(advertCode, AdvertType.Banner, 4, placementId, impressionJsonObj);
                    break;
                }
                case 5: // 播放完成
                    appendImpressionAction4Sensor(advertCode, AdvertType.Banner, 5, placementId, impressionJsonObj);
                    break;
                // 6 is the code showBannerAdByChannel sends when the adapter reports its banner
                // shown; analytics records success here.
                case 6: // banner展示成功

                    YLog.d(TAG + "Show [" + advertCode + "] banner ad successfully");
                    Yodo1Analytics.onEvent("BannerAdShow", "", "success");
                    time = System.currentTimeMillis();
                    YLog.d(TAG + "Time1 == " + time + "   " + advertCode);
                    callback.onBannerShow();
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onAdError(int stateCode, String message, String advertCode) {


                appendImpressionAction4Sensor(advertCode, AdvertType.Banner, SENSOR_AD_IMPRESSION_FAIL_CODE, placementId, impressionJsonObj);

                // Every network's banner failure is sent to errorCollection with an error code of
                // 0.
                Yodo1ErrorUpdataHelper.getInstance().errorCollection(activity, advertCode, stateCode, 0, message,
                        AdvertType.Banner);

                // Moves on to the next code after a failure, just as for other formats.
                if (index < bannerAdList.size() - 1) {
                    index++;
                    String nextAdvertCode = bannerAdList.get(index);
                    YLog.d(TAG + "Show [" + advertCode + "] banner ad failed, will try to play [" + nextAdvertCode
                            + "] banner ad.");
                    showBannerAdByChannel(activity, nextAdvertCode, interval, this);
                } else {
                    YLog.d(TAG + "Show all banner ads failed...");
                    // If a rotation had already worked, the whole list is retried from index 0 and
                    // the flag is cleared, so a second full round of failures ends in
                    // onBannerShowFailed.
                    if (disPlaySuccessful) {
                        disPlaySuccessful = false;
                        index = 0;
                        advertCode = bannerAdList.get(index);
                        hideBanner(activity);
                        YLog.d(TAG + "Will try to play [" + advertCode + "] banner ad.");
                        showBannerAdByChannel(activity, advertCode, interval, this);
                    } else {
                        Yodo1Analytics.onEvent("BannerAdShow", "", "fail");
                        callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                    }
                }
            }
        });
    }

    /**
     * 展示某一渠道的横幅广告
     *
     * @param activity 上下文
     * @param advertCode 广告渠道
     * @param interval 切换时间
     * @param callback 广告回调
     */
    private void showBannerAdByChannel(final Activity activity, final String advertCode, final long interval,
            final Yodo1AdCallback callback) {
        // Analytics event noting which network was asked to show.
        YLog.d(TAG + "showBannerAdByChannel call ..." + advertCode);
        Yodo1Analytics.onEvent("BannerAdShowChannel", advertCode, "");

        final AdapterAdvertBase adapter =
                Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

        // Every failure here goes to onAdError with code 0, which moves the rotation callback to
        // the next code.
        if (adapter == null) {
            YLog.d(TAG + "Try to show [" + advertCode + "] banner ad failed, the network adapter is not exist.");
            Yodo1Analytics.onEvent("BannerAdShowChannel", advertCode, "fail");
            callback.onAdError(0, "the network adapter is not exist", advertCode);
            return;
        }

        // The adapter must have finished banner init before its banner can be shown.
        if (!adapter.isBannerInitialized()) {
            callback.onAdError(0, "The banner ad initialization is not complete", advertCode);
            return;
        }

        // Checks that the adapter has a banner loaded, through bannerIsIsLoaded.
        if (!bannerIsIsLoaded(advertCode)) {
            YLog.d(TAG + "Try to show [" + advertCode + "] banner ad failed, no cached ads.");
            Yodo1Analytics.onEvent("BannerAdShowChannel", advertCode, "fail");
            callback.onAdError(0, "no cached banner ads", advertCode);
            return;
        }

        // The adapter's showBanner runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.showBanner(activity, new Yodo1AdCallback() {
                    @Override
                    public void onEvent(int stateCode, String adCode) {

                        YLog.d(TAG + "onEvent, event code: " + stateCode + ", ad code: " + adCode);

                        switch (stateCode) {
                        case 0: // 关闭
                            // Close and click are passed up with the same code.
                            callback.onEvent(0, adCode);
                            break;
                        case 2: // 点击
                            Yodo1Analytics.onEvent("BannerAdShowChannel", adCode, "click");
                            callback.onEvent(2, adCode);
                            break;
                        // The adapter's shown event is counted in showEnd, passed up as 6, and a
                        // switch event 4 is scheduled after the interval.
                        case 4: // 展示成功

                            showEnd(AdvertType.Banner, adCode);
                            Yodo1Analytics.onEvent("BannerAdShowChannel", adCode, "success");
                            callback.onEvent(6, adCode);

                            YLog.d(TAG + "showBannerAdByChannel 切换时间 = " + interval);

                            // The delayed task is never removed; the dismiss flag and rotation-id
                            // check in showBanner's callback decide whether it still acts when it
                            // fires.
                            new Handler().postDelayed(new Runnable() {// 切换时间到后通知轮播
                                @Override
                                public void run() {
                                    callback.onEvent(4, adCode);
                                }
                            }, interval);
                            break;
                        default:
                            break;
                        }
                    }

                    @Override
                    public void onAdError(int errorCode, String message, String adCode) {
                        YLog.d(TAG + "Show [" + adCode + "] banner ad failed, ErrorCode: " + errorCode + ", ErrorMessage: "
                                + message);
                        Yodo1Analytics.onEvent("BannerAdShowChannel", adCode, "fail");
                        // Adapter errors are passed up with code 0, whatever errorCode the adapter
                        // gave.
                        callback.onAdError(0, message, adCode);
                    }
                });
            }
        });
    }

    /**
     * true only when the code maps to an adapter and that adapter reports a loaded banner through
     * hasLoadBanner; an unknown code gives false.
     */
    private boolean bannerIsIsLoaded(String advertCode) {

        AdapterAdvertBase adapter =
                Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
        if (adapter != null) {
            return adapter.hasLoadBanner();
        }

        return false;
    }

    /**
     * Set by hideBanner1 and removeBanner1 and cleared by showBanner; while true, pending switch
     * timers stop the rotation.
     */
    private boolean isDismissBanner = false;
    /**
     * Raised by each showBanner call; a timer acts only when the id it captured still equals this
     * value.
     */
    private int bannerRotationId = 0;

    /**
     * Capitalized alias of removeBanner1.
     */
    public void RemoveBanner1(final Activity activity) {
        removeBanner1(activity);
    }

    /**
     * Sets the dismiss flag before removing, so a pending switch timer ends the rotation instead
     * of showing the next banner.
     */
    public void removeBanner1(final Activity activity) {
        isDismissBanner = true;
        removeBanner(activity);
    }

    /**
     * Capitalized alias of hideBanner1.
     */
    public void HideBanner1(final Activity activity) {
        hideBanner1(activity);
    }

    /**
     * Like removeBanner1 but hides: the flag stops the rotation, then every banner adapter hides
     * its view.
     */
    public void hideBanner1(final Activity activity) {
        isDismissBanner = true;
        hideBanner(activity);
    }

    /**
     * 移除横幅广告
     * 
     * @param activity 上下文
     */
    public void RemoveBanner(final Activity activity) {
        // Capitalized alias of removeBanner.
        removeBanner(activity);
    }

    /**
     * Calls removeBanner on the adapter of every banner code and leaves the dismiss flag as it is,
     * so a pending switch timer can still show the next banner; removeBanner1 also stops the
     * rotation.
     */
    public void removeBanner(final Activity activity) {

        YLog.d(TAG + "removeBannerAd call ...");
        for (int index = 0; index < bannerAdList.size(); index++) {
            String advertCode = bannerAdList.get(index);
            AdapterAdvertBase adapter =
                    Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

            if (adapter == null) {
                continue;
            }

            adapter.removeBanner(activity);
        }
    }

    /**
     * 隐藏横幅广告
     * 
     * @param activity 上下文
     */
    public void HideBanner(final Activity activity) {
        // Capitalized alias of hideBanner.
        hideBanner(activity);
    }

    /**
     * Hides the banner on the adapter of every banner code. showBanner calls it during rotation,
     * so it must leave the dismiss flag alone or rotation would stop after the first switch.
     */
    public void hideBanner(final Activity activity) {

        YLog.d(TAG + "hideBanner call ...");
        for (int index = 0; index < bannerAdList.size(); index++) {

            String advertCode = bannerAdList.get(index);
            AdapterAdvertBase adapter =
                    Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

            if (adapter == null) {
                continue;
            }

            adapter.hideBanner(activity);
        }
    }

    /**
     * 展示原生广告
     *
     * @param activity 上下文
     * @param px 开始X坐标
     * @param py 开始Y坐标
     * @param pw 显示宽度
     * @param ph 显示高度
     * @param callback 广告回调
     */
    public boolean showNativeAd(final Activity activity, float px, float py, float pw, float ph,
            final NativeCallback callback) {
        // Uses the "default" placement and passes the position and size on unchanged.
        YLog.d(TAG + "showNative call ...");
        return showNativeAd(activity, "default", px, py, pw, ph, callback);
    }

    /**
     * 展示原生广告
     * @param activity 上下文
     * @param placementId 广告位参数
     * @param px 开始X坐标
     * @param py 开始Y坐标
     * @param pw 显示宽度
     * @param ph 显示高度
     * @param callback 广告回调
     */
    public boolean showNativeAd(final Activity activity,String placementId,  float px, float py, float pw, float ph, final NativeCallback callback) {
        // Native shows also check an interval, which comes from the native setting in
        // YOnlineConfigUtils.
        Yodo1Analytics.onEvent("NativeAdShow", "", "");

        if(!YOnlineConfigUtils.isValidityPlacement(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd,placementId)){
            Yodo1Analytics.onEvent("InterstitialAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return false;
        }

        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v(TAG + "Show native ad failed, the network is unavailable.");
            Yodo1Analytics.onEvent("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }

        if (nativeAdList.size() == 0) {
            YLog.v(TAG + "Show native ad failed, native ad list is null.");
            Yodo1Analytics.onEvent("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        // Same gate as interstitials: the last native event 4 time must be at least the configured
        // interval in the past, and a last-show time of 0 always passes.
        long interval = YOnlineConfigUtils.getNativeAdvertInterstitial();
        if ((System.currentTimeMillis() - nativeShowTimes) < interval) {
            YLog.v("Show native ad failed, ad interval not completed.");
            Yodo1Analytics.onEvent("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
            return false;
        }

        final String advertCode = nativeAdList.get(0);
        YLog.d(TAG + "The native ads list: " + nativeAdList.toString() + ", first ad code: " + advertCode);

        // Position and size are passed to every network tried, so a fallback network draws in the
        // same place.
        showNativeByChannel(activity, advertCode, px, py, pw, ph, new Yodo1AdCallback() {
            private int index = 0;

            @Override
            public void onEvent(int stateCode, String advertCode) {
                YLog.d("showNativeAd onEvent, event code: " + stateCode + ", advert code: " + advertCode);
                switch (stateCode) {
                case 0: // 关闭
                    callback.onNativeClosed();
                    Yodo1Analytics.onEvent("NativeAdShow", "", "close");
                    break;
                case 2: // 点击
                    callback.onNativeClicked();
                    Yodo1Analytics.onEvent("NativeAdShow", "", "click");
                    break;
                case 4: // 展示成功
                    // The interval clock starts only when a native ad is actually shown.
                    nativeShowTimes = System.currentTimeMillis();
                    callback.onNativeShow();
                    YLog.d(TAG + "Display [" + advertCode + "] native(原生广告) ad successfully");
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onAdError(int errorCode, String message, String advertCode) {
                // Tries the next code after a failure; once the last code fails, the caller gets
                // LOADED_FAILED.
                if (index < nativeAdList.size() - 1) {
                    index++;
                    String nextAdvertCode = nativeAdList.get(index);
                    YLog.d(TAG + "Show [" + advertCode + "] native(原生广告) ad failed, will try to play ["
                            + nextAdvertCode + "] native ad.");
                    showNativeByChannel(activity, nextAdvertCode, px, py, pw, ph, this);
                } else {
                    YLog.i(TAG + "No cached native ads successfully");

                    Yodo1Analytics.onEvent("NativeAdShowChannel", "", "fail");
                    if (callback == null) {
                        return;
                    }

                    callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                }

            }
        });
        // true only means the first network was asked to show.
        return true;
    }

    /**
     * 展示某一渠道的原生广告
     *
     * @param activity 上下文
     * @param advertCode 广告渠道
     * @param px x坐标
     * @param py y坐标
     * @param pw 显示宽度
     * @param ph 显示高度
     * @param callback 广告回调
     */
    private void showNativeByChannel(final Activity activity, final String advertCode, final float px, final float py,
            final float pw, final float ph, final Yodo1AdCallback callback) {

        // Unlike the other formats, no init or cached-ad check is made here; only a missing
        // adapter goes straight to onAdError.
        final AdapterAdvertBase adapter =
                Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

        if (adapter == null) {
            YLog.d(TAG + "Try to show [" + advertCode + "] native ad failed, the network adapter is not exist.");
            // Errors from this method reach the caller with code 2, whatever code the adapter
            // gave.
            callback.onAdError(2, "the network adapter is not exist", advertCode);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1Analytics.onEvent("NativeAdShowChannel", advertCode, "");
                adapter.showNativeAdvert(activity, px, py, pw, ph, new Yodo1AdCallback() {
                    @Override
                    public void onEvent(int stateCode, String adCode) {
                        YLog.d(TAG + "showNativeByChannel onEvent, event code: " + stateCode + ", ad code: "
                                + adCode);
                        switch (stateCode) {
                        case 0: // 关闭

                            // On close the play is counted in showEnd, which rebuilds
                            // nativeAdList, and a new native ad is loaded for this network.
                            Yodo1Analytics.onEvent("NativeAdShowResultChannel", adCode, "close");
                            callback.onEvent(0, adCode);

                            showEnd(AdvertType.Native, adCode);

                            reloadNativeAdvert(adapter, activity, adCode);
                            break;
                        case 2: // 点击
                            Yodo1Analytics.onEvent("NativeAdShowResultChannel", adCode, "click");
                            callback.onEvent(2, adCode);
                            break;
                        case 4: // 展示成功
                            callback.onEvent(4, adCode);
                            break;
                        default:
                            break;
                        }
                    }

                    @Override
                    public void onAdError(int errorCode, String message, String adCode) {
                        YLog.d(TAG + "Show [" + adCode + "] native(原生广告) ad failed, ErrorCode: "
                                + errorCode + ", ErrorMessage: " + message);
                        Yodo1Analytics.onEvent("NativeAdShowResultChannel", adCode, "fail");
                        callback.onAdError(2, message, adCode);

                        // A new load is requested after a failure, as on close.
                        reloadNativeAdvert(adapter, activity, adCode);
                    }
                });
            }
        });
    }

    /**
     * 判断原生广告是否加载完成
     */
    public boolean nativeAdIsLoaded(Activity activity) {

        // An empty list returns false without checking any adapter.
        if (nativeAdList.size() == 0) {
            YLog.v(TAG + "No cached native ads, ad list is empty.");
            return false;
        }

        // Every network is checked with no early exit: any loaded network makes the result true,
        // and every network with nothing loaded gets a reload, even after a loaded one has been
        // found.
        boolean isLoaded = false;
        for (int index = 0; index < nativeAdList.size(); index++) {

            String advertCode = nativeAdList.get(index);

            AdapterAdvertBase adapter =
                    Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

            if (adapter == null) {
                continue;
            }

            if (adapter.nativeAdvertIsLoaded(activity)) {
                isLoaded = true;
                YLog.d(TAG + "[" + advertCode + "] native(原生广告) ad has been loaded, don't need to reload it again.");
            } else {
                YLog.d(TAG + "[" + advertCode + "] native(原生广告) ad preloading failed, will reload it again.");
                reloadNativeAdvert(adapter, activity, advertCode);
            }
        }

        return isLoaded;
    }

    /**
     * Requests a new native ad on the UI thread with no network or cached-ad check, first logging
     * an analytics event with an empty result.
     */
    private void reloadNativeAdvert(final AdapterAdvertBase adapterBase, final Activity activity, String advertCode) {

        Yodo1Analytics.onEvent("NativeAdReloadResultChannel", advertCode, "");
        YLog.d(TAG + "reloadNativeAdvert: " + advertCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapterBase.reloadNativeAdvert(activity, new Yodo1ReloadCallback() {
                    @Override
                    public void onReloadSuccess(String adCode) {
                        YLog.d(TAG + "Load [" + adCode + "] native ad successfully");
                        Yodo1Analytics.onEvent("NativeAdReloadResultChannel", adCode, "success");
                    }

                    @Override
                    public void onReloadFailed(int stateCode, int errorCode, String errorMessage, String adCode) {
                        YLog.d(TAG + "Load [" + adCode + "] native ad failed, ErrorCode: "
                                + errorCode + ", ErrorMessage: " + errorMessage);
                        Yodo1Analytics.onEvent("NativeAdReloadResultChannel", adCode, "fail");
                        Yodo1ErrorUpdataHelper.getInstance().errorCollection(activity, adCode, stateCode, errorCode,
                                errorMessage, AdvertType.Native);
                    }
                });
            }
        });
    }

    /**
     * 移除原生广告
     *
     * @param activity 上下文
     */
    public void removeNativeAd(Activity activity) {

        // Asks the adapter of every native code to remove its ad; codes with no adapter are
        // skipped.
        for (int index = 0; index < nativeAdList.size(); index++) {
            String advertCode = nativeAdList.get(index);
            AdapterAdvertBase adapter =
                    Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

            if (adapter == null) {
                continue;
            }

            adapter.removeNativeAdvert(activity);
        }
    }

    /**
     * 初始化闪屏广告
     * 
     * @param context 上下文
     */
    private void initSplashAds(Context context) {

        // With the splash switch off, the list stays empty and showSplashAd reports NO_ADLIST.
        if (!YOnlineConfigUtils.isTrunOnYodo1Ads(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd)) {
            YLog.d(TAG + "Init splash ad failed, the switch is trun off.");
            return;
        }

        //1.1获取启动页配置表
        List<AdsConfigEntity> SplashAdControl =
                Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);

        // 1.2删除没有对应adapter的配置
        for (int index = SplashAdControl.size() - 1; index >= 0; index--) {
            // The loop runs from the end so that remove(index) only shifts entries already
            // checked, and config entries with no adapter are dropped.
            String advertCode = SplashAdControl.get(index)
                                               .getAdvertCode();
            AdapterAdvertBase adapter =
                    Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

            if (adapter == null) {
                SplashAdControl.remove(index);
            }
        }

        //1.3判断是否有闪屏资源
        if (SplashAdControl.size() == 0) {
            // With no usable splash config, the list stays empty.
            YLog.d(TAG + "Init splash ad failed, SplashAdControl is empty.");
            return;
        }

        //2 获取启动次数
        int launchTimes = Yodo1SharedPreferences.getInt(context, "Platform_SplashAdShowFirstTimes") + 1;
        // Config value for the launch number from which splash ads start, default "1"; for example
        // with 3, launches 1 and 2 return early and launch 3 goes on. A value that is not an
        // integer makes Integer.parseInt throw.
        int showTimesLimit = Integer.parseInt(Yodo1OnlineConfig.getInstance()
                                                               .getConfigParam(
                                                                       "Platform_SplashAdShowFirstTimes",
                                                                       "1"));
        // The launch count is saved before the limit check, so launches that return early still
        // count.
        Yodo1SharedPreferences.put(context, "Platform_SplashAdShowFirstTimes", launchTimes);

        // 2.1判断是否需要显示
        if (showTimesLimit > launchTimes) {
            // Stops here while the configured launch number is still ahead of the current one.
            YLog.d(TAG + "第" + showTimesLimit + "次启动开始展示开屏广告");
            return;
        }

        // 3.获取所有资源总的展示次数
        List<String> splashAdListHigh = new ArrayList<String>();
        List<String> splashAdListShow = new ArrayList<String>();
        // Persisted total of splash impressions, written by the splash show callback.
        splashShowAllTimes =
                Yodo1SharedPreferences.getInt(context, "Platform_SplashAdShowAllTimes");
        // 3.1获取总的权重
        int totalRatio = 0;
        // Ratios are summed as integers; each must parse as an int or Integer.parseInt throws.
        for (int index = 0; index < SplashAdControl.size(); index++) {
            totalRatio += Integer.parseInt(SplashAdControl.get(index)
                                                          .getRatio());
        }

        // 4.按照权重和已展示次数，找出优先级高的放在前面
        for (int index = 0; index < SplashAdControl.size(); index++) {
            // With no recorded impressions, every network goes to the front group in config order.
            if (splashShowAllTimes == 0) {
                // 若为0，全部插入到列表中。
                splashAdListHigh.add(SplashAdControl.get(index)
                                                    .getAdvertCode());
            } else {

                String advertCode = SplashAdControl.get(index).getAdvertCode();
                int advertCodeShowTimes = Yodo1SharedPreferences.getInt(context,
                        SplashAdControl.get(index).getAdvertCode().toLowerCase());

                // Example with ratios 2 and 1 (total 3) and 3 recorded impressions: a network
                // shown once has 0.33 against its 0.67 target and goes first; the other, shown
                // twice, has 0.67 against 0.33 and goes after.
                float percentage_show_times =(float) advertCodeShowTimes / splashShowAllTimes;
                float rationPercentage = (float)Integer.parseInt(SplashAdControl.get(index).getRatio()) / totalRatio;

                // 当已展示的小于定义的，放前面
                if (percentage_show_times < rationPercentage) {
                    splashAdListHigh.add(advertCode);
                } else {
                    splashAdListShow.add(advertCode);
                }
            }
        }


        // 5.优先级高的放在前面
       splashAdList.addAll(splashAdListHigh);
       // Under-shown networks come first, then the rest, each group in config order.
       splashAdList.addAll(splashAdListShow);
        YLog.d(TAG + "The Splash ads list: " + splashAdList.toString() );

    }

    /**
     * 展示闪屏广告
     * 
     * @param activity 上下文
     * @param callback 广告回调
     */
    public boolean showSplashAd(final Activity activity, final SplashCallback callback) {

        YLog.d(TAG + "showSplashAd call ...");

        // No network check is made for splash; only an empty list fails at once.
        if (splashAdList.size() == 0) {
            YLog.v(TAG + "Show splash ads is failed, ad list is empty.");
            callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        // Tries the first code; the rest are reached through onAdError.
        final String advertCode = splashAdList.get(0);
        YLog.d(TAG + "showSplashAdByChannel: " + advertCode);

        showSplashAdByChannel(activity, advertCode, new Yodo1AdCallback() {
            private int index = 0;

            @Override
            public void onEvent(int stateCode, String adCode) {

                switch (stateCode) {
                case 0: // 关闭
                    callback.onSplashClosed();
                    break;
                case 2: // 点击

                    callback.onSplashClicked();
                    break;
                case 4: // 展示成功

                    YLog.d(TAG + "Show [" + adCode + "] Splash ad successfully");
                    callback.onSplashShow();

                    // Per-network counts are kept under the lowercased code, the same key
                    // initSplashAds reads when ordering.
                    int playCounts = Yodo1SharedPreferences.getInt(activity, adCode.toLowerCase());
                    Yodo1SharedPreferences.put(activity, adCode.toLowerCase(), playCounts + 1);
                    // Writes the total read at init plus one; the field itself is not changed
                    // here.
                    Yodo1SharedPreferences.put(activity, "Platform_SplashAdShowAllTimes", splashShowAllTimes + 1);

                    break;
                default:
                    break;
                }
            }

            @Override
            public void onAdError(int errorCode, String message, String adCode) {
                Yodo1ErrorUpdataHelper.getInstance().errorCollection(activity, adCode, errorCode, 0, message,
                        AdvertType.Splash);
                // Each failure goes to errorCollection with the adapter's code as its state code,
                // then the next code in splashAdList is tried.
                if (index < splashAdList.size() - 1) {
                    index++;
                    String nextAdvertCode = splashAdList.get(index);
                    YLog.d(TAG + "Show [" + adCode + "] Splash ad failed, will try to play ["
                            + nextAdvertCode + "] interstitial ad.");
                    showSplashAdByChannel(activity, nextAdvertCode, this);
                } else {
                    YLog.d(TAG + "Show all Splash ads failed...");
                    callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                }
            }
        });
        return true;
    }

    /**
     * 展示某一渠道的闪屏广告
     *
     * @param activity 上下文
     * @param advertCode 广告渠道
     * @param callback 广告回调
     */
    private void showSplashAdByChannel(final Activity activity, final String advertCode, final Yodo1AdCallback callback) {
        YLog.d(TAG + "showSplashAdByChannel call ...");

        final AdapterAdvertBase adapter =
                Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
        if (adapter == null) {
            YLog.d(TAG + "Try to show [" + advertCode + "] splash ad failed, the network adapter is not exist.");
            // A missing adapter goes to onAdError so the caller moves on; no init or cache check
            // is made for splash.
            callback.onAdError(11, "the network adapter is not exist", advertCode);
            return;
        }

        // The adapter's splash show runs on the UI thread and its events are passed up unchanged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.showSplashAdvert(activity, new Yodo1AdCallback() {
                    @Override
                    public void onEvent(int stateCode, String adCode) {
                        YLog.d(TAG + "showSplashAdByChannel onEvent, event code: " + stateCode + ", ad code: " + adCode);
                        callback.onEvent(stateCode, adCode);
                    }

                    @Override
                    public void onAdError(int errorCode, String message, String adCode) {
                        YLog.d(TAG + "Show [" + adCode + "] splash ad failed, ErrorCode "
                                + errorCode + ", ErrorMessage: " + message);

                        callback.onAdError(errorCode, message, adCode);
                    }
                });
            }
        });
    }

    /**
     * 广告展示结束，播放次数添加，播放列表刷新
     * 
     * @param advertType 广告类型
     * @param advertCode 广告渠道
     */
    private void showEnd(AdvertType advertType, String advertCode) {
        // Raises the format's total play count and the matching network's playedTimes, then
        // rebuilds that format's play list with sortAdvert; splash and any other type are not
        // handled.
        YLog.d(TAG + "showEnd call ...");

        // The code is lowercased before comparison, so it matches a network's entry only when that
        // entry's advertCode is stored in lower case.
        advertCode = advertCode.toLowerCase();
        if (advertType == AdvertType.Interstitial) {
            interstitialPlayTimes++;
            YLog.d(TAG + "Interstitial总共播放了" + interstitialPlayTimes + "次");
            for (int i = 0; i < interstitialAdBeans.size(); i++) {
                if (!TextUtils.isEmpty(interstitialAdBeans.get(i).advertCode)
                        && interstitialAdBeans.get(i).advertCode.equals(advertCode)) {
                    interstitialAdBeans.get(i).playedTimes++;
                    YLog.d(TAG + "当前[" + advertCode + "]播放了" + interstitialAdBeans.get(i).playedTimes + "次");
                }
            }
         // The list is rebuilt right after counting, so the next show of this format may start
         // with a different network.
         sortAdvert(interstitialAdBeans,interstitialAdList,interstitialPlayTimes);
        } else if (advertType == AdvertType.Video) {
            videoPlayTimes++;
            YLog.d(TAG + "Video总共播放了" + videoPlayTimes + "次");
            for (int i = 0; i < videoAdBeans.size(); i++) {
                if (!TextUtils.isEmpty(videoAdBeans.get(i).advertCode)
                        && videoAdBeans.get(i).advertCode.equals(advertCode)) {
                    videoAdBeans.get(i).playedTimes++;
                    YLog.d(TAG + "当前[" + advertCode + "]播放了" + videoAdBeans.get(i).playedTimes + "次");
                }
            }
            sortAdvert(videoAdBeans,videoAdList,videoPlayTimes);
        } else if (advertType == AdvertType.Banner) {

            bannerPlayTimes++;
            YLog.d(TAG + "Banner总共播放了" + bannerPlayTimes + "次");

            for (int i = 0; i < bannerAdBeans.size(); i++) {
                // Each bean's advertCode is compared with the lowercased code; all matching beans
                // are counted.
                if (bannerAdBeans.get(i).advertCode.equals(advertCode)) {
                    bannerAdBeans.get(i).playedTimes++;
                    YLog.d(TAG + "当前[" + advertCode + "]播放了" + bannerAdBeans.get(i).playedTimes + "次");
                }
            }
            sortAdvert(bannerAdBeans,bannerAdList,bannerPlayTimes);
        } else if (advertType == AdvertType.Native) {

            nativePlayTimes++;
            YLog.d(TAG + "Native总共播放了" + nativePlayTimes + "次");

            for (int i = 0; i < nativeAdBeans.size(); i++) {
                if (nativeAdBeans.get(i).advertCode.equals(advertCode)) {
                    nativeAdBeans.get(i).playedTimes++;
                    YLog.d(TAG + "当前[" + advertCode + "]播放了" + nativeAdBeans.get(i).playedTimes + "次");
                }
            }
            sortAdvert(nativeAdBeans,nativeAdList,nativePlayTimes);
        }
    }

    /**
     * Rebuilds advertList in place from the beans: networks under their play limit with percentage
     * 0 first, then those under their share, then those at or above it, each group in bean order.
     * The list passed in is cleared rather than replaced, so the fields other methods read see the
     * new order.
     */
    private void sortAdvert(ArrayList<AdvertBean> AdvertBeans,ArrayList<String> advertList,int playTimes){
        YLog.d(TAG + "sortAdvert call ...");

        if(advertList != null){
            advertList.clear();
        }else{
            // Only reached with a null list; the new list stays local to this method.
            advertList = new ArrayList<>();
        }

        List<String> percentageHighList = new ArrayList<>();//已播放占比达到配置占比的  放后边
        List<String> atTheEndList = new ArrayList<>();//超过最大播放次数的 永远在最后
        List<AdvertBean> sortList = new ArrayList<>();//需要排序的


        for (int i = 0; i < AdvertBeans.size(); i++) {

            AdvertBean advertBean = AdvertBeans.get(i);

            YLog.d(TAG + advertBean.advertCode + "   播放次数为 : " + advertBean.playedTimes );
            YLog.d(TAG + advertBean.advertCode + "   最大播放次数为 : " + advertBean.maxPlayedTimes );

            // maxPlayedTimes -1 means no limit; otherwise the network is still allowed while
            // playedTimes is below the limit, so a limit of 3 allows plays 1 to 3 and then moves
            // the network out.
            if(advertBean.maxPlayedTimes== -1 || advertBean.playedTimes < advertBean.maxPlayedTimes){
                // A zero share skips the comparison below and puts the network ahead of all
                // share-based entries.
                if(advertBean.percentage == 0 ){
                    advertList.add(advertBean.advertCode);  //添加到首位
                    YLog.d(TAG + advertBean.advertCode + " 放入对首 ");
                }else{
                    YLog.d(TAG + advertBean.advertCode + " 需进入排序队列 ");
                    sortList.add(advertBean);
                }

            }else{
                atTheEndList.add(advertBean.advertCode);
                YLog.d(TAG + advertBean.advertCode + " 已播放至最大播放次数  播放次数为 : " + advertBean.maxPlayedTimes );
            }
        }

        /** sortList 按已播放占比排序 **/
        for (int i = 0; i < sortList.size(); i++) {
            AdvertBean advertBean = sortList.get(i);
            // Example: 5 total plays with network A (share 0.6) played twice gives 0.4 < 0.6, so A
            // is added now; network B (share 0.4) played 3 times gives 0.6, so B goes to the later
            // group. playTimes is at least 1 because showEnd raises it before calling.
            float percentage_played = (float) advertBean.playedTimes / playTimes;
            YLog.d(TAG + advertBean.advertCode + " percentage_played : " + percentage_played );
            YLog.d(TAG + advertBean.advertCode + " bean.percentage : " + advertBean.percentage );

            if(percentage_played < advertBean.percentage){
                advertList.add(advertBean.advertCode);
            }else {
                percentageHighList.add(advertBean.advertCode);
            }
        }


        // Networks at or above their share follow the under-share ones, keeping bean order.
        if(percentageHighList.size() > 0){
            advertList.addAll(percentageHighList);
        }

        if(atTheEndList.size() > 0){
            YLog.d(TAG + "超过最大播放次数的广告列表 : " + atTheEndList.toString());
        }


        YLog.d(TAG + "排序后 playList : " + advertList.toString());
    }

    /**
     * 初始化播放列表
     * 
     * @param context 上下文
     * @param advertType 广告类型
     */
    private void initAdvertList(Context context, Yodo1OnlineConfigAgent.AdvertType advertType) {
        // Builds one format's beans and code list from online config, after dropping codes with no
        // adapter. It assumes both lists start empty, because each new bean is read back by loop
        // index; initializeAllPlayList's guard keeps it to one run. Test mode with an empty test
        // list puts in a single fixed entry instead.
        YLog.d(TAG + "initAdvertList call ...");

        // A disabled format leaves its lists empty, so its show calls fail with NO_ADLIST.
        if (!YOnlineConfigUtils.isTrunOnYodo1Ads(advertType)) {
            YLog.v(TAG + "Initialize " + ("" + advertType).replace("Platform_", "") + " failed, the switch is turn off.");
            return;
        }

        List<AdsConfigEntity> adsControl = Yodo1OnlineConfigAgent.getAdsControl(advertType);

        // Runs from the end so remove(index) only shifts entries already checked.
        for (int index = adsControl.size() - 1; index >= 0; index--) {
            String advertCode = adsControl.get(index)
                                          .getAdvertCode();
            AdapterAdvertBase adapter =
                    Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

            if (adapter == null) {
                adsControl.remove(index);
            }
        }

        ArrayList<AdvertBean> advertBeans = null;
        ArrayList<String> adList = null;

        // Picks the field lists to fill; splash or any other type is logged and ignored.
        switch (advertType) {
        case Platform_InterstitialAd:
            advertBeans = interstitialAdBeans;
            adList = interstitialAdList;
            break;
        case Platform_VideoAd:
            advertBeans = videoAdBeans;
            adList = videoAdList;
            break;
        case Platform_BannerAd:
            advertBeans = bannerAdBeans;
            adList = bannerAdList;
            break;
        case Platform_NativeAd:
            advertBeans = nativeAdBeans;
            adList = nativeAdList;
            break;
        default:
            YLog.v(TAG + "初始化播放列表异常， 传入的AdvertType不正确, advertType: " + advertType);
            return;
        }

        // 测试模式下测试广告列表为空时，使用yodo1测试广告
        if (YOnlineConfigUtils.isTestModule(context)) {
            // In test mode with an empty test list, the format gets one entry with code "drateno",
            // weight 1 and no play limit, and the config list is not used.
            boolean isEmpty = YOnlineConfigUtils.isEmptyTestAdList();
            if (isEmpty) {
                AdvertBean advertBean = new AdvertBean();
                advertBean.advertCode = "drateno";
                advertBean.weight = 1;
                advertBean.maxPlayedTimes = -1;
                adList.add(advertBean.advertCode);
                YLog.d(TAG + "初始化 Test Mode [" + advertType + "]播放列表：" + adList.toString());
                advertBeans.add(advertBean);
                return;
            }
        }

        // Only non-empty ratios other than "-1" count toward the total; for example "3", "1" and
        // "-1" give 4.
        float totalRatio = 0;
        for (int index = 0; index < adsControl.size(); index++) {
            String ratioString = adsControl.get(index).getRatio();
            if (!TextUtils.isEmpty(ratioString) && !"-1".equals(ratioString)) {
                totalRatio += Float.parseFloat(ratioString);
            }
        }

        for (int index = 0; index < adsControl.size(); index++) {
            AdvertBean advertBean = new AdvertBean();
            advertBean.advertCode = adsControl.get(index).getAdvertCode();
            advertBean.weight = index + 1;
            // maxShowTimes must be an integer string, and -1 means no limit; any other text makes
            // Integer.parseInt throw.
            advertBean.maxPlayedTimes =
                    Integer.parseInt(adsControl.get(index).getMaxShowTimes());

            String ratioString = adsControl.get(index).getRatio();
            // An empty ratio is treated as -1, like an explicit "-1", and both leave percentage at
            // -1; with the example total of 4, ratio 3 becomes 0.75.
            float ratio = TextUtils.isEmpty(ratioString) ? -1 : Float.parseFloat(ratioString);
            if (ratio != -1) {
                advertBean.percentage = ratio / totalRatio;
                YLog.d(TAG + "ratio: " + ratio + ", total: " + totalRatio);
            } else {
                advertBean.percentage = -1;
            }

            YLog.d(TAG + "bean: " + advertBean.advertCode + ", percentage: " + advertBean.percentage);

            // The new bean is added first, then read back by index, which only works because
            // advertBeans started empty.
            advertBeans.add(advertBean);
            adList.add(advertBeans.get(index).advertCode);

            YLog.d(TAG + "初始化[" + advertType + "]播放列表, 序列" + advertBean.weight + ":" + adList.get(index));
        }
        YLog.d(TAG + "初始化[" + advertType + "]播放列表：" + adList.toString());
    }

    /**
     * Sends an "adInit" sensor event with the network code, the format name from getAdType4Sensor,
     * the adapter's SDK version and the result; a JSON error is only logged.
     */
    private void trackAdInit(String adNetwork, AdvertType adType, SensorAdResult sensorAdResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adNetwork", adNetwork);
            jsonObject.put("adType", getAdType4Sensor(adType));
            jsonObject.put("networkVersion", getAdSdkVersion(adNetwork));
            jsonObject.put("adResult", getAdResult4Sensor(sensorAdResult));

            YLog.d(TAG + "track event : " + SENSOR_AD_INIT);
            Yodo1Sensor.track(SENSOR_AD_INIT, jsonObject);
        } catch (JSONException e) {
            YLog.d(TAG + "track trackAdInit error to sensor: " + e.getMessage());
        }
    }

    /**
     * Sends an "adRequest" sensor event for a preload result, with the network, the format name
     * and the result.
     */
    private void trackAdRequest(String adNetwork, AdvertType adType, SensorAdResult sensorAdResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adNetwork", adNetwork);
            jsonObject.put("adType", getAdType4Sensor(adType));
            jsonObject.put("adResult", getAdResult4Sensor(sensorAdResult));

            YLog.d(TAG + "track event : " + SENSOR_AD_REQUEST);
            Yodo1Sensor.track(SENSOR_AD_REQUEST, jsonObject);
        } catch (JSONException e) {
            YLog.d(TAG + "track trackAdRequest error to sensor: " + e.getMessage());
        }
    }

    /**
     * Sends the impression record built up by appendImpressionAction4Sensor as an "adImpression"
     * event, and only logs when the record is null.
     */
    private void trackAdImpression(JSONObject impressionJsonObj) {

        if(impressionJsonObj != null){
            YLog.d(TAG + "track event : " + SENSOR_AD_IMPRESSION);
            Yodo1Sensor.track(SENSOR_AD_IMPRESSION, impressionJsonObj);
        }else{
            YLog.d(TAG + "track trackAdImpression error to sensor: impressionJsonObj is null");
        }
    }

    /**
     * Only interstitial, video and banner have sensor names; any other type, such as native or
     * splash, gives null.
     */
    private String getAdType4Sensor(AdvertType adType) {
        if (adType == AdvertType.Interstitial) {
            return "interstitialAd";
        } else if (adType == AdvertType.Video) {
            return "videoAd";
        } else if (adType == AdvertType.Banner) {
            return "bannerAd";
        }

        return null;
    }

    /**
     * Returns null only if the result itself is null.
     */
    private String getAdResult4Sensor(SensorAdResult sensorAdResult) {
        if (sensorAdResult == SensorAdResult.SUCCESS) {
            return "success";
        } else if (sensorAdResult == SensorAdResult.FAIL) {
            return "fail";
        }

        return null;
    }


    /**
     * Looks the adapter up by lowercased code and returns its SDK version: null for an empty or
     * unmapped code, "" when the code maps to null, and the result of getSDKVesion when
     * getSdkVersion gives an empty string.
     */
    private String getAdSdkVersion(String adCode){

        if(TextUtils.isEmpty(adCode)){
            return null;
        }

        // Codes that are not keys of the adapter map get null here rather than reaching get.
        if(!Yodo1AdvertAdapterFactory.getInstance().getAdapters().containsKey(adCode.toLowerCase())){
            return null;
        }

        AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(adCode.toLowerCase());
        if(adapter ==null){
            return "";
        }

        String advertSdkVersion  = adapter.getSdkVersion();
        // Falls back to the adapter's second version getter when the first one is empty.
        if(TextUtils.isEmpty(advertSdkVersion)){
            advertSdkVersion = adapter.getSDKVesion();
        }

        return advertSdkVersion;
    }

    /**
     * Adds one adapter event to a show's impression record and sends it when the record is
     * complete. Failure (-1) and close (0) always send. For banners, shown (4) and click (2) also
     * send right away, since a banner may never be closed. Reward or completion (5) only marks
     * adComplete. Because one record is used per show, fields from earlier events in that show
     * stay in it.
     */
    private void appendImpressionAction4Sensor(String adNetwork, AdvertType adType, int action, String placementId, JSONObject impressionJsonObject) {

        if(impressionJsonObject == null){
            YLog.d(TAG + "appendImpressionAction4Sensor error : impressionJsonObject is null");
            return;
        }
        YLog.d(TAG + "appendImpressionAction4Sensor impressionJsonObject : " + impressionJsonObject.toString());

        try {
            switch (action) {
            // Marks the impression as successful; only banners send it at once, the other formats
            // send on close.
            case 4: // 展示成功
                impressionJsonObject.put("adResult", "success");
                if (adType == AdvertType.Banner) {// banner成功时上报一次  加载失败不上报
                    trackAdImpression(impressionJsonObject);
                }
                break;
            // A failed network fills in its own identity and sends at once, so a show that falls
            // back to other networks sends one failure record per failed network.
            case SENSOR_AD_IMPRESSION_FAIL_CODE:
                impressionJsonObject.put("adResult", "fail");
                impressionJsonObject.put("adNetwork", adNetwork);
                impressionJsonObject.put("adType", getAdType4Sensor(adType));
                impressionJsonObject.put("adPlacement", placementId);
                trackAdImpression(impressionJsonObject);
                break;
            // Click is recorded for the close event to send; banners send straight away.
            case 2: // 点击
                impressionJsonObject.put("adClick", true);
                if (adType == AdvertType.Banner) {
                    trackAdImpression(impressionJsonObject);
                }
                break;
            case 5: // 播放完成
                impressionJsonObject.put("adComplete", true);
                break;
            // On close, adClick defaults to false, and adComplete defaults to true when no
            // completion event was seen, before the network, type and placement are filled in and
            // the record is sent.
            case 0: // 关闭
                if (!impressionJsonObject.has("adClick")) {
                    impressionJsonObject.put("adClick", false);
                }
                if (!impressionJsonObject.has("adComplete")) { // 当播放为插屏提前关闭时，监测不到播放完成
                    impressionJsonObject.put("adComplete", true);
                }
                impressionJsonObject.put("adClose", true);
                impressionJsonObject.put("adNetwork", adNetwork);
                impressionJsonObject.put("adType", getAdType4Sensor(adType));
                impressionJsonObject.put("adPlacement", placementId);

                trackAdImpression(impressionJsonObject);
                break;
            default:
                break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
