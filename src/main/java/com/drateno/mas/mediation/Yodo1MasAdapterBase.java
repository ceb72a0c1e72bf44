/*
 * Defines the common base for mediation network adapters: it keeps the activity, context, config
 * and init callback from initSDK, and lists of ad unit ids per ad format. It builds per-format ad
 * adapters by reflection from the classes a subclass returns, and copies the network's identity
 * fields into each one. It also tracks a one-shot SDK init result that listeners can wait on.
 * Subclasses report readiness through initSucceeded and initFailed, or through notifyInitComplete
 * for waiting listeners. Activity lifecycle calls mostly just log, except resume, which swaps in
 * the new foreground activity.
 */
package com.drateno.mas.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.model.Yodo1MasInitMediationAdapterInfo;
import com.drateno.mas.helper.model.Yodo1MasNetworkPlacement;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

import java.util.ArrayList;
import java.util.List;

public abstract class Yodo1MasAdapterBase implements Yodo1MasAdapterLifecycle {

    private static final long DELAYED_TIME = 30000;

    public enum AdvertState {
        NONE,
        LOADING,
        LOADED,
    }

    public enum AdvertStatus {
        NONE,
        LOADING,
        LOADED,
        OPENED,
        ERROR,
    }

    public static final String KEY_ARGUMENT_BANNER_ALIGN = "arg_banner_align";
    public static final String KEY_ARGUMENT_BANNER_OFFSET = "arg_banner_offset";

    //初始化回调
    public interface InitCallback {
        void onAdapterInitSuccessful(String adapterName);

        void onAdapterInitFailed(String adapterName, Yodo1MasError error);
    }

    /**
     * Built per instance from the runtime subclass name, so a subclass logs under its own name,
     * e.g. "[Yodo1MasAdMobAdapter]".
     */
    protected final String TAG = "[" + getClass().getSimpleName() + "]";

    public String mediationName;
    public String nativeAdSize;
    /**
     * Ad unit ids per format; formats built by createAdapter get the whole list (banner, native,
     * rewarded interstitial), while the others take one AdId per adapter.
     */
    public final List<AdId> rewardAdIds = new ArrayList<>();
    public final List<AdId> interstitialAdIds = new ArrayList<>();
    public final List<AdId> bannerAdIds = new ArrayList<>();
    public final List<AdId> nativeAdIds = new ArrayList<>();
    public final List<AdId> rewardedInterstitialAdIds = new ArrayList<>();
    public final List<AdId> appOpenAdIds = new ArrayList<>();
    /**
     * Set by initSucceeded and read by isInitSDK; cleared by resetAds.
     */
    protected boolean init = false;
    protected Config initConfig;
    protected InitCallback initCallback;
    protected Context applicationContext;
    protected Activity currentActivity;
    private final Object initCompletionLock = new Object();
    /**
     * null means no result yet; TRUE or FALSE once notifyInitComplete runs. It is guarded by
     * initCompletionLock together with pendingInitListeners.
     */
    private Boolean sdkInitResult = null;
    private final List<InitCompletionListener> pendingInitListeners = new ArrayList<>();

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Only stores state and logs; subclasses start their SDK after calling this, so
     * applicationContext is set before isInitSDK is checked. activity must be non-null.
     */
    public void initSDK(Activity activity, Config config, InitCallback initCallback) {
        currentActivity = activity;
        applicationContext = activity.getApplicationContext();
        initConfig = config;
        this.initCallback = initCallback;
        Yodo1MasLog.d(TAG, "call method: initSDK");
    }

    /**
     * The network is ready (started now, already started, or with no SDK to start): the callback hears it.
     */
    protected void initSucceeded(InitCallback callback) {
        init = true;
        if (callback != null) {
            callback.onAdapterInitSuccessful(getAdvertCode());
        }
    }

    /**
     * Reports the failure with the fixed code -600001 and the given message; unlike initSucceeded
     * it leaves init unchanged.
     */
    protected void initFailed(InitCallback callback, String message) {
        if (callback != null) {
            callback.onAdapterInitFailed(getAdvertCode(), new Yodo1MasError(-600001, message));
        }
    }

    public void updatePrivacy() {
        Yodo1MasLog.d(TAG, "call method: updatePrivacy");
    }

    /**
     * @return 广告类型
     */
    public abstract String getAdvertCode();

    /**
     * @return SDK版本
     */
    public abstract String getSDKVersion();

    /**
     * @return Mediation版本(Adapter版本)
     */
    public abstract String getMediationVersion();

    /**
     * @return 是否为MAX
     */
    public boolean isMax() {
        return false;
    }

    /**
     * @return 获取当前广告网络名称
     */
    public String networkName() {
        return null;
    }

    /**
     * @return 奖励广告
     */
    public abstract Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass();

    /**
     * @return 插屏广告
     */
    public abstract Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass();

    /**
     * @return 原生广告
     */
    public abstract Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass();

    /**
     * @return 横幅广告
     */
    public abstract Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass();

    /**
     * @return 激励插屏广告
     */
    public abstract Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass();

    /**
     * @return app open广告
     */
    public abstract Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass();

    /**
     * Builds the adapter through a public constructor taking parameterType, passing argument. Returns null
     * when the class is null or when any reflection or field-setup step throws; the failure is
     * logged under funcName.
     */
    public <T extends Yodo1MasAdAdapterBase> T createAdapter(Class<? extends T> clazz, Class<?> parameterType, Object argument, String funcName) {
        T adapter;
        if (clazz == null) {
            return null;
        }

        try {
            // getConstructor matches the exact parameter type, so a subclass must declare a public
            // constructor taking List (not ArrayList) or AdId. Any other signature lands in the
            // catch and yields null.
            adapter = clazz.getConstructor(parameterType).newInstance(argument);
            setCommonAdapterFields(adapter);
        } catch (Exception e) {
            Yodo1MasLog.w(TAG, funcName + " failed: " + e.getMessage());
            return null;
        }

        return adapter;
    }

    public Yodo1MasBannerAdapterBase getBannerAdapter() {
        Yodo1MasBannerAdapterBase adapter = createAdapter(bannerAdapterClass(), List.class, bannerAdIds, "getBannerAdapter");
        if (adapter != null) {
            // Banner adapters also get a back-reference to this network adapter; other formats do
            // not.
            adapter.relateAdapter = this;
        }
        return adapter;
    }

    public Yodo1MasNativeAdapterBase getNativeAdapter() {
        return createAdapter(nativeAdapterClass(), List.class, nativeAdIds, "getNativeAdapter");
    }

    public Yodo1MasInterstitialAdapterBase getInterstitialAdapter(AdId adId) {
        return createAdapter(interstitialAdapterClass(), AdId.class, adId, "getInterstitialAdapter");
    }

    public Yodo1MasRewardAdapterBase getRewardAdapter(AdId adId) {
        return createAdapter(rewardAdapterClass(), AdId.class, adId, "getRewardAdapter");
    }

    public Yodo1MasRewardedInterstitialAdapterBase getRewardedInterstitialAdapter() {
        return createAdapter(rewardedInterstitialAdapterClass(), List.class, rewardedInterstitialAdIds, "getRewardedInterstitialAdapter");
    }

    public Yodo1MasAppOpenAdapterBase getAppOpenAdapter(AdId adId) {
        return createAdapter(appOpenAdapterClass(), AdId.class, adId, "getAppOpenAdapter");
    }

    /**
     * Copies this network's code, SDK version, display name, adapter version and MAX flag onto a
     * newly built ad adapter so it can report them.
     */
    public void setCommonAdapterFields(Yodo1MasAdAdapterBase adapter) {
        adapter.advertCode = getAdvertCode();
        adapter.sdkVersion = getSDKVersion();
        adapter.networkName = networkName();
        adapter.mediationVersion = getMediationVersion();
        adapter.isMax= isMax();
    }

    /**
     * True only after initSDK has stored a context and a subclass has set init, so calling
     * initSucceeded without initSDK still returns false.
     */
    public boolean isInitSDK() {
        return applicationContext != null && init;
    }

    public boolean hasActivity() {
        // A destroyed activity counts as absent, even though currentActivity keeps pointing to it
        // until the next resume.
        return currentActivity != null && !currentActivity.isDestroyed();
    }

    public void updateUserIdentifier(String userID) {
    }

    public void resetAds() {
        init = false;
        resetInitCompletionState();
    }
    /**
     * Clears only the result; listeners still queued stay queued and will hear the next
     * notifyInitComplete.
     */
    public void resetInitCompletionState() {
        synchronized (initCompletionLock) {
            sdkInitResult = null;
        }
    }

    /**
     * A recorded failure (FALSE) also reports not completed, so callers cannot tell a failed init
     * from one that is still pending.
     */
    public boolean isSdkInitCompleted() {
        synchronized (initCompletionLock) {
            return Boolean.TRUE.equals(sdkInitResult);
        }
    }

    /**
     * If a result is already recorded, the listener is called at once on the caller's thread;
     * otherwise it waits for notifyInitComplete. The call runs after the lock is released.
     */
    public void registerInitCompletionListener(InitCompletionListener listener) {
        Boolean result;
        synchronized (initCompletionLock) {
            result = sdkInitResult;
            if (result == null) {
                pendingInitListeners.add(listener);
            }
        }
        if (result != null) {
            listener.onInitCompleted(result);
        }
    }

    /**
     * Records the result, then takes a snapshot of the queued listeners and clears the queue under
     * the lock. Listeners run outside the lock, so they can register again (and be answered at
     * once) without holding up other threads. A second call overwrites the result and reaches only
     * listeners queued since.
     */
    public void notifyInitComplete(boolean success) {
        ArrayList<InitCompletionListener> listenersToNotify;
        synchronized (initCompletionLock) {
            sdkInitResult = success;
            listenersToNotify = new ArrayList<>(pendingInitListeners);
            pendingInitListeners.clear();
        }
        for (InitCompletionListener listener : listenersToNotify) {
            listener.onInitCompleted(success);
        }
    }

    @Override
    public void onActivityResume(Activity activity) {
        // Later calls use the foreground activity, e.g. subclasses that pass currentActivity to
        // SDK calls.
        currentActivity = activity;
        Yodo1MasLog.d(TAG, "call method: onActivityResume");
    }

    @Override
    public void onActivityStop(Activity activity) {
        Yodo1MasLog.d(TAG, "call method: onActivityStop");
    }

    @Override
    public void onActivityPause(Activity activity) {
        Yodo1MasLog.d(TAG, "call method: onActivityPause");
    }

    @Override
    public void onActivityStart(Activity activity) {
        Yodo1MasLog.d(TAG, "call method: onActivityStart");
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        Yodo1MasLog.d(TAG, "call method: onActivityDestroy");
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        Yodo1MasLog.d(TAG, "call method: onActivityCreate");
    }

    public void destroy(Context context) {
        Yodo1MasLog.d(TAG, "call method: destroy");
    }

    public static class Config {
        public String name;
        public String appId;
        public String appKey;

        public Yodo1MasInitMediationAdapterInfo amazon;

        public Config(String name, String appId, String appKey, Yodo1MasInitMediationAdapterInfo amazon) {
            this.name = name;
            this.appId = appId;
            this.appKey = appKey;
            this.amazon = amazon;
        }
    }

    /**
     * Describes one ad unit. object, when non-null, must be a Yodo1MasNetworkPlacement for
     * compareTo's price cast.
     */
    public static class AdId implements Comparable<AdId> {
        public String networkName;
        public String appId;
        public String appKey;
        public String adId;
        public Object object;
        public String businessId;

        public AdId(String networkName, String adId, Object object) {
            this.networkName = networkName;
            this.adId = adId;
            this.object = object;
        }

        public AdId(String networkName, String appId, String appKey, String adId, Object object, String businessId) {
            this.networkName = networkName;
            this.adId = adId;
            this.object = object;
            this.appId = appId;
            this.appKey = appKey;
            this.businessId = businessId;
        }

        @Override
        public int compareTo(AdId another) {
            if (another == null) {
                return -1;
            } else if (isPreferredNetwork(networkName) != isPreferredNetwork(another.networkName)) {
                return isPreferredNetwork(another.networkName) ? 1 : -1;
            } else if (object != null && another.object != null) {
                return Double.compare(((Yodo1MasNetworkPlacement) another.object).price, ((Yodo1MasNetworkPlacement) object).price);
            } else if (object == null && another.object != null) {
                return -1;
            } else if (object != null) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * Empty or null names are never preferred; only the two exact uppercase names match.
         */
        private static boolean isPreferredNetwork(String name) {
            return !TextUtils.isEmpty(name) && (name.equals("APPLOVIN") || name.equals("ADMOB"));
        }
    }

    /**
     * Receives the one-shot result passed to notifyInitComplete.
     */
    public interface InitCompletionListener {
        void onInitCompleted(boolean success);
    }


}
