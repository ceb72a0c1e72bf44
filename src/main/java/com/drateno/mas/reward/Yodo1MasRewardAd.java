/*
 * Drives one rewarded ad through load, auction and show. loadAd builds bidder and waterfall
 * adapter lists from the helper's configured ad ids. It starts every bidder at once, starts the
 * waterfall one adapter at a time, and arms a three-minute timeout. Adapter answers come back
 * through the shared callback, which updates the done flags and calls checkAdRequestProcess. Once
 * both sides are done, or the timer fires, getWinAdapterLogic picks the highest-priced loaded
 * adapter, and listeners hear loaded or failed on the main thread; showAd then shows that winner,
 * and its close or failed open calls reset so loadAd can run again.
 */
package com.drateno.mas.reward;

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
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.network.Yodo1MasNetworkConnectivityChecker;
import com.drateno.mas.utils.Yodo1MasAdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class Yodo1MasRewardAd extends Yodo1MasAdBase{

  private final String TAG = Yodo1MasRewardAd.this.getClass().getSimpleName();


  /**
   * Placement handed to the winning adapter on show; loadAndShowAd and showAd with a placement
   * overwrite it.
   */
  private String adPlacement;

  /**
   * True while loadAd waits for the SDK-initialized broadcast; the receiver only reloads while it
   * is set, and reset unregisters the receiver only then.
   */
  private boolean autoLoad = false;

  /**
   * Set by loadAndShowAd when no ad is ready, so the winner is shown as soon as the request
   * finishes or times out; cleared once used.
   */
  private boolean autoShow = false;

  /**
   * Blocks a second loadAd until reset clears it after close, failed open or failed load.
   */
  private boolean hasLoad = false;

  /**
   * Set just before showing; while true, late load callbacks are dropped and loadAndShowAd will
   * not show again.
   */
  private boolean hasShow = false;

  /**
   * Set on the 20th consecutive delayed failure; nothing in this class clears it, so every later
   * loadAd fails at once.
   */
  private boolean isAdServingLimited = false;

  /**
   * Set by the timeout task so answers after the deadline are ignored; only loadAd clears it.
   */
  private boolean isRequstTimeout = false;

  /**
   * True when there are no waterfall adapters, one of them loads, the chain runs out, or a bidder
   * price beats the next waterfall price.
   */
  private boolean isWaterfallAdRequestDone = false;

  /**
   * True once every bidder has answered with a load or a load error, or when there are no bidders.
   */
  private boolean isBidderAdRequestDone = false;

  /**
   * Consecutive failed requests feeding the backoff; set back to 0 whenever a winner is found.
   */
  private int retryAttempt = 0;

  /**
   * Rebuilt on each loadAd; reset leaves both lists in place, so destroy can still release their
   * adapters.
   */
  private final List<Yodo1MasRewardAdapterBase> waterfallAdapters = new ArrayList<>();

  private final List<Yodo1MasRewardAdapterBase> bidderAdapters = new ArrayList<>();

  private Activity activity;

  private Yodo1MasRewardAdRevenueListener revenueListener;

  private Yodo1MasRewardAdListener listener;


  /**
   * Fresh Timer per loadAd whose thread runs the timeout task; cancelled by
   * stopTimeroutCheckTimer.
   */
  private Timer timer;

  /**
   * Main-looper handler that delivers delayed failure events and the timeout's auto-show on the UI
   * thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * When true, a failed auction reports its failure after an exponential backoff instead of at
   * once.
   */
  public boolean autoDelayIfLoadFail = true;

  /**
   * Runs the deferred loadAd once the SDK-initialized broadcast arrives, then unregisters itself
   * so it fires once per waiting load.
   */
  private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (!autoLoad) {
        return;
      }
      loadAd(activity);
      autoLoad = false;
      LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
  };

  /**
   * Index of the waterfall adapter now loading; only its load error advances it.
   */
  private int curWaterfallIndex = 0;
  /**
   * Bidder answers so far, compared with bidderAdapters.size() to decide when bidding is done.
   */
  private volatile int bidderResponsedNum = 0;
  private TimeoutCheckTimerImpl timeoutCheckTimerTask;

  /**
   * Highest positive price from a loaded bidder in this request; 0 means none yet.
   */
  private double bidderPrice;

  private Yodo1MasRewardAdapterBase winAdapter;

  /**
   * Gathers loaded adapters, bidders first then waterfall, and ranks them by price, highest first.
   * With two or more, the top one wins, every other one gets notifyLoss with the winner's price
   * and 102, and the winner gets notifyWin with the runner-up's price. Example: prices 3.0, 1.5
   * and 0.8 give a winner at 3.0 that is told 1.5, while the other two are told 3.0. A single
   * loaded adapter wins with no notices; none gives null.
   */
  private Yodo1MasRewardAdapterBase getWinAdapterLogic(List<Yodo1MasRewardAdapterBase> bidderAdapters, List<Yodo1MasRewardAdapterBase> waterfallAdapters) {
    Yodo1MasRewardAdapterBase winAdapter = null;
    List<Yodo1MasRewardAdapterBase> validAdapters = new ArrayList<>();

    if (bidderAdapters.size() > 0) {
      for (Yodo1MasRewardAdapterBase adapter : bidderAdapters) {
        if (adapter != null && adapter.isRewardAdLoaded()) {
          validAdapters.add(adapter);
        }
      }
    }

    if (waterfallAdapters.size() > 0) {
      for (Yodo1MasRewardAdapterBase adapter : waterfallAdapters) {
        if (adapter != null && adapter.isRewardAdLoaded()) {
          validAdapters.add(adapter);
        }
      }
    }

    if (validAdapters.size() > 1) {
      //sort valid adapters by price
      Collections.sort(validAdapters, new Comparator<Yodo1MasRewardAdapterBase>() {
        @Override
        public int compare(Yodo1MasRewardAdapterBase adapter1, Yodo1MasRewardAdapterBase adapter2) {
          double price1 = adapter1.getPrice();
          double price2 = adapter2.getPrice();
          return Double.compare(price2, price1); // 降序排序
        }
      });

      //bidder process
      Yodo1MasAdAdapterBase secondPriceAdPter = null;
      for (int i = 0; i < validAdapters.size(); i++) {
        Yodo1MasRewardAdapterBase adapter = validAdapters.get(i);
        if (i == 0) {
          winAdapter = adapter;
        } else if (i == 1) {
          secondPriceAdPter = adapter;
        }

        if (i >= 1 && winAdapter != null) {
          adapter.notifyLoss(winAdapter.getPrice(), winAdapter.advertCode, 102);
        }
      }

      //bidder process
      if (winAdapter != null && secondPriceAdPter != null) {
        winAdapter.notifyWin(secondPriceAdPter.getPrice(), secondPriceAdPter.advertCode);
      }

    } else if (validAdapters.size() == 1) {
      winAdapter = validAdapters.get(0);
    }

    return winAdapter;
  }

  private final Yodo1MasRewardAdapterBase.Callback callback = new Yodo1MasRewardAdapterBase.Callback() {

    // Counts a successful load toward its side: a bidder bumps the response count and may raise
    // bidderPrice, which can cut the waterfall short, while any single waterfall load finishes the
    // waterfall side. Loads after show, after the timeout or from another session are dropped.
    @Override
    public void onRewardAdvertLoad(Yodo1MasRewardAdapterBase adapter) {
      if (hasShow) {
        return;
      }

      // 避免其他Call的回调处理
      if (adSessionId != null && !TextUtils.equals(adSessionId, adapter.adSessionId)) {
        return;
      }

      if (isRequstTimeout) {
        return;
      }

      if (adapter.isBidder()) {
        synchronized (this) {
          bidderResponsedNum++;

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
    public void onRewardAdvertClicked(Yodo1MasRewardAdapterBase adapter) {

    }

    @Override
    public void onRewardAdvertOpened(Yodo1MasRewardAdapterBase adapter) {
      if (listener != null) {
        listener.onRewardAdOpened(Yodo1MasRewardAd.this);
      }
      // Marks a full-screen ad as on screen; close and errors set it back to false.
      Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, true);
    }

    @Override
    public void onRewardAdvertClosed(Yodo1MasRewardAdapterBase adapter) {
      // Reset runs before the listener, so a loadAd called from onRewardAdClosed starts a fresh
      // request instead of hitting the hasLoad guard.
      reset();
      if (listener != null) {
        listener.onRewardAdClosed(Yodo1MasRewardAd.this);
      }
      Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
    }

    @Override
    public void onRewardAdvertEarned(Yodo1MasRewardAdapterBase adapter) {
      if (listener != null) {
        listener.onRewardAdEarned(Yodo1MasRewardAd.this);
      }
    }

    @Override
    public void onRewardAdPayRevenue(Yodo1MasRewardAdapterBase adapter) {
      if (revenueListener != null) {
        revenueListener.onRewardAdPayRevenue(Yodo1MasRewardAd.this, adapter.adValue());
      }
    }

    @Override
    public void onRewardAdvertError(Yodo1MasRewardAdapterBase adapter, Yodo1MasError error) {
      // Only -600202 is handled as a load answer that advances the request; -600201 resets and
      // reports a failed open, and other codes change only the full-screen state below.
      if (error.getCode() == -600202) {
        // 避免其他Call的回调处理
        if (adSessionId != null && !TextUtils.equals(adSessionId, adapter.adSessionId)) {
          return;
        }
        // 等待超时了则不再处理了
        if (isRequstTimeout) {
          return;
        }

        if (adapter.isBidder()) {
          synchronized (this) {
            bidderResponsedNum++;
            if (bidderResponsedNum == bidderAdapters.size()) {
              isBidderAdRequestDone = true;
            }
          }
        } else {
          // Apater Index++
          curWaterfallIndex++;
          // Example: with three waterfall adapters, failures at indexes 0, 1 and 2 reach index 3,
          // which ends the waterfall side.
          if (curWaterfallIndex <= waterfallAdapters.size() - 1) {
            nextworkAdpterLoadAd(curWaterfallIndex);
          } else {
            isWaterfallAdRequestDone = true;
          }
        }

        // Runs even after starting the next waterfall adapter, so each response is tracked; the
        // auction still waits for both done flags.
        checkAdRequestProcess(adapter.adRequestResult);

      } else if (error.getCode() == -600201) {
        reset();
        if (listener != null) {
          listener.onRewardAdFailedToOpen(Yodo1MasRewardAd.this, error);
        }
      }
      // Runs for every error code, load errors included.
      Yodo1MasHelper.getInstance().updateFullScreenAdState(activity, false);
    }
  };

  /**
   * Starts the waterfall adapter at index on the UI thread. If a bidder has already bid and this
   * adapter's price is not above it, for example bidder 2.0 against waterfall 1.5, the waterfall
   * is marked done without loading and the caller's checkAdRequestProcess lets the bidders decide.
   */
  private void nextworkAdpterLoadAd(int index) {
    if (waterfallAdapters.size() == 0) {
      return;
    }
    Yodo1MasRewardAdapterBase adapter = waterfallAdapters.get(index);

    if (adapter == null) {
      return;
    }

    if (bidderPrice > 0 && adapter.getPrice() <= bidderPrice) {
      // 当 bidder 价格高于后续瀑布流最大价格，不再拉取瀑布流了，而是继续等待 bidder 的拉取
      isWaterfallAdRequestDone = true;
      return;
    }

    if (isRequstTimeout) {
      return;
    }

    if (Looper.myLooper() == Looper.getMainLooper()) {
      adapter.loadRewardAdvert(activity);
    } else {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          adapter.loadRewardAdvert(activity);
        }
      });
    }
  }


  /**
   * To check request process
   */
  private void checkAdRequestProcess(Yodo1MasAdRequestResultInfo requstResult) {
    // Ad Request Statistic
    updateAdRequestTrackData(requstResult);

    // Empty sides were marked done in loadAd, so a bidder-only request waits on bidders alone.
    boolean isAdRequestDone = isWaterfallAdRequestDone && isBidderAdRequestDone;

    if (isAdRequestDone) {
      // Stopping the timer keeps the timeout from running a second auction for the same request.
      stopTimeroutCheckTimer();

      // 获取胜利的广告适配器
      winAdapter = getWinAdapterLogic(this.bidderAdapters, this.waterfallAdapters);
      if (winAdapter != null) {
        retryAttempt = 0;
        handleAdLoadedEvent();
        // Pending loadAndShowAd: show the winner now, then clear the flag so a later load does not
        // show by itself.
        if (autoShow) {
          if (activity != null) {
            showAd(activity);
          }
          autoShow = false;
        }
      } else {
        // 如果开启了失败后自动延迟，则延迟回调加载失败事件；连续失败 20 次后限制请求
        if (autoDelayIfLoadFail) {
          // winAdapter is null on this branch; it is passed only for tracking.
          delayHandleAdFailedToLoadEvent(winAdapter, new Yodo1MasError(-600202, "Ad load failed"));
        } else {
          handleAdFailedToLoadEvent(winAdapter, new Yodo1MasError(-600202, "Ad load failed"));
        }
      }
    }
  }

  /**
   * Tracks the failure now but tells the listener later. Each failure raises retryAttempt and
   * waits 2^min(5, retryAttempt) seconds: 1 gives 2 s, 3 gives 8 s, 5 or more gives 32 s. The 20th
   * failure still waits 32 s but sets the limit; once limited, the wait is a flat 30 s.
   */
  private void delayHandleAdFailedToLoadEvent(Yodo1MasAdAdapterBase winAdapter, Yodo1MasError error) {
    trackAdRequestV2(winAdapter, error);

    long delay = 0;

    if (!isAdServingLimited) {
      retryAttempt++;

      if (retryAttempt >= 20) {
        // Ad request retry limit has been reached.Retry later.
        isAdServingLimited = true;
      }

      delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, retryAttempt)));
    } else {
      delay = 30 * 1000;
    }
    // Request state stays set until this runs, so loadAd calls during the wait hit the hasLoad
    // guard.
    handler.postDelayed(() -> {
      handleAdFailedToLoadEventNoTrack(error);
    }, delay);
  }

  private void handleAdFailedToLoadEvent(Yodo1MasRewardAdapterBase winAdapter, Yodo1MasError error) {
    trackAdRequestV2(winAdapter, error);
    handleAdFailedToLoadEventNoTrack(error);
  }

  /**
   * Stops the timer and resets before telling the listener, so the listener can call loadAd again
   * at once; the event moves to the UI thread when needed.
   */
  private void handleAdFailedToLoadEventNoTrack(Yodo1MasError error) {
    stopTimeroutCheckTimer();

    reset();
    if (listener != null) {
      // 如果在主线程，直接执行
      if (Looper.myLooper() == Looper.getMainLooper()) {
        listener.onRewardAdFailedToLoad(Yodo1MasRewardAd.this, error);
      } else {
        // 如果不在主线程，则转发到主线程执行
        if (activity != null) {
          activity.runOnUiThread(() -> {
            listener.onRewardAdFailedToLoad(Yodo1MasRewardAd.this, error);
          });
        }
      }
    }
  }

  /**
   * The timeout path reaches here on the timer thread, hence the hop to the UI thread.
   */
  private void handleAdLoadedEvent() {
    trackAdRequestV2(winAdapter, null);

    stopTimeroutCheckTimer();

    if (listener != null) {
      // 如果在主线程，直接执行
      if (Looper.myLooper() == Looper.getMainLooper()) {
        listener.onRewardAdLoaded(Yodo1MasRewardAd.this);
      } else {
        // 如果不在主线程，则转发到主线程执行
        if (activity != null) {
          activity.runOnUiThread(() -> listener.onRewardAdLoaded(Yodo1MasRewardAd.this));
        }
      }
    }
  }

  /**
   * Clears per-request state so loadAd can run again; isRequstTimeout, retryAttempt,
   * isAdServingLimited, the adapter lists and listeners are left as they are.
   */
  private void reset() {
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

    bidderPrice = 0;
  }

  /**
   * Keeps the highest positive bidder price; zero or negative prices never stop the waterfall.
   */
  private void updateBidderPrice(double price) {
    if (price <= 0) {
      return;
    }

    if (price > bidderPrice) {
      bidderPrice = price;
    }
  }

  private void startTimeroutCheckTimer() {
    // Scheduling task
    timeoutCheckTimerTask = new TimeoutCheckTimerImpl();
    timer = new Timer();
    // One-shot check after 180000 ms, three minutes.
    timer.schedule(timeoutCheckTimerTask, 3 * 60 * 1000);
  }

  /**
   * Does nothing when no timer is armed, so every exit path can call it.
   */
  private void stopTimeroutCheckTimer() {
    if (timeoutCheckTimerTask != null) {
      timeoutCheckTimerTask.cancel();
      timeoutCheckTimerTask = null;
    }

    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Runs on the Timer's own thread, not the UI thread.
   */
  public class TimeoutCheckTimerImpl extends TimerTask {

    @Override
    public void run() {
      handTimerout();
    }
  }

  /**
   * Ends a request that ran out of time: sets the flag that drops later answers, then auctions
   * whatever has loaded so far. A winner is reported as loaded and any pending auto-show is posted
   * to the main looper; with no winner the failure is reported at once, without backoff.
   */
  private void handTimerout() {
    isRequstTimeout = true;

    stopTimeroutCheckTimer();

    winAdapter = getWinAdapterLogic(bidderAdapters, waterfallAdapters);

    // 获取是否有胜利的广告适配器
    if (winAdapter != null) {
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
      handleAdFailedToLoadEvent(winAdapter, new Yodo1MasError(-600202, "Ad load timeout"));
    }
  }

  /* ******************************** public functions ***************************************** */

  public void destroy() {
    // Clears request state, cancels the timeout and destroys every adapter from the last load; the
    // lists themselves are kept.
    reset();

    stopTimeroutCheckTimer();

    if (!waterfallAdapters.isEmpty()) {
      for (Yodo1MasRewardAdapterBase adapter : waterfallAdapters) {
        adapter.destroy();
      }
    }

    if (!bidderAdapters.isEmpty()) {
      for (Yodo1MasRewardAdapterBase adapter : bidderAdapters) {
        adapter.destroy();
      }
    }
  }

  /**
   * True only after an auction chose an adapter that still reports a loaded ad.
   */
  public boolean isLoaded() {
    return winAdapter != null && winAdapter.isRewardAdLoaded();
  }

  /**
   * Must run on the main thread; it returns early when limited, when a request is in flight, or
   * when the SDK is not yet initialized, in which case the receiver repeats this call later.
   */
  public void loadAd(Activity activity) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      Yodo1MasLog.e(TAG, "loadAd must be called on the main UI thread.");
      return;
    }

    if (isAdServingLimited) {
      Yodo1MasLog.e(TAG, "loadAd: The ad serving is limited due to more than 20 consecutive failed requests during this session. Please relaunch the application to initiate the ad request again.");
      handleAdFailedToLoadEventNoTrack(new Yodo1MasError(-600206, "The ad serving is limited due to more than 20 consecutive failed requests during this session. Please relaunch the application to initiate the ad request again."));
      return;
    }

    if (hasLoad) {
      Yodo1MasLog.e(TAG, "You have called the loadAd method, no need to call it again");
      return;
    }
    this.activity = activity;

    if (!Yodo1MasHelper.getInstance().isInit()) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("action_sdk_initialized");
      LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, filter);
      autoLoad = true;
      return;
    } else {
      autoLoad = false;
    }

    List<Yodo1MasAdapterBase> adapters = Yodo1MasHelper.getInstance().getAdaptersForReward();
    if (adapters == null || adapters.isEmpty()) {
      handleAdFailedToLoadEventNoTrack(new Yodo1MasError(-600001, "ad adapters is null"));
      return;
    }
    List<Yodo1MasAdapterBase.AdId> adList = new ArrayList<>();

    for (Yodo1MasAdapterBase item : adapters) {
      adList.addAll(item.rewardAdIds);
    }
    // Natural ordering of the ad ids sets the waterfall order and so which adapter loads first.
    Collections.sort(adList);

    // New session id per request; adapters carry it so callbacks from an earlier request are
    // dropped.
    adSessionId = UUID.randomUUID().toString();

    waterfallAdapters.clear();
    bidderAdapters.clear();

    Yodo1MasAdapterBase adapter;
    Yodo1MasRewardAdapterBase adAdapterBase;
    for (Yodo1MasAdapterBase.AdId item : adList) {
      // 因为一个network有可能有多个Reward Ads, 如：bidder和waterfall的id配置
      adapter = Yodo1MasHelper.getInstance().getAdapter(item.networkName);
      if (adapter == null) {
        continue;
      }
      adAdapterBase = adapter.getRewardAdapter(item);
      if (adAdapterBase == null) {
        continue;
      }

      adAdapterBase.adSessionId = adSessionId;
      adAdapterBase.callback = callback;

      if (adAdapterBase.isBidder()) {
        bidderAdapters.add(adAdapterBase);
      } else {
        waterfallAdapters.add(adAdapterBase);
      }
    }

    // Ids whose network or reward adapter is missing were skipped; if none remain, the request
    // fails before the timer starts.
    if (waterfallAdapters.size() == 0 && bidderAdapters.size() == 0) {
      handleAdFailedToLoadEventNoTrack(new Yodo1MasError(-600001, "Ad config error. Please clear the config cache or contact MAS support team to update it."));
      return;
    }

    initAdRequestTrackData(Yodo1Mas.AdType.Reward, adSessionId);

    isRequstTimeout = false;
    // Set only after the lists proved usable, so the failures above leave loadAd callable.
    hasLoad = true;
    curWaterfallIndex = 0;
    bidderResponsedNum = 0;

    if (Yodo1MasDataAnalytics.isAdRequestV2TrackEnabled() && adRequestTrackData != null) {

      // Connectivity arrives asynchronously, so the callback checks the tracking data again before
      // writing it.
      Yodo1MasNetworkConnectivityChecker.getInstance().check(activity, connectivitys -> {
        if (adRequestTrackData != null) {
          adRequestTrackData.networkConnectivity = connectivitys;
        }
      });
    }

    // 如果当前没有网络上的瀑布流，则等待状态为完成状态
    isWaterfallAdRequestDone = waterfallAdapters.size() == 0;
    // 如果当前bidder列表为空，则bidder当前是请求完成状态
    isBidderAdRequestDone = bidderAdapters.size() == 0;

    // start timeroutCheckTimer before the loads, so an answer given inside a load call stops it
    startTimeroutCheckTimer();

    // 加载瀑布流广告
    if (waterfallAdapters.size() > 0) {
      // Only the first waterfall adapter starts here; each later one starts from the error
      // callback of the one before.
      Yodo1MasRewardAdapterBase rewardAdapter = waterfallAdapters.get(curWaterfallIndex);

      if (rewardAdapter != null) {
        rewardAdapter.loadRewardAdvert(activity);
      }
    }

    // 加载 bidder 广告
    for (Yodo1MasRewardAdapterBase item : bidderAdapters) {
      // Every bidder starts now, alongside the first waterfall adapter.
      if (item != null) {
        item.loadRewardAdvert(activity);
      }
    }
  }

  public void loadAndShowAd(Activity activity) {
    this.loadAndShowAd(activity, adPlacement);
  }

  public void setAdListener(Yodo1MasRewardAdListener listener) {
    this.listener = listener;
  }

  public void setAdRevenueListener(Yodo1MasRewardAdRevenueListener listener) {
    this.revenueListener = listener;
    // A non-null listener also turns on revenue reporting for rewarded ads in analytics.
    if (listener != null) {
      Yodo1MasDataAnalytics.setRevenueReportByAdType(Yodo1Mas.AdType.Reward);
    }
  }

  public void showAd(Activity activity) {
    this.showAd(activity, adPlacement);
  }

  /**
   * Used only for the HelperHolder instance, which therefore starts with no placement.
   */
  private Yodo1MasRewardAd() {
  }

  public Yodo1MasRewardAd(String adPlacement) {
    this.adPlacement = adPlacement;
  }

  public void loadAndShowAd(Activity activity, String placement) {
    this.adPlacement = placement;
    // A ready ad is shown at once; otherwise autoShow makes the auction show its winner. If a
    // request is already running, loadAd logs and returns, but autoShow still applies to that
    // request.
    if (isLoaded() && !hasShow) {
      showAd(activity, placement);
      return;
    }
    autoShow = true;
    loadAd(activity);
  }

  public void showAd(Activity activity, String placement) {
    this.showAd(activity, placement, null);
  }

  /**
   * Needs adapters from a prior loadAd and a loaded winner; the placement and activity are stored
   * even when no winner is ready.
   */
  public void showAd(Activity activity, String placement, String customData) {

    if (waterfallAdapters.isEmpty() && bidderAdapters.isEmpty()) {
      return;
    }

    this.adPlacement = placement;
    this.activity = activity;

    // 获取是否有胜利的广告适配器
    if (winAdapter == null || !winAdapter.isRewardAdLoaded()) {
      return;
    }

    winAdapter.placement = adPlacement;
    winAdapter.customData = customData;

    // 某些联运渠道需要在客户调用 show 前调用 sdk 的 pay revenue 回调。
    if (Yodo1MasAdUtil.shouldCallbackPayRevenueBeforeShow(winAdapter.advertCode)) {
      winAdapter.callbackPayRevenue();
    }

    // Set before showing so load callbacks arriving later are ignored, and a show failure reported
    // during the show, which resets the ad, is not undone.
    hasShow = true;
    winAdapter.showRewardAdvertFromActivity(activity);
  }

  /* ******************************** public class ********************************************* */

  public static final class HelperHolder {

    /**
     * Holder idiom: created when HelperHolder is first initialized, which getInstance triggers.
     */
    static final Yodo1MasRewardAd helper = new Yodo1MasRewardAd();

    private HelperHolder() {
    }
  }

  /* ******************************** public static functions *********************************** */

  public static Yodo1MasRewardAd getInstance() {
    return Yodo1MasRewardAd.HelperHolder.helper;
  }

}
