/*
 * Holds the state that every network's banner adapter shares: the ordered placement ids, the index
 * of the one being tried, the load states and the owner's callback. The base
 * loadBannerAdvert(Activity) only remembers the activity, which the no-argument overload and the
 * delayed reload reuse. Stepping through placements uses nextBanner, isLastPlacement and
 * loadBannerAdvertDelayed, and a load event (1003) rewinds the index to the first id. Reloads are
 * posted on a main-thread handler, so they run on the UI thread, and a destroying dismiss drops
 * them.
 */
package com.drateno.mas.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.model.Yodo1MasNetworkPlacement;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base banner adapter: walks the network's banner ad ids in order, one at a time, and reports its
 * events (1001 shown, 1002 closed, 1003 loaded, 2002 paid revenue) and errors to the callback.
 */
public class Yodo1MasBannerAdapterBase extends Yodo1MasAdAdapterBase {

    /**
     * Lifecycle of one load attempt as reported through onBannerAdapterStateChanged. FAILED is set
     * here when a placement is skipped for its price.
     */
    public enum AdvertAdapterState {
        NONE,
        LOADING,
        LOADED,
        FAILED
    }

    /**
     * Implemented by the adapter's owner, such as the banner helper. Every report goes through the
     * callback field and is dropped while that field is null.
     */
    public interface Callback {
        void onBannerEvent(Yodo1MasBannerAdapterBase adapter, int event, String message);

        void onBannerError(Yodo1MasBannerAdapterBase adapter, Yodo1MasError error);

        void onBannerAdapterStateChanged(Yodo1MasBannerAdapterBase adapter, AdvertAdapterState state);
    }

    public static class BannerConfig {
        public Yodo1MasBannerAdSize size = Yodo1MasBannerAdSize.Banner;
    }

    /**
     * Wait before a posted reload: loadBannerAdvertDelayed runs loadBannerAdvert one second later.
     */
    private static final long RELOAD_DELAY_MILLIS = 1000;

    public Yodo1MasAdapterBase relateAdapter;
    public BannerConfig bannerConfig = new BannerConfig();
    public Callback callback;
    /**
     * Read by isBannerAdvertLoaded. Nothing in this class sets it, so it stays NONE unless a
     * subclass changes it.
     */
    protected Yodo1MasAdapterBase.AdvertState bannerState = Yodo1MasAdapterBase.AdvertState.NONE;
    protected AdvertAdapterState advertAdapterState = AdvertAdapterState.NONE;
    /**
     * Copied from the constructor argument. The reference is final, but the list is public, so its
     * contents can still change.
     */
    public final List<Yodo1MasAdapterBase.AdId> bannerAdIds = new ArrayList<>();
    /**
     * Index into bannerAdIds of the placement being tried. nextBanner wraps it, and event 1003
     * resets it to 0.
     */
    protected int bannerAdIdIndex = 0;
    protected Activity bannerActivity;
    /**
     * Bound to the main looper, so delayed reloads run on the UI thread whatever thread asked for
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A null list leaves no ids. unitId then starts at the first id, or null when there is none.
     */
    public Yodo1MasBannerAdapterBase(List<Yodo1MasAdapterBase.AdId> adIds) {
        if (adIds != null) {
            bannerAdIds.addAll(adIds);
        }
        this.unitId = bannerAdIds.isEmpty() ? null : bannerAdIds.get(0);
        this.adType = Yodo1Mas.AdType.Banner;
    }

    public boolean isBannerAdvertLoaded() {
        return bannerState == Yodo1MasAdapterBase.AdvertState.LOADED;
    }

    /**
     * Only remembers the activity so that later argument-free reloads can reuse it; no request is
     * made here.
     */
    public void loadBannerAdvert(Activity activity) {
        this.bannerActivity = activity;
    }

    /**
     * Does nothing until an activity has been given, so a delayed reload before the first load is
     * a no-op.
     */
    public void loadBannerAdvert() {
        if (bannerActivity != null) {
            loadBannerAdvert(bannerActivity);
        }
    }

    /**
     * The base class has no view; the banner helper treats null as a show failure.
     */
    public View getBannerView() {
        return null;
    }

    /**
     * A destroyed banner also stops its waterfall: a reload waiting for its delay is dropped.
     */
    public void dismissBannerAdvert(boolean destroy) {
        if (destroy) {
            // A null token removes every pending callback and message on this handler. Here those
            // are only the posted reloads.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isSupportMultipleInstance() {
        return false;
    }

    public Yodo1MasAdapterBase.AdId getBannerAdId() {
        if (bannerAdIds.isEmpty()) {
            return null;
        }
        // Clamps the index to the last id, e.g. index 5 with 3 ids picks id 2. It stores the pick
        // in unitId so getAdUnitId and unitId agree.
        unitId = bannerAdIds.get(Math.min(bannerAdIdIndex, bannerAdIds.size() - 1));
        return unitId;
    }

    @Override
    public String getAdUnitId() {
        Yodo1MasAdapterBase.AdId adId = getBannerAdId();
        return adId != null ? adId.adId : null;
    }

    /**
     * A placement is worth loading unless its price is below what a loaded banner already pays.
     */
    public boolean isPriceValuable(Yodo1MasAdapterBase.AdId adId) {
        // Ids without placement data are always tried.
        if (adId == null || !(adId.object instanceof Yodo1MasNetworkPlacement)) {
            return true;
        }
        // A price of 0 or less means there is nothing to beat. Otherwise a placement priced 0.5
        // against 1.2 is skipped, and 1.2 against 1.2 is kept.
        return price <= 0 || ((Yodo1MasNetworkPlacement) adId.object).price >= price;
    }

    /**
     * Reports a price-skipped placement to the callback as a FAILED adapter state.
     */
    public void handlePricyNotAbaliable() {
        Yodo1MasLog.d(TAG, "placement price is lower than the loaded banner's, skipped");
        advertAdapterState = AdvertAdapterState.FAILED;
        callbackAdapterState();
    }

    public void logAdIdInfo(Yodo1MasAdapterBase.AdId adId) {
        if (adId != null) {
            Yodo1MasLog.d(TAG, "banner ad id: " + adId.adId + ", network: " + adId.networkName);
        }
    }

    /**
     * True at or past the last id. With 3 ids, index 2 is last; with none, size - 1 is -1, so any
     * index counts as last.
     */
    public boolean isLastPlacement() {
        return bannerAdIdIndex >= bannerAdIds.size() - 1;
    }

    public void nextBanner() {
        if (bannerAdIds.isEmpty()) {
            return;
        }
        // Wraps to the start, e.g. with 3 ids index 2 becomes 0. Callers must check
        // isLastPlacement before stepping to tell the end of a round.
        bannerAdIdIndex = (bannerAdIdIndex + 1) % bannerAdIds.size();
    }

    public void loadBannerAdvertDelayed() {
        // Method reference to the no-argument overload, which reuses the stored activity;
        // dismissBannerAdvert(true) cancels it.
        handler.postDelayed(this::loadBannerAdvert, RELOAD_DELAY_MILLIS);
    }

    public void trackAdRequestSuccessed() {
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(advertCode, sdkVersion, Yodo1Mas.AdType.Banner, adSource);
    }

    public void trackAdRequestFailed(int code, String message) {
        // A code of 0 is reported as an empty code string, not "0".
        trackAdRequestFailed(code != 0 ? String.valueOf(code) : "", message);
    }

    public void trackAdRequestFailed(String code, String message) {
        // A null code is sent as an empty string.
        Yodo1MasDataAnalytics.trackAdRequestFail(advertCode, sdkVersion, Yodo1Mas.AdType.Banner, code != null ? code : "", message);
    }

    public void callback(int event, String message) {
        Yodo1MasLog.d(TAG, "banner event " + event + ": " + message);
        // A loaded banner rewinds the waterfall, so the next load starts from the first placement
        // again.
        if (event == 1003) {
            bannerAdIdIndex = 0;
        }
        if (callback != null) {
            callback.onBannerEvent(this, event, message);
        }
    }

    public void callback(Yodo1MasError error) {
        Yodo1MasLog.d(TAG, "banner error: " + error);
        if (callback != null) {
            callback.onBannerError(this, error);
        }
    }

    public void callbackDisplayError(Yodo1MasError error, int code, String message) {
        // Formats the numeric code and goes through the string overload.
        callbackDisplayError(error, String.valueOf(code), message);
    }

    public void callbackDisplayError(Yodo1MasError error, String code, String message) {
        Yodo1MasLog.d(TAG, "banner display error, code: " + code + ", message: " + message);
        // A display error reaches the owner as an ordinary error, so the owner's error handling
        // applies to it too.
        callback(error);
    }

    public void callbackAdapterState() {
        if (callback != null) {
            callback.onBannerAdapterStateChanged(this, advertAdapterState);
        }
    }
}
