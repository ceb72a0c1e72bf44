/*
 * Runs one app-open ad request across mediation adapters and then shows the result. loadAd splits
 * the configured ad ids into waterfall adapters, which load one at a time in sorted order, and
 * client-bidding adapters, which all load at once. Adapter callbacks move the waterfall forward
 * and count bidder replies; once both sides are finished, checkAdRequestProcess picks the
 * highest-priced loaded adapter and reports loaded or failed. showAd displays that winner, and the
 * lifecycle callbacks forward events to the listener and to local broadcasts. The flags and
 * counters are shared state that reset clears on close, on show failure or on load failure, so
 * that loadAd can start a new round.
 */
package com.drateno.mas.appopenad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.ad.Yodo1MasAdBase;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestTrackData;
import com.drateno.mas.appopenad.ui.Yodo1MasAppOpenContainerActivity;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.network.Yodo1MasNetworkConnectivityChecker;
import com.drateno.mas.utils.Yodo1MasAdUtil;
import com.drateno.mas.utils.Yodo1MasSystemUtil;
import com.drateno.mas.utils.Yodo1MasUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class Yodo1MasAppOpenAd extends Yodo1MasAdBase {
    private final String TAG = getClass().getSimpleName();
    /**
     * Set to true once a round has started. loadAd returns early while it is true, until reset
     * clears it.
     */
    private boolean hasLoad;
    /**
     * True only while the receiver is registered and waiting for the SDK initialization broadcast.
     * reset relies on this to know whether it must unregister.
     */
    private boolean autoLoad;
    /**
     * Set just before showing. Load callbacks that arrive after that are ignored.
     */
    private boolean hasShow;
    /**
     * Set by loadAndShowAd so that checkAdRequestProcess shows the winner as soon as it is chosen.
     */
    private boolean autoShow;
    private Activity activity;
    private int orientation;
    /**
     * Counts consecutive failed rounds handled through the delayed path. It is cleared when a
     * round produces a winner.
     */
    private int retryAttempt;
    /**
     * Set only after 20 delayed failures and never cleared in this class. After that, every loadAd
     * call fails at once.
     */
    private boolean isAdServingLimited;
    private String adPlacement;

    /**
     * Chooses between failure reporting with backoff (true) and immediate failure reporting
     * (false) when a round ends with no winner.
     */
    public boolean autoDelayIfLoadFail = true;

    private boolean isWaterfallAdRequestDone;
    private boolean isBidderAdRequestDone;
    /**
     * Both adapter lists are rebuilt at the start of each real load. reset does not clear them, so
     * showAd and destroy still see the last round.
     */
    private final List<Yodo1MasAppOpenAdapterBase> waterfallAdapters = new ArrayList<>();
    private final List<Yodo1MasAppOpenAdapterBase> bidderAdapters = new ArrayList<>();
    private Yodo1MasAppOpenAdapterBase currentShowAdapter;

    /**
     * Highest-priced loaded adapter from the last finished round; null until both sides are done.
     */
    private Yodo1MasAppOpenAdapterBase winAdapter;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Yodo1MasAppOpenAdListener listener;
    private Yodo1MasAppOpenAdRevenueListener revenueListener;

    //进行到了第几个网络
    private int curWaterfallIndex = 0;
    //已返回结果的竞价网络数量
    private volatile int bidderResponsedNum = 0;

    /**
     * Starts the load that was deferred until the SDK finished initializing. It unregisters itself
     * afterwards so that this happens only once.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Because of the autoLoad check, a broadcast that arrives after reset or after a load
            // has already started does nothing.
            if (autoLoad) {
                loadAd(activity);
                autoLoad = false;
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    };

    /**
     * One callback instance is shared by every adapter in the round, so all results feed the same
     * counters and flags.
     */
    private final Yodo1MasAppOpenAdapterBase.Callback callback = new Yodo1MasAppOpenAdapterBase.Callback() {
        @Override
        public void onAppOpenAdvertLoad(Yodo1MasAppOpenAdapterBase adapter) {
            // Once a show has started, late load results from other adapters are dropped so they
            // cannot pick a winner again.
            if (hasShow) {
                return;
            }
            if (adapter.isClientBidding()) {
                // The lock is the callback object itself. It keeps the increment and the size
                // comparison together when bidders reply on different threads. For example, with 3
                // bidders the third reply makes the count 3 and marks the bidder side done.
                synchronized (this) {
                    bidderResponsedNum = bidderResponsedNum + 1;
                    if (bidderResponsedNum == bidderAdapters.size()) {
                        isBidderAdRequestDone = true;
                    }
                }
            } else {
                // A successful waterfall load ends the waterfall, so the remaining waterfall
                // adapters are never tried.
                isWaterfallAdRequestDone = true;
            }

            checkAdRequestProcess(null, adapter.adRequestResult);
        }

        @Override
        public void onAppOpenAdvertOpened(Yodo1MasAppOpenAdapterBase adapter) {
            // send broadcast
            sendBroadcastByAction(Yodo1MasBroadcastAdAction.AD_OPENED);

            if (listener != null) {
                listener.onAppOpenAdOpened(Yodo1MasAppOpenAd.this);
            }

            // set the ad status
            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, true);
        }

        @Override
        public void onAppOpenAdvertClosed(Yodo1MasAppOpenAdapterBase adapter) {
            // send broadcast
            sendBroadcastByAction(Yodo1MasBroadcastAdAction.AD_CLOSED);

            // Clearing state before calling the listener means the listener can call loadAd again
            // without hitting the hasLoad guard.
            reset();
            if (listener != null) {
                listener.onAppOpenAdClosed(Yodo1MasAppOpenAd.this);
            }

            // set the ad status
            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
        }

        @Override
        public void onAppOpenAdvertError(Yodo1MasAppOpenAdapterBase adapter, Yodo1MasError error) {
            // This code is treated as a load failure: bidders count as replied, and the waterfall
            // moves on to the next adapter.
            if (error.getCode() == -600202) {
                if (adapter.isClientBidding()) {
                    synchronized (this) {
                        bidderResponsedNum = bidderResponsedNum + 1;
                        if (bidderResponsedNum == bidderAdapters.size()) {
                            isBidderAdRequestDone = true;
                        }
                    }
                } else {
                    // Example: with 3 waterfall adapters, a failure at index 0 loads index 1. A
                    // failure at index 2 moves the index to 3, which is above 2, so the waterfall
                    // is marked done.
                    curWaterfallIndex = curWaterfallIndex + 1;
                    if (curWaterfallIndex <= waterfallAdapters.size() - 1) {
                        //加载下一个
                        networkAdpterLoadAd(curWaterfallIndex);
                    } else {
                        isWaterfallAdRequestDone = true;
                    }
                }
                // Runs for every load failure, so the last error reaches the listener if the round
                // ends with no winner.
                checkAdRequestProcess(error, adapter.adRequestResult);
            } else if (error.getCode() == -600201) {
                // send broadcast
                sendBroadcastByAction(Yodo1MasBroadcastAdAction.AD_SHOW_FAIL);

                // A show failure clears the round, so the caller has to load again before showing.
                reset();

                if (listener != null) {
                    listener.onAppOpenAdFailedToOpen(Yodo1MasAppOpenAd.this, error);
                }
            }

            // set the ad status
            Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
        }

        @Override
        public void onAppOpenAdvertClicked(Yodo1MasAppOpenAdapterBase adapter) {
        }

        @Override
        public void onAppOpenAdvertPayRevenue(Yodo1MasAppOpenAdapterBase adapter) {
            if (revenueListener != null) {
                revenueListener.onAppOpenAdPayRevenue(Yodo1MasAppOpenAd.this, adapter.adValue());
            }
        }
    };

    /**
     * Records each adapter's result for tracking, then acts only once both the waterfall side and
     * the bidder side are done. When there is no winner, the error passed in, which is the one
     * from the last callback, is reported.
     */
    private void checkAdRequestProcess(Yodo1MasError error, Yodo1MasAdRequestResultInfo adapterAdRequestResult) {
        updateAdRequestTrackData(adapterAdRequestResult);

        if (isWaterfallAdRequestDone == true && isBidderAdRequestDone == true) {
            winAdapter = getWinAdapterLogic(bidderAdapters, waterfallAdapters);
            if (winAdapter != null) {
                // A winner ends the backoff sequence, so the next failure starts again at a
                // 2-second delay.
                retryAttempt = 0;
                trackAdRequestV2(winAdapter, null);
                if (listener != null) {
                    listener.onAppOpenAdLoaded(Yodo1MasAppOpenAd.this);
                }
                if (autoShow) {
                    // autoShow is cleared even when there is no activity, so a later load will not
                    // show by surprise.
                    if (activity != null) {
                        showAd(activity);
                    }
                    autoShow = false;
                }
            } else {
                if (autoDelayIfLoadFail) {
                    delayHandleAdFailedToLoadEvent(winAdapter, error);
                } else {
                    handleAdFailedToLoadEvent(winAdapter, error);
                }
            }
        }
    }

    /**
     * Tracks the failure now but reports it later. hasLoad stays true until the delayed reset, so
     * loadAd calls made in between are rejected. Delay example: retry 1 gives 2 s, retry 3 gives 8
     * s, and retry 5 or more gives 32 s (the exponent is capped at 5). Once the 20th retry sets
     * the limit, any later call waits 30 s.
     */
    private void delayHandleAdFailedToLoadEvent(Yodo1MasAppOpenAdapterBase adapter, Yodo1MasError error) {
        trackAdRequestV2(adapter, error);
        long delayMillis;
        if (!isAdServingLimited) {
            retryAttempt++;
            if (retryAttempt >= 20) {
                isAdServingLimited = true;
            }
            delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, retryAttempt)));
        } else {
            delayMillis = 30_000;
        }

        handler.postDelayed(() -> handleAdFailedToLoadEventNoTrack(error), delayMillis);
    }

    public Yodo1MasAppOpenAdapterBase getCurrentAppOpenAdapter() {
        return this.currentShowAdapter;
    }

    /**
     * Shared instance created lazily by the holder class. The public constructor makes separate
     * instances per placement.
     */
    public static Yodo1MasAppOpenAd getInstance() {
        return Yodo1MasAppOpenAd.HelperHolder.helper;
    }

    /**
     * Reports true only when a winner exists and its adapter still says the ad is loaded.
     */
    public boolean isLoaded() {
        if (winAdapter != null) {
            return winAdapter.isAppOpenAdLoaded();
        }
        return false;
    }

    /**
     * Loads the waterfall adapter at the given index on the UI thread. Error callbacks that
     * trigger it may arrive on other threads.
     */
    private void networkAdpterLoadAd(int index) {
        if (waterfallAdapters.size() == 0) {
            return;
        }
        //加载下一个
        Yodo1MasAppOpenAdapterBase adapter = waterfallAdapters.get(index);
        if (adapter != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                adapter.loadAppOpenAdvert(activity);
            } else {
                activity.runOnUiThread(() -> adapter.loadAppOpenAdvert(activity));
            }
        }
    }

    private void handleAdFailedToLoadEvent(Yodo1MasAppOpenAdapterBase adapter, Yodo1MasError error) {
        trackAdRequestV2(adapter, error);
        handleAdFailedToLoadEventNoTrack(error);
    }

    /**
     * Clears the round and notifies the listener on the main thread. Off the main thread with no
     * stored activity, the listener is not called.
     */
    private void handleAdFailedToLoadEventNoTrack(Yodo1MasError error) {
        reset();
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // this callback is executed on the main thread
                listener.onAppOpenAdFailedToLoad(Yodo1MasAppOpenAd.this, error);
            } else {
                if (activity != null) {
                    activity.runOnUiThread(() -> listener.onAppOpenAdFailedToLoad(Yodo1MasAppOpenAd.this, error));
                }
            }
        }
    }

    private void reset() {
        // The receiver is registered only while autoLoad is true, so it is unregistered only in
        // that case.
        if (autoLoad && activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        }
        hasLoad = false;
        autoLoad = false;
        hasShow = false;
        autoShow = false;

        curWaterfallIndex = 0;
        bidderResponsedNum = 0;
        isWaterfallAdRequestDone = false;
        isBidderAdRequestDone = false;
        winAdapter = null;
    }

    private int getOrientation() {
        return this.orientation;
    }

    /**
     * Clears state and destroys every adapter from the last built round. The lists stay populated
     * afterwards.
     */
    public void destroy() {
        reset();
        if (!waterfallAdapters.isEmpty()) {
            for (Yodo1MasAppOpenAdapterBase adapter : waterfallAdapters) {
                adapter.destroy();
            }
        }
        if (!bidderAdapters.isEmpty()) {
            for (Yodo1MasAppOpenAdapterBase adapter : bidderAdapters) {
                adapter.destroy();
            }
        }
    }

    /**
     * Checks run in order: main thread, serving limit, an already running round, SDK
     * initialization, then adapter setup. Only a setup that reaches the end sets hasLoad.
     */
    public void loadAd(Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Yodo1MasLog.e(TAG, "loadAd must be called on the main UI thread.");
            return;
        }

        // This check comes before the hasLoad check, so a limited instance reports the failure on
        // every call.
        if (isAdServingLimited) {
            String errorMessage = "The ad serving is limited due to more than 20 consecutive failed requests during this session. Please relaunch the application to initiate the ad request again.";
            Yodo1MasLog.e(TAG, "loadAd: " + errorMessage);
            handleAdFailedToLoadEventNoTrack(new Yodo1MasError(-600206, errorMessage));
            return;
        }

        if (hasLoad) {
            Yodo1MasLog.e(TAG, "You have called the loadAd method, no need to call it again");
            return;
        }

        // Stored so that the init receiver, the waterfall loader and the show path can reuse it.
        this.activity = activity;

        if (Yodo1MasHelper.getInstance().isInit()) {
            autoLoad = false;
        } else {
            // wait for the SDK initialization broadcast, then load automatically
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_sdk_initialized");
            LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, intentFilter);
            autoLoad = true;
            return;
        }

        List<Yodo1MasAdapterBase> adapterBases = Yodo1MasHelper.getInstance().getAdaptersForAppOpenAd();
        if (adapterBases == null || adapterBases.isEmpty()) {
            handleAdFailedToLoadEventNoTrack(new Yodo1MasError(-600001, "ad adapters is null"));
            return;
        }

        ArrayList<Yodo1MasAdapterBase.AdId> adIds = new ArrayList<>();
        for (Yodo1MasAdapterBase adapterBase : adapterBases) {
            adIds.addAll(adapterBase.appOpenAdIds);
        }
        // The natural ordering of AdId decides the order in which the waterfall adapters are
        // tried.
        Collections.sort(adIds);

        //新会话开始
        adSessionId = UUID.randomUUID().toString();
        // The lists are cleared only after a new session id exists, so adapters from a previous
        // round are dropped here.
        waterfallAdapters.clear();
        bidderAdapters.clear();

        // Ad ids whose network has no registered adapter, or that give no app-open adapter, are
        // skipped.
        for (Yodo1MasAdapterBase.AdId adId : adIds) {
            Yodo1MasAdapterBase adapterBase = Yodo1MasHelper.getInstance().getAdapter(adId.networkName);
            if (adapterBase == null) {
                continue;
            }
            Yodo1MasAppOpenAdapterBase adapter = adapterBase.getAppOpenAdapter(adId);
            if (adapter == null) {
                continue;
            }
            adapter.adSessionId = adSessionId;

            // Sending every adapter's results to this shared callback ties them to this instance's
            // counters.
            adapter.callback = callback;

            if (adapter.isClientBidding()) {
                bidderAdapters.add(adapter);
            } else {
                waterfallAdapters.add(adapter);
            }
        }

        // Every ad id was skipped, so the configuration produced nothing loadable.
        if (waterfallAdapters.size() == 0 && bidderAdapters.size() == 0) {
            handleAdFailedToLoadEventNoTrack(new Yodo1MasError(-600001, "Ad config error. Please clear the config cache or contact MAS support team to update it."));
            return;
        }

        hasLoad = true;
        //瀑布流下标重置
        curWaterfallIndex = 0;
        bidderResponsedNum = 0;

        initAdRequestTrackData(Yodo1Mas.AdType.AppOpen, adSessionId);
        if (Yodo1MasDataAnalytics.isAdRequestV2TrackEnabled() && adRequestTrackData != null) {
            // The connectivity result arrives asynchronously and is written into the tracking data
            // only if that data still exists.
            Yodo1MasNetworkConnectivityChecker.getInstance().check(activity, networkConnectivity -> {
                Yodo1MasAdRequestTrackData trackData = adRequestTrackData;
                if (trackData != null) {
                    trackData.networkConnectivity = networkConnectivity;
                }
            });
        }

        // An empty side counts as already done, so the round waits only on the side that has
        // adapters.
        isWaterfallAdRequestDone = waterfallAdapters.size() == 0;
        isBidderAdRequestDone = bidderAdapters.size() == 0;
        orientation = Yodo1MasSystemUtil.getCurOrientation(activity);

        //加载第一个网络
        if (waterfallAdapters.size() > 0) {
            // Only the first waterfall adapter is loaded here. Each later one is loaded by the
            // error callback after the one before it fails.
            Yodo1MasAppOpenAdapterBase adapters = waterfallAdapters.get(curWaterfallIndex);
            if (adapters != null) {
                adapters.loadAppOpenAdvert(activity);
            }
        }

        //并发竞价
        for (Yodo1MasAppOpenAdapterBase adapter : bidderAdapters) {
            // Bidders load in parallel, and each reply is counted against bidderAdapters.size().
            if (adapter != null) {
                adapter.loadAppOpenAdvert(activity);
            }
        }
    }

    public void loadAndShowAd(Activity activity) {
        // Reuses the placement from the constructor or from the last call.
        loadAndShowAd(activity, adPlacement);
    }

    public void setAdListener(Yodo1MasAppOpenAdListener listener) {
        this.listener = listener;
    }

    /**
     * Registering a revenue listener also tells the analytics layer to report revenue for the
     * app-open type.
     */
    public void setAdRevenueListener(Yodo1MasAppOpenAdRevenueListener listener) {
        revenueListener = listener;
        if (revenueListener != null) {
            // tell Analytics SDK that the ad type uses the ad revenue listener
            Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.AppOpen);
        }
    }

    public void showAd(Activity activity) {
        showAd(activity, adPlacement);
    }

    /**
     * Used only by the holder to build the shared instance.
     */
    private Yodo1MasAppOpenAd() {
    }

    public Yodo1MasAppOpenAd(String placement) {
        this.adPlacement = placement;
    }

    //加载并展示
    public void loadAndShowAd(Activity activity, String placement) {
        this.adPlacement = placement;
        // A winner that is loaded but not yet shown is shown at once. Otherwise autoShow is set,
        // and if a round is already running, loadAd returns early and that round shows the ad when
        // it finishes.
        if (isLoaded() && !hasShow) {
            showAd(activity, placement);
            return;
        }
        autoShow = true;
        loadAd(activity);
    }

    /**
     * @param activity   上下文
     * @param placement  展位
     * @func 仅展示
     */
    public void showAd(Activity activity, String placement) {
        showAd(activity, placement, null);
    }

    /**
     * Returns silently when no adapters were ever built or when there is no loaded winner. Only a
     * busy full-screen slot reports a failure.
     */
    public void showAd(Activity activity, String placement, String customData) {
        if (waterfallAdapters.isEmpty() && bidderAdapters.isEmpty()) {
            return;
        }

        // Only one full-screen ad may be on screen at a time, so this reports an open failure
        // instead of showing.
        if (Yodo1MasHelper.getInstance().isFullScreenAdShowing()) {
            if (listener != null) {
                Yodo1MasError error = new Yodo1MasError(-600201,
                        "Another full-screen ad is being shown. Please try again after some time.");
                listener.onAppOpenAdFailedToOpen(Yodo1MasAppOpenAd.this, error);
            }
            return;
        }

        adPlacement = placement;

        this.activity = activity;
        if (winAdapter != null && winAdapter.isAppOpenAdLoaded()) {
            winAdapter.placement = adPlacement;
            winAdapter.customData = customData;
            currentShowAdapter = winAdapter;

            // For some ad codes, the utility decides that revenue is reported before the ad is
            // displayed.
            if (Yodo1MasAdUtil.shouldCallbackPayRevenueBeforeShow(winAdapter.advertCode)) {
                winAdapter.callbackPayRevenue();
            }

            // Set first, so a show failure reported during the show, which resets the ad, is not
            // undone
            hasShow = true;
            showAdByArea(activity, winAdapter);
        }
    }

    /**
     * In the GP area the adapter shows directly from the caller's activity. Otherwise the
     * container activity is started with no extras, and currentShowAdapter, already set, is
     * available through getCurrentAppOpenAdapter.
     */
    private void showAdByArea(Activity activity, Yodo1MasAppOpenAdapterBase adapter) {
        if (Yodo1MasUtils.isAreaGP(activity)) {
            adapter.showAppOpenAdvertFromActivity(activity);
        } else {
            Intent intent = new Intent(activity, Yodo1MasAppOpenContainerActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Broadcasts go out only outside the GP area, where the container activity path is used. They
     * are sent on the UI thread of the current activity and dropped if there is none.
     */
    private void sendBroadcastByAction(Yodo1MasBroadcastAdAction adAction) {
        if (Yodo1MasUtils.isAreaGP(Yodo1MasHelper.getInstance().getApplication())) {
            return;
        }
        Activity currentActivity = Yodo1MasHelper.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(() -> {
            Intent intent = new Intent("action_appopenad_callback");
            intent.putExtra("adAction", adAction);
            LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(intent);
        });
    }

    //竞价和瀑布流最价格最高的进行展示
    private Yodo1MasAppOpenAdapterBase getWinAdapterLogic(List<Yodo1MasAppOpenAdapterBase> bidderAdapters, List<Yodo1MasAppOpenAdapterBase> waterfallAdapters) {
        List<Yodo1MasAppOpenAdapterBase> adapters = new ArrayList<>();
        if (bidderAdapters.size() > 0) {
            for (Yodo1MasAppOpenAdapterBase adapter : bidderAdapters) {
                if (adapter != null && adapter.isAppOpenAdLoaded()) {
                    adapters.add(adapter);
                }
            }
        }
        if (waterfallAdapters.size() > 0) {
            for (Yodo1MasAppOpenAdapterBase adapter : waterfallAdapters) {
                if (adapter != null && adapter.isAppOpenAdLoaded()) {
                    adapters.add(adapter);
                }
            }
        }

        Yodo1MasAppOpenAdapterBase firstAdapter = null;
        Yodo1MasAppOpenAdapterBase secondAdapter = null;

        if (adapters.size() > 1) {
            Collections.sort(adapters, new Comparator<Yodo1MasAppOpenAdapterBase>() {
                @Override
                public int compare(Yodo1MasAppOpenAdapterBase p1, Yodo1MasAppOpenAdapterBase p2) {
                    return Double.compare(p2.getPrice(), p1.getPrice());
                }
            });

            for (int index = 0; index < adapters.size(); index++) {
                Yodo1MasAppOpenAdapterBase adapter = adapters.get(index);
                if (index == 0) {
                    firstAdapter = adapter;
                } else if (index == 1) {
                    secondAdapter = adapter;
                }

                if (index >= 1 && firstAdapter != null) {
                    // notify all losers
                    adapter.notifyLoss(firstAdapter.getPrice(), firstAdapter.advertCode, 102);
                }
            }
            if (firstAdapter != null && secondAdapter != null) {
                // notify winner
                firstAdapter.notifyWin(secondAdapter.getPrice(), secondAdapter.advertCode);
            }
        } else if (adapters.size() == 1) {
            firstAdapter = adapters.get(0);
        }

        return firstAdapter;
    }

    /**
     * Holder idiom: the shared instance is built when getInstance first touches this class.
     */
    public static final class HelperHolder {
        static final Yodo1MasAppOpenAd helper = new Yodo1MasAppOpenAd();

        private HelperHolder() {
        }
    }
}
