package com.drateno.mas.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.event.Yodo1MasAdEvent;
import com.drateno.mas.reward.Yodo1MasRewardAd;
import com.drateno.mas.reward.Yodo1MasRewardAdListener;

/**
 * Wraps the shared rewarded ad as a process-wide singleton, created lazily by getInstance, that
 * listens to that ad itself. Callbacks become Yodo1MasAdEvent objects for one optional reward
 * listener: code -1 plus the error for failures, 1001 on open, 1002 on close and 2001 when the
 * reward is earned. Failures and closes queue a destroy-then-load on the main thread, after 10
 * seconds for load failures and 1 second otherwise. That reload reuses the activity saved by
 * loadAd, so loadAd should run before those callbacks arrive.
 */
public class Yodo1MasRewardHelper implements Yodo1MasRewardAdListener {

    /**
     * Remembered from loadAd for automatic reloads; it stays null until loadAd runs.
     */
    private Activity activity;
    private final Yodo1MasRewardAd ad;
    private Yodo1Mas.RewardListener rewardListener;
    /**
     * Posts reload work to the main looper, so loadNextAd runs on the UI thread.
     */
    private final Handler handler;

    public Yodo1MasRewardHelper() {
        ad = Yodo1MasRewardAd.getInstance();
        ad.setAdListener(this);
        handler = new Handler(Looper.getMainLooper());
    }

    private static final class HelperHolder {
        final static Yodo1MasRewardHelper helper = new Yodo1MasRewardHelper();
    }

    public static Yodo1MasRewardHelper getInstance() {
        return HelperHolder.helper;
    }

    public void setRewardListener(Yodo1Mas.RewardListener listener) {
        rewardListener = listener;
    }

    public boolean isAdLoaded() {
        return ad.isLoaded();
    }

    public void loadAd(Activity activity) {
        this.activity = activity;
        ad.loadAd(activity);
    }

    /**
     * Clears the old rewarded ad first so the load does not reuse a shown or failed instance.
     */
    private void loadNextAd(Activity activity) {
        ad.destroy();
        ad.loadAd(activity);
    }

    public void showAd(Activity activity) {
        ad.showAd(activity);
    }

    public void showAd(Activity activity, String tag) {
        ad.showAd(activity, tag);
    }

    public void dismiss() {
        // Tears down the ad with no retry queued.
        ad.destroy();
    }

    @Override
    public void onRewardAdLoaded(Yodo1MasRewardAd rewardAd) {

    }

    @Override
    public void onRewardAdFailedToLoad(Yodo1MasRewardAd rewardAd, Yodo1MasError error) {
        if (rewardListener != null) {
            Yodo1MasAdEvent event = new Yodo1MasAdEvent(-1, Yodo1Mas.AdType.Reward, error);
            rewardListener.onAdError(event, error);
        }

        // 10 * 1000 ms waits 10 seconds before trying again after a failed load.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNextAd(activity);
            }
        }, 10 * 1000);
    }

    @Override
    public void onRewardAdOpened(Yodo1MasRewardAd rewardAd) {
        Yodo1MasAdEvent event = new Yodo1MasAdEvent(1001, Yodo1Mas.AdType.Reward);
        if (rewardListener != null) {
            rewardListener.onAdOpened(event);
        }
    }

    @Override
    public void onRewardAdFailedToOpen(Yodo1MasRewardAd rewardAd, Yodo1MasError error) {
        if (rewardListener != null) {
            Yodo1MasAdEvent event = new Yodo1MasAdEvent(-1, Yodo1Mas.AdType.Reward, error);
            rewardListener.onAdError(event, error);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNextAd(activity);
            }
        }, 1 * 1000);
    }

    @Override
    public void onRewardAdClosed(Yodo1MasRewardAd rewardAd) {
        Yodo1MasAdEvent event = new Yodo1MasAdEvent(1002, Yodo1Mas.AdType.Reward);
        if (rewardListener != null) {
            rewardListener.onAdClosed(event);
        }

        // Opening a fresh ad one second after close keeps one ready for the next show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNextAd(activity);
            }
        }, 1 * 1000);
    }

    @Override
    public void onRewardAdEarned(Yodo1MasRewardAd ad) {
        // Code 2001 distinguishes the reward event from open (1001) and close (1002); no reload
        // follows because the close callback handles that.
        Yodo1MasAdEvent event = new Yodo1MasAdEvent(2001, Yodo1Mas.AdType.Reward);
        if (rewardListener != null) {
            rewardListener.onAdvertRewardEarned(event);
        }
    }

}
