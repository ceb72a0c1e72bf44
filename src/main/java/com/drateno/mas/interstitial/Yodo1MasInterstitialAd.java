/*
 * Loads and shows one full-screen interstitial ad by running several ad network adapters against
 * each other and picking the best one. loadAd splits the configured adapters into a waterfall
 * list, which is tried one adapter at a time in sorted order, and a bidder list, which is all
 * loaded at once. Both lists share one callback and a fresh session id. When both sides report
 * done, or a three-minute timer fires, the loaded adapter with the highest price wins and the
 * listener hears loaded or failed. Shows are gated by a daily cap and a pacing gap kept in shared
 * preferences. Closing the ad, a failure to open it, or a load failure resets the state so loadAd
 * can run again.
 */
package com.drateno.mas.interstitial;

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
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.ad.Yodo1MasAdBase;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasAdTimesSetting;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.network.Yodo1MasNetworkConnectivityChecker;
import com.drateno.mas.utils.Yodo1MasAdUtil;
import com.drateno.mas.utils.Yodo1MasSPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Each instance tracks one request at a time: hasLoad blocks a second loadAd until reset clears
 * it.
 */
public class Yodo1MasInterstitialAd extends Yodo1MasAdBase {

    private final String TAG = getClass().getSimpleName();

    /**
     * Activity from the latest loadAd or showAd; adapters load with it, listener calls run on its
     * UI thread when needed, and the init receiver is registered with it.
     */
    private Activity activity;
    
    /**
     * True from the point a request has built its adapters until reset; loadAd returns early while
     * it is set.
     */
    private boolean hasLoad;
    
    /**
     * Set just before a show starts; load callbacks are dropped while it is true, and
     * loadAndShowAd will not reuse an ad that was already shown.
     */
    private boolean hasShow;
    
    /**
     * True while loadAd waits for the SDK-initialized broadcast; the receiver loads only if this
     * is still set.
     */
    private boolean autoLoad;
    
    /**
     * Set by loadAndShowAd so that the winning adapter is shown as soon as it is chosen.
     */
    private boolean autoShow;

    /**
     * Set by the timeout task; after that, adapter load callbacks are ignored and the waterfall
     * does not advance.
     */
    private boolean isRequstTimeout;

    /**
     * True once a waterfall adapter loaded, the waterfall ran out of adapters, or a higher bid cut
     * it short; it starts true when there are no waterfall adapters.
     */
    private boolean isWaterfallAdRequestDone;

    /**
     * True once every bidder has answered, with either a load or an error.
     */
    private boolean isBidderAdRequestDone;

    /**
     * Set when retryAttempt reaches 20; reset does not clear it, so this instance refuses loadAd
     * from then on.
     */
    private boolean isAdServingLimited;

    /**
     * Consecutive failures that went through the delayed path; any win sets it back to zero.
     */
    private int retryAttempt;

    /**
     * Adapter chosen by getWinAdapterLogic for the current request; null until a winner exists and
     * again after reset.
     */
    private Yodo1MasInterstitialAdapterBase winAdapter;

    private final List<Yodo1MasInterstitialAdapterBase> waterfallAdapters = new ArrayList<>();

    private final List<Yodo1MasInterstitialAdapterBase> bidderAdapters = new ArrayList<>();
    
    /**
     * Main-looper handler that posts delayed failure callbacks and the timeout-triggered show onto
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // default true
    public boolean autoDelayIfLoadFail = true;

    /**
     * Only acts if loadAd is still waiting; it unregisters itself after one load, so one deferred
     * loadAd leads to one request.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (autoLoad) {
                loadAd(activity);
                autoLoad = false;
                LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
            }
        }
    };
    
    /**
     * Shared-preference key for the number of opens counted on the day of the last open.
     */
    private static final String KEY_INTER_PLAYED_NUMBER = "DRATENO_INTER_PLAYED_NUMBER";

    /**
     * Shared-preference key for the epoch milliseconds of the last counted open.
     */
    private static final String KEY_INTER_LASTPLAYED_TIMESTAMP = "DRATENO_INTER_LASTPLAYED_TIMESTAMP";

    /**
     * Maximum opens per calendar day; 0 means no cap. Copied from the settings in loadAd; it stays
     * 0 until a loadAd finds settings.
     */
    private double cappingDayLimit;

    /**
     * Minimum seconds between opens; 0 means no pacing.
     */
    private double pacingFrequency;


    private Yodo1MasInterstitialAdListener listener;

    private Yodo1MasInterstitialAdRevenueListener revenueListener;


    /**
     * Placement used by the showAd and loadAndShowAd overloads that take none; every call that
     * passes a placement replaces it.
     */
    private String adPlacement;


    /**
     * Used only by HelperHolder to build the shared instance, which has a null placement.
     */
    private Yodo1MasInterstitialAd() {

    }

    /**
     * The JVM initializes this holder on first access, so the shared instance is created on the
     * first getInstance call.
     */
    public static final class HelperHolder {
        static final Yodo1MasInterstitialAd helper = new Yodo1MasInterstitialAd();

        private HelperHolder() {
        }
    }

    /**
     * Returns the one shared instance; objects built with the public constructor keep their own
     * separate state.
     */
    public static Yodo1MasInterstitialAd getInstance() {
        return HelperHolder.helper;
    }

    /**
     * Creates an independent instance whose placement is used by the overloads that take no
     * placement.
     */
    public Yodo1MasInterstitialAd(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    /**
     * Resets state and stops the timer before destroying each adapter of the last request; the
     * lists keep their entries until the next loadAd clears them.
     */
    public void destroy() {
        reset();
        stopTimeroutCheckTimer();
        if (!waterfallAdapters.isEmpty()) {
            for (Yodo1MasInterstitialAdapterBase adpter : waterfallAdapters) {
                adpter.destroy();
            }
        }
        if (!bidderAdapters.isEmpty()) {
            for (Yodo1MasInterstitialAdapterBase adpter : bidderAdapters) {
                adpter.destroy();
            }
        }
    }

    /**
     * Check whether the advertisement is loaded
     *
     * @return If the advertisement is loaded, return true, otherwise return false
     */
    public boolean isLoaded() {
        // False between requests and after reset, because winAdapter is null then; true only while
        // the chosen adapter still reports a loaded ad.
        return winAdapter != null && winAdapter.isInterstitialAdLoaded();
    }

    /**
     * Load ad
     */
    public void loadAd(Activity activity) {
        // Requests must start on the main thread; other threads get a log line and no listener
        // callback.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Yodo1MasLog.e(TAG, "loadAd must be called on the main UI thread.");
            return;
        }
        // Once serving is limited, every call reports failure to the listener right away, with no
        // tracking.
        if (isAdServingLimited) {
            Yodo1MasLog.e(TAG, "loadAd: The ad serving is limited due to more than 20 consecutive failed requests during this session. Please relaunch the application to initiate the ad request again.");
            handleAdFailedToLoadEventNoTrack(new Yodo1MasError(-600206, "The ad serving is limited due to more than 20 consecutive failed requests during this session. Please relaunch the application to initiate the ad request again."));
            return;
        }
        // Repeat calls during a running request are dropped without a callback.
        if (hasLoad) {
            Yodo1MasLog.e(TAG, "You have called the loadAd method, no need to call it again");
            return;
        }
        // Stored before the init check so that the broadcast receiver can load with this activity
        // later.
        this.activity = activity;

        // The SDK is not initialized yet, so loading waits for the init broadcast and this call
        // returns with no callback.
        if (!Yodo1MasHelper.getInstance().isInit()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_sdk_initialized");
            LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, intentFilter);
            autoLoad = true;
            return;
        }
        autoLoad = false;
        List<Yodo1MasAdapterBase> adapters = Yodo1MasHelper.getInstance().getAdaptersForInterstitial();
        if (adapters == null || adapters.isEmpty()) {
            handleAdFailedToLoadEventNoTrack(new Yodo1MasError(-600001, "ad adapters is null"));
            return;
        }

        // Null settings leave the cap and pacing values from an earlier request in place.
        Yodo1MasAdTimesSetting settings = Yodo1MasHelper.getInstance().getAdTimesSetting(Yodo1Mas.AdType.Interstitial);
        if (settings != null) {
            cappingDayLimit = settings.capping_day_limit;
            pacingFrequency = settings.pacing_frequency;
        }

        // Daily limit
        boolean isSuitForCappingAndPacing = isSuitForCappingAndPacing(cappingDayLimit, pacingFrequency);
        // A blocked request fails through the listener and resets before any adapter is built.
        if (!isSuitForCappingAndPacing) {
            handleAdFailedToLoadEventNoTrack(new Yodo1MasError(-600205, TAG + ":{Ad requests are blocked by MAS capping/pacing feature}"));
            return;
        }

        // Gathers every interstitial ad id from every network adapter into one list.
        List<Yodo1MasAdapterBase.AdId> adIds = new ArrayList<>();
        for (Yodo1MasAdapterBase adapter : adapters) {
            adIds.addAll(adapter.interstitialAdIds);
        }

        //sort from small to large
        Collections.sort(adIds);
        // Collections.sort orders the ids by AdId's own compareTo, which fixes the waterfall
        // order. A new session id per request lets the callback drop late answers from adapters of
        // an earlier request.
        adSessionId = UUID.randomUUID().toString();
        waterfallAdapters.clear();
        bidderAdapters.clear();
        // Ids whose network has no adapter, or no interstitial adapter, are skipped. Each kept
        // adapter gets the shared callback and the session id, then goes to the bidder or
        // waterfall list by isBidder.
        for (Yodo1MasAdapterBase.AdId adId : adIds) {
            Yodo1MasAdapterBase adapter = Yodo1MasHelper.getInstance().getAdapter(adId.networkName);
            if (adapter == null) {
                continue;
            }
            Yodo1MasInterstitialAdapterBase adapterInterstitialAdapter = adapter.getInterstitialAdapter(adId);
            if (adapterInterstitialAdapter == null) {
                continue;
            }
            adapterInterstitialAdapter.callback = callback;
            adapterInterstitialAdapter.adSessionId = adSessionId;

            if (adapterInterstitialAdapter.isBidder()) {
                bidderAdapters.add(adapterInterstitialAdapter);
            } else {
                waterfallAdapters.add(adapterInterstitialAdapter);
            }
        }

        // Every id was skipped, so the request fails as a config error and hasLoad stays false.
        if (waterfallAdapters.size() == 0 && bidderAdapters.size() == 0) {
            handleAdFailedToLoadEventNoTrack(new Yodo1MasError(-600001, "Ad config error. Please clear the config cache or contact MAS support team to update it."));
            return;
        }

        // Tracking data is set up before loads start, because every adapter answer is written into
        // it.
        initAdRequestTrackData(Yodo1Mas.AdType.Interstitial, adSessionId);

        // hasLoad is set only here, after every early return, so a refused request never blocks
        // the next loadAd.
        isRequstTimeout = false;
        hasLoad = true;
        curWaterfallIndex = 0;
        bidderResponsedNum = 0;

        // check network connectivity
        if (Yodo1MasDataAnalytics.isAdRequestV2TrackEnabled() && adRequestTrackData != null) {
            // The connectivity check answers asynchronously and writes into the tracking data only
            // if that data still exists.
            Yodo1MasNetworkConnectivityChecker.getInstance().check(activity, networkConnectivity -> {
                if (adRequestTrackData != null) {
                    adRequestTrackData.networkConnectivity = networkConnectivity;
                }
            });
        }

        // A side with no adapters counts as done up front; with 0 waterfall adapters and 2
        // bidders, the result depends only on the two bidder answers.
        isWaterfallAdRequestDone = waterfallAdapters.size() == 0;
        isBidderAdRequestDone = bidderAdapters.size() == 0;

        // Started before the loads, so an answer given inside a load call stops it
        startTimeroutCheckTimer();

        // Only the first waterfall adapter loads now; the next one is started from the error
        // callback.
        if (waterfallAdapters.size() > 0) {
            Yodo1MasInterstitialAdapterBase adapter = waterfallAdapters.get(curWaterfallIndex);
            if (adapter != null) {
                // load the first waterfall adapter
                adapter.loadInterstitialAdvert(activity);
            }
        }

        // bidder adapters load in parallel
        for (Yodo1MasInterstitialAdapterBase adapter : bidderAdapters) {
            // Every bidder is asked at once; its answers are counted in the callback against
            // bidderAdapters.size().
            if (adapter != null) {
                adapter.loadInterstitialAdvert(activity);
            }
        }

    }

    /**
     * Set Yodo1MasInterstitialAdListener
     *
     * @param listener Yodo1MasInterstitialAdListener
     */
    public void setAdListener(Yodo1MasInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * A non-null listener turns on interstitial revenue reporting in analytics; passing null only
     * clears the field here.
     */
    public void setAdRevenueListener(Yodo1MasInterstitialAdRevenueListener adRevenueListener) {
        this.revenueListener = adRevenueListener;
        if (adRevenueListener != null) {
            Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.Interstitial);
        }
    }

    /**
     * Show ad
     */
    public void showAd(Activity activity) {
        // Uses the stored placement and no custom parameter.
        showAd(activity, adPlacement);
    }

    /**
     * Show ad
     *
     * @param placement Placement Name
     */
    public void showAd(Activity activity, String placement) {
        showAd(activity, placement, null);
    }

    /**
     * Show ad
     *
     * @param placement   Placement Name
     * @param customParam Custom Params
     */
    public void showAd(Activity activity, String placement, String customParam) {

        // Daily limit
        boolean isSuitForCappingAndPacing = isSuitForCappingAndPacing(cappingDayLimit, pacingFrequency);
        // Cap and pacing use the values read by the latest loadAd; a blocked show calls
        // onInterstitialAdFailedToOpen and leaves request state as it is.
        if (!isSuitForCappingAndPacing) {
            Yodo1MasError error = new Yodo1MasError(-600205, TAG + ":{Ad display are blocked by MAS capping/pacing feature}");
            if (listener != null) {
                listener.onInterstitialAdFailedToOpen(this, error);
            }
            return;
        }

        // Returns with no callback when no request has built adapters.
        if (waterfallAdapters.isEmpty() && bidderAdapters.isEmpty()) {
            return;
        }

        // Placement and activity are stored even when no ad is ready to show.
        this.adPlacement = placement;
        this.activity = activity;
        // When no winner is loaded, nothing is shown and no callback is made.
        if (winAdapter != null && winAdapter.isInterstitialAdLoaded()) {
            winAdapter.placement = this.adPlacement;
            winAdapter.customData = customParam;
            // For advert codes that Yodo1MasAdUtil selects, revenue is reported here, before the
            // show starts.
            boolean shouldPayRevenueBeforeShow = Yodo1MasAdUtil.shouldCallbackPayRevenueBeforeShow(winAdapter.advertCode);
            if (shouldPayRevenueBeforeShow) {
                winAdapter.callbackPayRevenue();
            }
            // Set first, so a show failure reported during the show, which resets the ad, is not
            // undone
            hasShow = true;
            // The opened, closed or failed-to-open result arrives later through the callback.
            winAdapter.showInterstitialAdvertFromActivity(activity);
        }

    }

    /**
     * Load ad & show
     */
    public void loadAndShowAd(Activity activity) {
        // Uses the stored placement.
        loadAndShowAd(activity, adPlacement);
    }

    /**
     * Load ad & show
     *
     * @param placement Placement Name
     */
    public void loadAndShowAd(Activity activity, String placement) {
        // Shows at once if a winner is loaded and not yet shown. Otherwise it sets autoShow and
        // calls loadAd; if a request is already running, loadAd returns early but autoShow stays
        // set, so that request's winner is shown.
        this.adPlacement = placement;
        if (isLoaded() && !hasShow) {
            showAd(activity, placement);
            return;
        }
        autoShow = true;
        loadAd(activity);
    }

    /**
     * Index of the waterfall adapter that is loading now; each waterfall load error moves it
     * forward by one.
     */
    private int curWaterfallIndex = 0;

    /**
     * Bidder answers in this request; when it equals bidderAdapters.size(), the bidder side is
     * done.
     */
    private volatile int bidderResponsedNum = 0;

    /**
     * Highest positive price among bidders that loaded; waterfall adapters that cannot beat it are
     * skipped.
     */
    private double bidderPrice = 0.0d;

    // define callback
    private final Yodo1MasInterstitialAdapterBase.Callback callback =
            new Yodo1MasInterstitialAdapterBase.Callback() {
                // A waterfall load ends the waterfall, so later waterfall adapters are not tried.
                // A bidder load counts toward the bidder total and may raise bidderPrice.
                // checkAdRequestProcess picks a winner only once both sides are done.
                @Override
                public void onInterstitialAdvertLoad(final Yodo1MasInterstitialAdapterBase adapter) {
                    // already displayed, ignore further load callbacks
                    if (hasShow) return;

                    // ignore callbacks from an earlier request
                    if (adSessionId != null && !TextUtils.equals(adSessionId, adapter.adSessionId)) {
                        return;
                    }

                    // request over
                    if (isRequstTimeout) {
                        return;
                    }
                    // Locks on the callback object so that bidder answers arriving on different
                    // threads are counted one at a time; with 3 bidders, the third answer brings
                    // the count to 3 and marks the side done.
                    if (adapter.isBidder()) {
                        synchronized (this) {
                            bidderResponsedNum += 1;
                            if (bidderResponsedNum == bidderAdapters.size()) {
                                isBidderAdRequestDone = true;
                            }
                            updateBidderPrice(adapter.getPrice());
                        }
                    } else {
                        isWaterfallAdRequestDone = true;
                    }
                    checkAdRequestProcess(adapter.adRequestResult);
                }

                @Override
                public void onInterstitialAdvertError(final Yodo1MasInterstitialAdapterBase adapter, final Yodo1MasError error) {
                    // The code treats -600202 as a failed load, which moves the request forward,
                    // and -600201 as a failure to open a shown ad; other codes only update the
                    // full-screen state.
                    if (error.getCode() == -600202) {

                        // ignore callbacks from an earlier request
                        if (adSessionId != null && !TextUtils.equals(adSessionId, adapter.adSessionId)) {
                            return;
                        }

                        // request over
                        if (isRequstTimeout) {
                            return;
                        }
                        // A failed bidder still counts as an answer, so one bidder that never
                        // answers keeps the request waiting until the timeout.
                        if (adapter.isBidder()) {
                            synchronized (this) {
                                bidderResponsedNum += 1;
                                if (bidderResponsedNum == bidderAdapters.size()) {
                                    isBidderAdRequestDone = true;
                                }
                            }
                        } else {
                            // With 3 waterfall adapters, an error from index 2 moves the index to
                            // 3, which is past 2, so the waterfall is marked done instead of
                            // loading another adapter.
                            curWaterfallIndex += 1;
                            if (curWaterfallIndex <= waterfallAdapters.size() - 1) {
                                nextworkAdpterLoadAd(curWaterfallIndex);
                            } else {
                                isWaterfallAdRequestDone = true;
                            }
                        }
                        // Runs after nextworkAdpterLoadAd, so a waterfall skipped because a bid
                        // was higher is seen as done in the same call.
                        checkAdRequestProcess(adapter.adRequestResult);
                    } else if (error.getCode() == -600201) {
                        // Resets before notifying, so the listener can start a new loadAd from
                        // inside onInterstitialAdFailedToOpen.
                        reset();
                        // call back to developer
                        if (listener != null) {
                            listener.onInterstitialAdFailedToOpen(Yodo1MasInterstitialAd.this, error);
                        }
                    }

                    // Runs for every error code, load errors included, marking that no full-screen
                    // ad is on screen.
                    Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
                }

                // Clicks cause no action and no listener call.
                @Override
                public void onInterstitialAdvertClicked(final Yodo1MasInterstitialAdapterBase adapter) {

                }

                @Override
                public void onInterstitialAdvertOpened(final Yodo1MasInterstitialAdapterBase adapter) {
                    if (listener != null) {
                        // call back to developer
                        listener.onInterstitialAdOpened(Yodo1MasInterstitialAd.this);
                    }
                    // Marks a full-screen ad as on screen, then counts this open toward the cap
                    // and pacing.
                    Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, true);
                    updatePlayedInfo();
                }

                @Override
                public void onInterstitialAdvertPayRevenue(Yodo1MasInterstitialAdapterBase adapter) {
                    // Passes the adapter's adValue to the revenue listener, if one is set.
                    if (revenueListener != null) {
                        revenueListener.onInterstitialAdPayRevenue(Yodo1MasInterstitialAd.this, adapter.adValue());
                    }
                }

                @Override
                public void onInterstitialAdvertClosed(final Yodo1MasInterstitialAdapterBase adapter) {
                    // close ad
                    reset();
                    if (listener != null) {
                        // call back to developer
                        listener.onInterstitialAdClosed(Yodo1MasInterstitialAd.this);
                    }
                    Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
                }
            };

    /**
     * Records each adapter answer in the tracking data, but decides the outcome only once both the
     * waterfall side and the bidder side are done.
     */
    private void checkAdRequestProcess(Yodo1MasAdRequestResultInfo requestResult) {
        updateAdRequestTrackData(requestResult);

        if (isWaterfallAdRequestDone && isBidderAdRequestDone) {
            stopTimeroutCheckTimer();
            // Chooses from the adapters that report loaded, whichever side they came from.
            winAdapter = getWinAdapterLogic(bidderAdapters, waterfallAdapters);
            if (winAdapter != null) {
                //Ad loading succeeded
                retryAttempt = 0;
                handleAdLoadedEvent();
                // The auto-show runs showAd on the thread that delivered the adapter callback.
                if (autoShow) {
                    if (activity != null) {
                        showAd(activity);
                    }
                    autoShow = false;
                }
            } else {
                //Ad loading failed
                if (autoDelayIfLoadFail) {
                    delayHandleAdFailedToLoadEvent(winAdapter, new Yodo1MasError(-600202, "Ad load failed"));
                } else {
                    handleAdFailedToLoadEvent(winAdapter, new Yodo1MasError(-600202, "Ad load failed"));
                }
            }
        }
    }

    /**
     * Tracks the failure now but reports it after a delay; reset waits for that report, so hasLoad
     * stays true meanwhile and loadAd calls are ignored. Delays run 2, 4, 8, 16 seconds, then 32
     * seconds from the fifth attempt on; the 20th attempt sets the limit and still waits 32
     * seconds.
     */
    private void delayHandleAdFailedToLoadEvent(Yodo1MasInterstitialAdapterBase adapter, Yodo1MasError error) {

        trackAdRequestV2(adapter, error);

        long delayMillis;
        if (isAdServingLimited) {
            delayMillis = TimeUnit.SECONDS.toMillis(30); // After 20 consecutive failures, the retry delay is fixed at 30 seconds
        } else {
            retryAttempt++;
            if (retryAttempt >= 20) isAdServingLimited = true;
            delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, retryAttempt))); // exponential backoff, capped at 32s
        }
        handler.postDelayed(() -> handleAdFailedToLoadEventNoTrack(error), delayMillis);
    }

    /**
     * Loads the waterfall adapter at curIndex unless a bid already matches its price. With
     * bidderPrice 2.5 and an adapter priced 2.0, the waterfall is marked done and the remaining
     * adapters are not tried.
     */
    private void nextworkAdpterLoadAd(int curIndex) {
        if (waterfallAdapters.size() == 0) return;
        Yodo1MasInterstitialAdapterBase adapter = waterfallAdapters.get(curIndex);
        if (adapter == null) return;

        // A bidder already offers at least this waterfall adapter's price
        if (bidderPrice > 0 && adapter.getPrice() <= bidderPrice) {
            // Set the ad request completion symbol to true
            isWaterfallAdRequestDone = true;
            return;
        }
        // If the ad request times out, ignore it and not recall the loading
        if (isRequstTimeout) return;

        // Adapter callbacks may come from any thread, but adapter loads run on the UI thread,
        // through runOnUiThread when needed.
        Looper currentLooper = Looper.myLooper();
        boolean runInMainThread = currentLooper == Looper.getMainLooper();
        if (runInMainThread) {
            adapter.loadInterstitialAdvert(activity);
        } else {
            activity.runOnUiThread(() -> adapter.loadInterstitialAdvert(activity));
        }

    }

    // Reset parameters
    private void reset() {
        // Unregisters the receiver only while a deferred load is waiting. retryAttempt and
        // isAdServingLimited are kept across resets.
        if (autoLoad && activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        }
        //reset
        hasLoad = false;
        autoLoad = false;
        hasShow = false;
        autoShow = false;
        curWaterfallIndex = 0;
        bidderResponsedNum = 0;
        isWaterfallAdRequestDone = false;
        isBidderAdRequestDone = false;
        winAdapter = null;
        bidderPrice = 0.0d;
    }

    /**
     * Non-positive prices are ignored, so bidderPrice stays 0 and skips no waterfall adapter until
     * a bidder loads with a positive price.
     */
    private void updateBidderPrice(double price) {
        if (price <= 0) return;
        if (price > bidderPrice) {
            bidderPrice = price;
        }
    }

    /**
     * Makes a new Timer for each request; its task runs on the timer's own thread, not the main
     * thread.
     */
    private void startTimeroutCheckTimer() {
        timeoutCheckTimerTask = new Yodo1MasInterstitialAd.TimeoutCheckTimerImpl();
        timer = new Timer();
        timer.schedule(timeoutCheckTimerTask, 180 * 1000L); //Timeout timer after 3 minutes
    }

    /**
     * Stop timeout detection
     */
    private void stopTimeroutCheckTimer() {
        // Can be called again at any time; clearing the fields makes later calls do nothing.
        if (timeoutCheckTimerTask != null) {
            timeoutCheckTimerTask.cancel();
            timeoutCheckTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // time out
    public class TimeoutCheckTimerImpl extends TimerTask {

        /**
         * Runs on the Timer thread, three minutes after the loads started, unless the timer was
         * stopped first.
         */
        @Override
        public void run() {
            handTimerout();
        }
    }

    /**
     * Task and Timer of the current request; both are null when no timeout is pending.
     */
    private TimeoutCheckTimerImpl timeoutCheckTimerTask;
    private Timer timer;

    /**
     * Sets the timeout flag first, so late adapter answers are ignored, then picks the best
     * adapter that has loaded so far, even if a side is still waiting. A show is posted to the
     * main handler because this runs on the timer thread. A failure here is reported at once and
     * does not go through the backoff delay.
     */
    private void handTimerout() {

        isRequstTimeout = true;

        // stop timer
        stopTimeroutCheckTimer();
        winAdapter = getWinAdapterLogic(bidderAdapters, waterfallAdapters);
        if (winAdapter != null) {
            //Ad loading succeed
            retryAttempt = 0;
            handleAdLoadedEvent();
            if (autoShow) {
                autoShow = false;
                final Activity showActivity = activity;
                if (showActivity != null) {
                    handler.post(() -> showAd(showActivity));
                }
            }
        } else {
            //Ad loading failed
            handleAdFailedToLoadEvent(winAdapter, new Yodo1MasError(-600202, "Ad load timeout"));
        }
    }

    /**
     * Stops the timer even when the winner came from the timeout path, where it is already
     * stopped.
     */
    private void handleAdLoadedEvent() {
        trackAdRequestV2(winAdapter, null);

        // stop timer
        stopTimeroutCheckTimer();

        // call back load success
        if (listener != null) {
            // The listener runs on the main thread; off the main thread with no activity stored,
            // it is not called.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onInterstitialAdLoaded(Yodo1MasInterstitialAd.this);
            } else if (activity != null) {
                activity.runOnUiThread(() -> listener.onInterstitialAdLoaded(Yodo1MasInterstitialAd.this));
            }
        }
    }

    /**
     * Records the failure in the tracking data, then reports it.
     */
    private void handleAdFailedToLoadEvent(Yodo1MasInterstitialAdapterBase adapter, Yodo1MasError error) {

        trackAdRequestV2(adapter, error);

        handleAdFailedToLoadEventNoTrack(error);
    }

    /**
     * Stops the timer and resets before calling the listener, so onInterstitialAdFailedToLoad can
     * start a new loadAd.
     */
    private void handleAdFailedToLoadEventNoTrack(Yodo1MasError error) {
        // stop timer
        stopTimeroutCheckTimer();

        // call back to developer
        reset();
        if (listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd.this, error);
            } else if (activity != null) {
                activity.runOnUiThread(() -> listener.onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd.this, error));
            }
        }
    }

    /**
     * Bidders are added before waterfall adapters, and Collections.sort is stable, so on equal
     * prices a bidder ranks first. With loaded A 3.0, B 1.5 and C 1.0, A wins, B and C each get
     * notifyLoss(3.0, A's code, 102), and A gets notifyWin(1.5, B's code). One loaded adapter is
     * returned with no notices; none returns null.
     */
    private Yodo1MasInterstitialAdapterBase getWinAdapterLogic(List<Yodo1MasInterstitialAdapterBase> mbidderAdapters, List<Yodo1MasInterstitialAdapterBase> mwaterfallAdapters) {

        List<Yodo1MasInterstitialAdapterBase> allAdapterList = new ArrayList<>();

        if (mbidderAdapters.size() > 0) {
            for (Yodo1MasInterstitialAdapterBase adapter : mbidderAdapters) {
                if (adapter != null && adapter.isInterstitialAdLoaded()) {
                    allAdapterList.add(adapter);
                }
            }
        }

        if (mwaterfallAdapters.size() > 0) {
            for (Yodo1MasInterstitialAdapterBase adapter : mwaterfallAdapters) {
                if (adapter != null && adapter.isInterstitialAdLoaded()) {
                    allAdapterList.add(adapter);
                }
            }
        }

        Yodo1MasInterstitialAdapterBase winAdapter = null;

        if (allAdapterList.size() > 1) {
            Collections.sort(allAdapterList, new Comparator<Yodo1MasInterstitialAdapterBase>() {
                @Override
                public int compare(Yodo1MasInterstitialAdapterBase o1, Yodo1MasInterstitialAdapterBase o2) {

                    // reverse order
                    return Double.compare(o2.getPrice(), o1.getPrice());
                }
            });

            Yodo1MasAdAdapterBase losePriceAdapter = null;
            //Loop queue, need to be notified
            for (int n = 0; n < allAdapterList.size(); n++) {
                Yodo1MasInterstitialAdapterBase adapter = allAdapterList.get(n);
                if (n == 0) {
                    //The highest ECPM
                    winAdapter = adapter;
                } else if (n == 1) {
                    //The second higher ECPM
                    losePriceAdapter = adapter;
                }
                if (n >= 1 && winAdapter != null) {
                    // Each loser hears the winner's price and advert code, along with the fixed
                    // value 102.
                    adapter.notifyLoss(winAdapter.getPrice(), winAdapter.advertCode, 102);
                }
            }
            //Notify the highest ECPM adapter that it won, with the second highest price
            if (winAdapter != null && losePriceAdapter != null) {
                winAdapter.notifyWin(losePriceAdapter.getPrice(), losePriceAdapter.advertCode);
            }
        } else {
            if (allAdapterList.size() == 1) {
                winAdapter = allAdapterList.get(0);
            }
        }
        return winAdapter;
    }

    /**
     * Return false if over the daily limitation or within the pacing window
     */
    private boolean isSuitForCappingAndPacing(double cappingDayLimit, double pacingFrequency) {
        // Both values 0 turns the check off. With pacing 60 and a last open 30 seconds ago, 30000
        // is less than or equal to 60000, so the request is blocked.
        if (cappingDayLimit == 0 && pacingFrequency == 0) return true;

        long currentTimeMillis = System.currentTimeMillis();
        // Missing keys read as 0 opens and a 0 timestamp.
        int playedNumber = Yodo1MasSPUtils.getInstance(null).checkWithKey(KEY_INTER_PLAYED_NUMBER) ? Yodo1MasSPUtils.getInstance(null).getInt(KEY_INTER_PLAYED_NUMBER, 0) : 0;
        long lastPlayedTimeMillis = Yodo1MasSPUtils.getInstance(null).checkWithKey(KEY_INTER_LASTPLAYED_TIMESTAMP) ? Yodo1MasSPUtils.getInstance(null).getLong(KEY_INTER_LASTPLAYED_TIMESTAMP, 0) : 0;

        // No open has been recorded, so the first request is allowed.
        if (playedNumber == 0 && lastPlayedTimeMillis == 0) {
            // First playable
            return true;
        } else {
            // Whether the last playback time was the same day as this playback time
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // Days are compared by yyyyMMdd in the default time zone, so a new day starts at local
            // midnight.
            String currentTime = format.format(new Date(currentTimeMillis));
            String lastPlayedTime = format.format(new Date(lastPlayedTimeMillis));

            //Next day,clear all
            if (!currentTime.equals(lastPlayedTime)) {
                // The first check on a new day clears both stored values and allows the request.
                Yodo1MasSPUtils.getInstance(null).putInt(KEY_INTER_PLAYED_NUMBER, 0);
                Yodo1MasSPUtils.getInstance(null).putLong(KEY_INTER_LASTPLAYED_TIMESTAMP, 0);
                return true;
            }

            // Has reached the daily playback limit
            if (cappingDayLimit != 0 && playedNumber >= cappingDayLimit) {
                // With a cap of 3 and 3 opens today, the request is refused.
                return false;
            }

            // Within the pacing frequency window
            return pacingFrequency == 0 || !(Math.abs(currentTimeMillis - lastPlayedTimeMillis) <= pacingFrequency * 1000L);
        }
    }

    /**
     * Called when an ad opens, and only when a cap or pacing value is set. An open on the same day
     * as the last one adds one to the count, and an open on a new day sets it to 1; the timestamp
     * is then set to now.
     */
    private void updatePlayedInfo() {
        if (cappingDayLimit == 0 && pacingFrequency == 0) return;

        long currentTimeMillis = System.currentTimeMillis();
        long lastPlayedTimeMillis = Yodo1MasSPUtils.getInstance(null).getLong(KEY_INTER_LASTPLAYED_TIMESTAMP, 0);

        // Whether the last playback time was the same day as this playback time
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String currentTime = format.format(new Date(currentTimeMillis));
        String lastPlayedTime = format.format(new Date(lastPlayedTimeMillis));

        int playedNumber = Yodo1MasSPUtils.getInstance(null).getInt(KEY_INTER_PLAYED_NUMBER, 0);

        if (currentTime.equals(lastPlayedTime)) {
            Yodo1MasSPUtils.getInstance(null).putInt(KEY_INTER_PLAYED_NUMBER, playedNumber + 1);
        } else {
            Yodo1MasSPUtils.getInstance(null).putInt(KEY_INTER_PLAYED_NUMBER, 1);
        }
        // update time
        Yodo1MasSPUtils.getInstance(null).putLong(KEY_INTER_LASTPLAYED_TIMESTAMP, currentTimeMillis);
    }
}
