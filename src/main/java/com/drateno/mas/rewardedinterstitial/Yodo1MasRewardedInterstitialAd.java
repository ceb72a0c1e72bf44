/*
 * Coordinates one rewarded interstitial slot across the configured network adapters. loadAd
 * collects the adapters that offer this format, sorts them and starts all their loads at once, and
 * showAd displays the first loaded one in sorted order. The shared callback turns adapter events
 * into listener calls and flag changes: hasLoad marks a running load round, hasShow an ad on
 * screen, autoLoad a load waiting for SDK initialization, and autoShow a show that should follow
 * the next load. When every adapter fails, the failure is reported after an exponential delay, and
 * after 20 consecutive failed rounds all later loads are refused for the life of the object.
 */
package com.drateno.mas.rewardedinterstitial;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Yodo1MasRewardedInterstitialAd {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Rebuilt on each accepted loadAd and kept across reset, so isLoaded and showAd keep using the
     * last round's adapters.
     */
    private final List<Yodo1MasRewardedInterstitialAdapterBase> adapters = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adPlacement;
    private Activity activity;
    private Yodo1MasRewardedInterstitialAdListener listener;
    private Yodo1MasRewardedInterstitialAdRevenueListener revenueListener;

    private boolean hasLoad;
    private boolean hasShow;
    private boolean autoLoad;

    private boolean autoShow;
    /**
     * Counts consecutive failed load rounds; it is cleared only when an adapter reports a
     * successful load, and it drives both the retry delay and the serving limit.
     */
    private int retryAttempt;
    /**
     * Load errors within the current round, cleared when loadAd rebuilds the adapter list; the
     * round counts as failed once this reaches the adapter count.
     */
    private int errorCount;
    /**
     * Once true it is never cleared, so every later loadAd reports error -600206 after a 30-second
     * delay.
     */
    private boolean isAdServingLimited;

    public boolean autoDelayIfLoadFail = true;

    private Yodo1MasRewardedInterstitialAd() {

    }

    public Yodo1MasRewardedInterstitialAd(String placement) {
        this.adPlacement = placement;
    }

    /**
     * Returns the shared instance built by the private constructor; its placement stays null until
     * loadAndShowAd or a showAd overload with a placement sets it.
     */
    public static Yodo1MasRewardedInterstitialAd getInstance() {
        return Yodo1MasRewardedInterstitialAd.HelperHolder.helper;
    }

    public void setAdListener(Yodo1MasRewardedInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(Yodo1MasRewardedInterstitialAdRevenueListener adRevenueListener) {
        this.revenueListener = adRevenueListener;
        // Revenue reporting for this ad type is switched on only when a listener is given; passing
        // null clears the listener but leaves that setting as it was.
        if (adRevenueListener != null) {
            Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.RewardedInterstitial);
        }
    }

    private final Yodo1MasRewardedInterstitialAdapterBase.Callback callback = new Yodo1MasRewardedInterstitialAdapterBase.Callback() {

        @Override
        public void onRewardedInterstitialAdPayRevenue(Yodo1MasRewardedInterstitialAdapterBase adapter) {
            if (revenueListener != null) {
                revenueListener.onRewardedInterstitialAdPayRevenue(Yodo1MasRewardedInterstitialAd.this, adapter.adValue());
            }
        }

        @Override
        public void onRewardedInterstitialAdvertLoad(Yodo1MasRewardedInterstitialAdapterBase adapter) {
            // Each adapter reports its own load, so this can fire several times per round; once a
            // show has started, later load reports are ignored.
            if (hasShow) {
                return;
            }

            // A successful load ends the run of failures, so the next failed round starts again at
            // a 2-second delay.
            retryAttempt = 0;
            if (listener != null) {
                listener.onRewardedInterstitialAdLoaded(Yodo1MasRewardedInterstitialAd.this);
            }

            // A pending loadAndShowAd is served by the first load: the ad is shown with the
            // activity saved in loadAd, then autoShow is cleared so later loads do not show again.
            if (autoShow) {
                if (activity != null) {
                    showAd(activity);
                }
                autoShow = false;
            }
        }

        @Override
        public void onRewardedInterstitialAdvertError(Yodo1MasRewardedInterstitialAdapterBase adapter, Yodo1MasError error) {
            // -600202: load failure, -600201: show failure
            if (error.getCode() == -600202) {
                errorCount++;
                // Waits until every adapter of the round has failed; with three adapters, only the
                // third failure reports the round and counts toward the 20-round limit.
                if (errorCount >= adapters.size()) {
                    delayHandleAdFailedToLoadEvent(true, 20, error);
                }
            } else if (error.getCode() == -600201) {
                reset();
                if (listener != null) {
                    listener.onRewardedInterstitialAdFailedToOpen(Yodo1MasRewardedInterstitialAd.this, error);
                }
            }
            // Any error, whether from a load or a show, marks no full-screen ad as showing.
            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
        }

        @Override
        public void onRewardedInterstitialAdvertOpened(Yodo1MasRewardedInterstitialAdapterBase adapter) {
            if (listener != null) {
                listener.onRewardedInterstitialAdOpened(Yodo1MasRewardedInterstitialAd.this);
            }
            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, true);
        }

        @Override
        public void onRewardedInterstitialAdvertEarned(Yodo1MasRewardedInterstitialAdapterBase adapter) {
            if (listener != null) {
                listener.onRewardedInterstitialAdEarned(Yodo1MasRewardedInterstitialAd.this);
            }
        }

        @Override
        public void onRewardedInterstitialAdvertClicked(Yodo1MasRewardedInterstitialAdapterBase adapter) {

        }

        @Override
        public void onRewardedInterstitialAdvertClosed(Yodo1MasRewardedInterstitialAdapterBase adapter) {
            // Closing frees the slot for a new load; the adapters are kept, so isLoaded then
            // depends on their own state.
            reset();
            if (listener != null) {
                listener.onRewardedInterstitialAdClosed(Yodo1MasRewardedInterstitialAd.this);
            }
            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
        }

    };

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only while a load is waiting for SDK initialization, and the receiver
            // unregisters itself after the first such broadcast.
            if (autoLoad) {
                loadAd(activity);
                autoLoad = false;
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    };

    /**
     * auto show ad by placement
     *
     * @param activity
     */
    public void loadAndShowAd(Activity activity) {
        loadAndShowAd(activity, adPlacement);
    }

    /**
     * auto show ad by placement
     *
     * @param activity
     * @param placement
     */
    public void loadAndShowAd(Activity activity, String placement) {
        adPlacement = placement;
        // An ad loaded earlier and not on screen is shown at once; otherwise the show waits for
        // the load callback. If a round is already running, loadAd returns early but autoShow
        // stays set, so that round's load still triggers the show.
        if (isLoaded() && !hasShow) {
            showAd(activity, placement);
            return;
        }
        autoShow = true;
        loadAd(activity);
    }

    /**
     * Destroy ad
     */
    public void destroy() {
        reset();
        if (!adapters.isEmpty()) {
            for (Yodo1MasRewardedInterstitialAdapterBase adapter : adapters) {
                adapter.destroy();
            }
        }
    }

    /**
     * Users can check if the rewarded interstitial ad has been loaded or not.
     *
     * @return <code> true </code> Ad has been loaded and ready to be displayed <br/>
     * <code> false </code> Ad has not been loaded
     */
    public boolean isLoaded() {
        // True as soon as any adapter has an ad ready; an empty list, as before the first load,
        // gives false.
        if (!adapters.isEmpty()) {
            for (Yodo1MasRewardedInterstitialAdapterBase adapter : adapters) {
                if (adapter.isRewardedInterstitialAdLoaded()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Load Ad
     *
     * @param activity
     */
    public void loadAd(Activity activity) {
        // Off the main thread the call only logs and returns, and no listener method is called.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Yodo1MasLog.e(TAG, "loadAd must be called on the main UI thread.");
            return;
        }

        // Checked before hasLoad, so a limited session reports a failure even while no round is
        // running.
        if (isAdServingLimited) {
            Yodo1MasLog.e(TAG, "loadAd: The ad serving is limited due to more than 20 consecutive failed requests during this session. Please relaunch the application to initiate the ad request again.");
            delayHandleAdFailedToLoadEvent(false, -1, new Yodo1MasError(-600206, "The ad serving is limited due to more than 20 consecutive failed requests during this session. Please relaunch the application to initiate the ad request again."));
            return;
        }

        if (hasLoad) {
            Yodo1MasLog.e(TAG, "You have called the loadAd method, no need to call it again");
            return;
        }

        // Saved even when the load is deferred, so the broadcast receiver and reset can use it.
        this.activity = activity;
        // Before the SDK is initialized, the load waits for the initialization broadcast and is
        // retried from the receiver; hasLoad stays false meanwhile.
        if (!Yodo1MasHelper.getInstance().isInit()) {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("action_sdk_initialized");
            LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, mIntentFilter);
            autoLoad = true;
            return;
        }

        autoLoad = false;
        List<Yodo1MasAdapterBase> list = Yodo1MasHelper.getInstance().getAdaptersForRewardedInterstitial();
        if (list == null || list.isEmpty()) {
            delayHandleAdFailedToLoadEvent(false, -1, new Yodo1MasError(-600001, "ad adapters is null"));
            return;
        }

        // Adapters from the previous round are dropped and the error count restarts, so each round
        // counts only its own failures.
        adapters.clear();
        errorCount = 0;
        for (Yodo1MasAdapterBase adapter : list) {
            Yodo1MasRewardedInterstitialAdapterBase adapterBase = adapter.getRewardedInterstitialAdapter();
            if (adapterBase == null) {
                continue;
            }

            // Every adapter reports through the one shared callback, which is why errors are
            // counted against the adapter count.
            adapterBase.callback = callback;
            adapters.add(adapterBase);
        }

        if (adapters.isEmpty()) {
            delayHandleAdFailedToLoadEvent(false, -1, new Yodo1MasError(-600001, "Ad config error: no rewarded interstitial adapter"));
            return;
        }

        // Sorts by the adapters' natural ordering; this order decides which loaded ad showAd
        // picks.
        Collections.sort(adapters);

        // Set before any load starts, so repeated loadAd calls during the round are ignored until
        // reset.
        hasLoad = true;

        for (Yodo1MasRewardedInterstitialAdapterBase adapter : adapters) {
            adapter.loadRewardedInterstitialAdvert(activity);
        }
    }

    private void delayHandleAdFailedToLoadEvent(boolean isRetry, int retryNum, Yodo1MasError error) {
        // Failures that are not retries, such as a missing config or the serving limit, are
        // reported after 30 seconds.
        long retryDelayMillis = 30 * 1000L;
        if (!isAdServingLimited && isRetry) {
            retryAttempt++;
            if (retryAttempt >= retryNum) {
                isAdServingLimited = true;
            }
            // The delay is 2 to the power of min(5, attempt) seconds: attempt 1 waits 2 s, attempt
            // 3 waits 8 s, and attempt 5 or later waits 32 s. With retryNum 20, the twentieth
            // failed round sets the limit, and that round's own report still waits 32 s.
            retryDelayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, retryAttempt)));
        }
        handler.postDelayed(() -> handleAdFailedToLoadEvent(error), retryDelayMillis);
    }

    private void handleAdFailedToLoadEvent(Yodo1MasError error) {
        // Clearing the flags first lets the listener call loadAd again from inside this callback.
        reset();
        if (listener != null) {
            listener.onRewardedInterstitialAdFailedToLoad(this, error);
        }
    }

    /**
     * Display rewarded interstitial ad
     *
     * @param activity
     */
    public void showAd(Activity activity) {
        showAd(activity, adPlacement);
    }

    /**
     * Display rewarded interstitial ad
     *
     * @param activity
     * @param placement
     */
    public void showAd(final Activity activity, String placement) {
        showAd(activity, placement, null);
    }

    /**
     * Show rewarded interstitial ad
     *
     * @param activity 当前的 Activity
     * @param customData 自定义参数
     */
    public void showAd(final Activity activity, String placement, String customData) {
        // With no adapters, as before any load, nothing happens and no listener is told.
        if (adapters.isEmpty()) {
            return;
        }

        adPlacement = placement;

        this.activity = activity;
        // Adapters are tried in sorted order and only the first loaded one is shown; if none is
        // loaded, the call has no effect.
        for (Yodo1MasRewardedInterstitialAdapterBase adapter : adapters) {
            if (!adapter.isRewardedInterstitialAdLoaded()) {
                continue;
            }

            adapter.placement = adPlacement;
            adapter.customData = customData;
            // Revenue is reported before the show for every adapter except the one advert code
            // checked here.
            if (!TextUtils.equals(adapter.advertCode, "ADMOB")) {
                adapter.callbackPayRevenue();
            }

            // Set first, so a show failure reported during the show, which resets the ad, is not
            // undone
            hasShow = true;
            adapter.showRewardedInterstitialAdvertFromActivity(activity);

            break;
        }
    }

    private void reset() {
        // The receiver is registered only while a deferred load is pending, and unregistering
        // needs the saved activity as the context.
        if (autoLoad && activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        }

        // Only the four flags are cleared; errorCount, retryAttempt and the adapter list survive a
        // reset.
        hasLoad = false;
        autoLoad = false;

        hasShow = false;
        autoShow = false;
    }

    /**
     * Holds the shared instance, which is created once, the first time getInstance reads the
     * holder's field.
     */
    public static final class HelperHolder {
        public final static Yodo1MasRewardedInterstitialAd helper = new Yodo1MasRewardedInterstitialAd();

        private HelperHolder() {
        }
    }
}
