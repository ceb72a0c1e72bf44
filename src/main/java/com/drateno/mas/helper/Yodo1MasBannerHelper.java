/*
 * A single lazily built instance keeps the adapters of the current load, the index of the one
 * loading, and which adapter is loaded and which is shown. showAd either shows a loaded banner or
 * marks a show as waiting and starts loadAd. Adapter reports come back through the Callback
 * methods, which while loading accept only the adapter at adapterIndex. A load event stores the
 * loaded adapter and serves a waiting show; an error moves on to the next adapter or ends the
 * load. hideAd keeps the banner loaded, and removeAd destroys it and starts a new load.
 */
package com.drateno.mas.helper;

import android.app.Activity;
import android.view.View;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.banner.Yodo1MasBanner;
import com.drateno.mas.banner.Yodo1MasBannerAdSize;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide banner controller: loads a banner through the banner adapters of the configured
 * networks, one network after the other (each walks its own placements), lays the loaded banner
 * out in the activity through Yodo1MasBanner, and tells the listener.
 */
public class Yodo1MasBannerHelper implements Yodo1MasBannerAdapterBase.Callback {

    private static final String TAG = "[Yodo1MasBannerHelper]";

    /**
     * Adapters of the current load, in the helper's network order; the list is replaced at each
     * new load.
     */
    private final List<Yodo1MasBannerAdapterBase> adapters = new ArrayList<>();
    /**
     * Position in adapters of the adapter now loading; onBannerError advances it.
     */
    private int adapterIndex;
    /**
     * True from the first adapter's load until a load event or the last error. It keeps a second
     * load from starting.
     */
    private boolean loading;
    /**
     * Adapter whose banner loaded and is waiting for or in a show. It is cleared by removeAd and
     * by a show without a view.
     */
    private Yodo1MasBannerAdapterBase loadedAdapter;
    /**
     * Adapter whose view is in the layout. It is spared when a new load replaces the adapter list.
     */
    private Yodo1MasBannerAdapterBase shownAdapter;
    /**
     * A show asked for before any banner was loaded. It is served by the load event or failed by
     * loadFailed.
     */
    private boolean showRequested;
    private Activity activity;
    private String placement;
    private JSONObject extra;
    private Yodo1Mas.BannerListener listener;

    /**
     * The JVM creates the instance once, on the first getInstance call.
     */
    private static final class HelperHolder {
        final static Yodo1MasBannerHelper helper = new Yodo1MasBannerHelper();
    }

    public static Yodo1MasBannerHelper getInstance() {
        return HelperHolder.helper;
    }

    public boolean isAdLoaded() {
        return loadedAdapter != null && loadedAdapter.isBannerAdvertLoaded();
    }

    /**
     * Starts a load with new banner adapters, unless one is loading or loaded. Before init it
     * waits: init loads the banner once the networks are up.
     */
    public void loadAd(Activity activity) {
        this.activity = activity;
        if (loading || isAdLoaded() || !Yodo1MasHelper.getInstance().isInit()) {
            return;
        }
        // Old adapters lose their callback, so late reports from them are ignored. All but the
        // shown one are destroyed, which in the base class also cancels their delayed reloads; the
        // shown one keeps its view on screen.
        for (Yodo1MasBannerAdapterBase adapter : adapters) {
            adapter.callback = null;
            if (adapter != shownAdapter) {
                adapter.dismissBannerAdvert(true);
            }
        }
        adapters.clear();
        Yodo1MasAdBuildConfig config = Yodo1MasHelper.getInstance().getAdBuildConfig();
        // Only networks that got banner ids at init are asked, and a network with no banner
        // adapter is skipped.
        for (Yodo1MasAdapterBase network : Yodo1MasHelper.getInstance().getAdaptersForBanner()) {
            Yodo1MasBannerAdapterBase adapter = network.getBannerAdapter();
            if (adapter != null) {
                // With adaptive banners enabled in the build config, every adapter asks for
                // AdaptiveBanner; otherwise each keeps the size already in its config.
                if (config != null && config.isEnableAdaptiveBanner()) {
                    adapter.bannerConfig.size = Yodo1MasBannerAdSize.AdaptiveBanner;
                }
                adapter.callback = this;
                adapters.add(adapter);
            }
        }
        if (adapters.isEmpty()) {
            // Fails a waiting show at once. loading stays false, so a later loadAd can try again.
            loadFailed(new Yodo1MasError(-600001, "No banner ad network is configured"));
            return;
        }
        loading = true;
        adapterIndex = 0;
        // Networks are tried one at a time: only the first starts here, and each next one only
        // after an error.
        adapters.get(0).loadBannerAdvert(activity);
    }

    public void showAd(Activity activity, String placement, JSONObject extra, Yodo1Mas.BannerListener listener) {
        // The arguments are stored first so that a show served later by the load event uses them.
        this.activity = activity;
        this.placement = placement;
        this.extra = extra;
        this.listener = listener;
        if (isAdLoaded()) {
            show();
        } else {
            showRequested = true;
            // If a load is already running, the waiting flag makes its end serve or fail this
            // show.
            loadAd(activity);
        }
    }

    private void show() {
        showRequested = false;
        View view = loadedAdapter.getBannerView();
        if (view == null) {
            // A loaded adapter without a view is dropped, so the next showAd starts a fresh load.
            loadedAdapter = null;
            if (listener != null) {
                listener.onBannerShowFailed(new Yodo1MasError(-600201, "The banner has no view"));
            }
            return;
        }
        // Tags the adapter with this show's placement name.
        loadedAdapter.placement = placement;
        Yodo1MasBanner.showBanner(activity, view, extra);
        view.setVisibility(View.VISIBLE);
        // Shown and loaded are now the same adapter, and both stay set until removeAd.
        shownAdapter = loadedAdapter;
        if (listener != null) {
            listener.onBannerShow();
        }
    }

    /**
     * Takes the banner out of the layout and keeps it loaded, so the next show puts it back.
     */
    public void hideAd(Activity activity) {
        showRequested = false;
        // Nothing is shown, so only the waiting show is cancelled.
        if (shownAdapter == null) {
            return;
        }
        View view = shownAdapter.getBannerView();
        if (view != null) {
            Yodo1MasBanner.removeBanner(view);
        }
        // false keeps the banner loaded; in the base class this call does nothing.
        shownAdapter.dismissBannerAdvert(false);
        shownAdapter = null;
    }

    /**
     * Clears the banner layout, destroys the banner and loads the next one; before init there is
     * nothing to remove.
     */
    public void removeAd(Activity activity) {
        showRequested = false;
        if (!Yodo1MasHelper.getInstance().isInit()) {
            return;
        }
        Yodo1MasBanner.removeBanner(activity);
        if (loadedAdapter != null) {
            // Destroying drops the loaded banner and, in the base class, any reload it queued.
            loadedAdapter.dismissBannerAdvert(true);
        }
        // Both are cleared so loadAd sees nothing loaded and starts a new load. A banner on screen
        // is always the loaded one, so it goes too.
        loadedAdapter = null;
        shownAdapter = null;
        loadAd(activity);
    }

    private void loadFailed(Yodo1MasError error) {
        Yodo1MasLog.d(TAG, "banner load failed: " + error.getMessage());
        loading = false;
        // Only a waiting show hears of a load failure; a plain load fails with just the log line.
        if (showRequested) {
            showRequested = false;
            if (listener != null) {
                listener.onBannerShowFailed(error);
            }
        }
    }

    @Override
    public void onBannerEvent(Yodo1MasBannerAdapterBase adapter, int event, String message) {
        switch (event) {
            case 1003:
                // Counts only while loading and only from the adapter being tried, so a stale or
                // second event is ignored. The loading test comes first, so adapters.get is not
                // reached with the index past the end after the last failure.
                if (loading && adapter == adapters.get(adapterIndex)) {
                    loading = false;
                    loadedAdapter = adapter;
                    if (showRequested) {
                        show();
                    }
                }
                break;
            case 1002:
                // A close is passed on only for the banner on screen.
                if (adapter == shownAdapter && listener != null) {
                    listener.onBannerClosed();
                }
                break;
            default:
                Yodo1MasLog.d(TAG, "banner event " + event + ": " + message);
        }
    }

    /**
     * The network's placements all failed: the next network loads, and after the last one the
     * failure goes to a waiting show.
     */
    @Override
    public void onBannerError(Yodo1MasBannerAdapterBase adapter, Yodo1MasError error) {
        // Errors after the load ended, or from an adapter other than the current one, are ignored.
        // Testing loading first keeps adapters.get from seeing an index past the end.
        if (!loading || adapter != adapters.get(adapterIndex)) {
            return;
        }
        // The failed adapter is destroyed, which in the base class also drops any reload it
        // queued.
        adapter.dismissBannerAdvert(true);
        // With 3 adapters, errors at index 0 and 1 start adapters 1 and 2. The error at 2 makes
        // the index 3 and ends the load with that last error.
        if (++adapterIndex < adapters.size()) {
            adapters.get(adapterIndex).loadBannerAdvert(activity);
        } else {
            loadFailed(error);
        }
    }

    @Override
    public void onBannerAdapterStateChanged(Yodo1MasBannerAdapterBase adapter, Yodo1MasBannerAdapterBase.AdvertAdapterState state) {
        Yodo1MasLog.d(TAG, "banner adapter state: " + state);
    }
}
