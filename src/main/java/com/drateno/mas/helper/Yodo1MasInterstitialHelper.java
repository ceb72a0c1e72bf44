package com.drateno.mas.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.event.Yodo1MasAdEvent;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAd;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdListener;

/**
 * Wraps the shared interstitial ad as a process-wide singleton that registers itself as that ad's
 * listener in its constructor. It forwards events to one optional Yodo1Mas listener as
 * Yodo1MasAdEvent codes: -1 with the error, 1001 on open and 1002 on close. It also reloads by
 * itself on the main thread: 10 seconds after a load failure, and 1 second after a failed open or
 * a close. Each reload uses the activity stored by the most recent loadAd call.
 */
public class Yodo1MasInterstitialHelper implements Yodo1MasInterstitialAdListener {

    /**
     * Set only by loadAd; reloads posted before any loadAd call pass null.
     */
    private Activity activity;
    private Yodo1Mas.InterstitialListener interstitialListener;
    private final Yodo1MasInterstitialAd ad;
    /**
     * Bound to the main looper, so delayed reloads run on the UI thread whatever thread delivered
     * the callback.
     */
    private final Handler handler;

    public Yodo1MasInterstitialHelper() {
        ad = Yodo1MasInterstitialAd.getInstance();
        ad.setAdListener(this);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The holder class is initialised on the first getInstance call, which builds the single
     * helper and hooks it to the ad.
     */
    private static final class HelperHolder {
        final static Yodo1MasInterstitialHelper helper = new Yodo1MasInterstitialHelper();
    }

    public static Yodo1MasInterstitialHelper getInstance() {
        return HelperHolder.helper;
    }

    public void setInterstitialListener(Yodo1Mas.InterstitialListener listener) {
        interstitialListener = listener;
    }

    public boolean isAdLoaded() {
        return ad.isLoaded();
    }

    public void loadAd(Activity activity) {
        this.activity = activity;
        ad.loadAd(activity);
    }

    private void loadNextAd(Activity activity) {
        // Destroying before loading discards the previous ad state so the next load starts fresh.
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
        // Destroys the ad without scheduling a reload; a new ad comes only from loadAd or a later
        // reload callback.
        ad.destroy();
    }

    @Override
    public void onInterstitialAdLoaded(Yodo1MasInterstitialAd interstitialAd) {

    }

    @Override
    public void onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd interstitialAd, Yodo1MasError error) {
        // The error is forwarded before the retry is scheduled; the retry happens even when no
        // listener is set.
        if (interstitialListener != null) {
            Yodo1MasAdEvent event = new Yodo1MasAdEvent(-1, Yodo1Mas.AdType.Interstitial, error);
            interstitialListener.onAdError(event, error);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNextAd(activity);
            }
        }, 10 * 1000);
    }

    @Override
    public void onInterstitialAdOpened(Yodo1MasInterstitialAd interstitialAd) {
        Yodo1MasAdEvent event = new Yodo1MasAdEvent(1001, Yodo1Mas.AdType.Interstitial);
        if (interstitialListener != null) {
            interstitialListener.onAdOpened(event);
        }
    }

    @Override
    public void onInterstitialAdFailedToOpen(Yodo1MasInterstitialAd interstitialAd, Yodo1MasError error) {
        if (interstitialListener != null) {
            Yodo1MasAdEvent event = new Yodo1MasAdEvent(-1, Yodo1Mas.AdType.Interstitial, error);
            interstitialListener.onAdError(event, error);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNextAd(activity);
            }
        }, 1 * 1000);
    }

    @Override
    public void onInterstitialAdClosed(Yodo1MasInterstitialAd interstitialAd) {
        Yodo1MasAdEvent event = new Yodo1MasAdEvent(1002, Yodo1Mas.AdType.Interstitial);
        if (interstitialListener != null) {
            interstitialListener.onAdClosed(event);
        }

        // A close always queues a fresh load after 1000 ms, so the next interstitial is being
        // fetched without the caller asking.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNextAd(activity);
            }
        }, 1 * 1000);
    }
}
