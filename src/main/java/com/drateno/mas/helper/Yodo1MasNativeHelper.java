/*
 * Loads a native ad through a waterfall of per-network native adapters and attaches the loaded
 * ad's view to the activity's content FrameLayout. loadAd builds the adapter list from
 * Yodo1MasHelper's networks and starts with the adapter at index 0. Each error callback moves to
 * the next adapter, and the first success from the current adapter becomes loadedAdapter. showAd
 * stores the rectangle and listener, then either shows at once or sets showRequested so that a
 * later load result shows the ad or reports the failure. All of this state lives on the single
 * instance.
 */
package com.drateno.mas.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide native ad controller: loads a native ad through the native adapters of the
 * configured networks, one network after the other, places the loaded ad's view over the
 * activity at the rectangle the game gives (in pixels), and tells the listener.
 */
public class Yodo1MasNativeHelper implements Yodo1MasNativeAdapterBase.Callback {

    private static final String TAG = "[Yodo1MasNativeHelper]";

    /**
     * Adapters of the current waterfall, in network order; adapterIndex points at the one loading
     * now.
     */
    private final List<Yodo1MasNativeAdapterBase> adapters = new ArrayList<>();
    private int adapterIndex;
    /**
     * True from the first loadNativeAdvert call until the waterfall ends in success or failure; it
     * keeps a second waterfall from starting.
     */
    private boolean loading;
    private Yodo1MasNativeAdapterBase loadedAdapter;
    /**
     * The view currently attached to the content layout, kept so removeView can detach it.
     */
    private View shownView;
    /**
     * Set when showAd finds no loaded ad, so that load success shows the ad and final failure
     * reaches the listener.
     */
    private boolean showRequested;
    private Activity activity;
    private String placement;
    /**
     * Target rectangle in pixels, rounded to ints for the layout params; for example, an x of 10.6
     * becomes a leftMargin of 11.
     */
    private float x, y, width, height;
    private Yodo1Mas.NativeListener listener;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization is thread-safe.
     */
    private static final class HelperHolder {
        final static Yodo1MasNativeHelper helper = new Yodo1MasNativeHelper();
    }

    public static Yodo1MasNativeHelper getInstance() {
        return HelperHolder.helper;
    }

    public boolean isAdLoaded() {
        // Requires the chosen adapter to still report its ad as loaded, not only that an adapter
        // was chosen.
        return loadedAdapter != null && loadedAdapter.isNativeAdvertLoaded();
    }

    /**
     * Starts a load with new native adapters, unless one is loading or loaded. Before init it
     * waits: init loads the native ad once the networks are up.
     */
    public void loadAd(Activity activity) {
        // The activity is stored even on an early return, because later waterfall steps load with
        // it.
        this.activity = activity;
        if (loading || isAdLoaded() || !Yodo1MasHelper.getInstance().isInit()) {
            return;
        }
        // Old adapters lose their callback first, so late events from them no longer reach this
        // helper.
        for (Yodo1MasNativeAdapterBase adapter : adapters) {
            adapter.callback = null;
        }
        adapters.clear();
        // Only networks whose getNativeAdapter returns non-null take part, and the list order sets
        // the waterfall order.
        for (Yodo1MasAdapterBase network : Yodo1MasHelper.getInstance().getAdaptersForNative()) {
            Yodo1MasNativeAdapterBase adapter = network.getNativeAdapter();
            if (adapter != null) {
                adapter.callback = this;
                adapters.add(adapter);
            }
        }
        if (adapters.isEmpty()) {
            // With no adapters the failure is reported at once; it reaches the listener only if a
            // show is waiting.
            loadFailed(new Yodo1MasError(-600001, "No native ad network is configured"));
            return;
        }
        loading = true;
        adapterIndex = 0;
        adapters.get(0).loadNativeAdvert(activity);
    }

    public void showAd(Activity activity, String placement, float x, float y, float width, float height, Yodo1Mas.NativeListener listener) {
        // Any earlier view is detached before the new rectangle and listener replace the old ones.
        removeView();
        this.activity = activity;
        this.placement = placement;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.listener = listener;
        if (isAdLoaded()) {
            show();
        } else {
            // The show stays pending until a load succeeds or the whole waterfall fails.
            showRequested = true;
            loadAd(activity);
        }
    }

    private void show() {
        // Cleared first so that later load callbacks do not show the ad again.
        showRequested = false;
        View view = loadedAdapter.getNativeView();
        if (view == null) {
            // An ad without a view is dropped, so isAdLoaded turns false and the next loadAd can
            // start a fresh waterfall.
            loadedAdapter = null;
            if (listener != null) {
                listener.onNativeShowFailed(new Yodo1MasError(-600201, "The native ad has no view"));
            }
            return;
        }
        loadedAdapter.placement = placement;
        // A view that is still attached elsewhere must leave its parent, because Android throws
        // when a view with a parent is added again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // For example, (20.4, 100, 300, 250) gives a 300 by 250 view with its top-left corner at
        // 20, 100 within the content frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(width), Math.round(height));
        layoutParams.leftMargin = Math.round(x);
        layoutParams.topMargin = Math.round(y);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, layoutParams);
        shownView = view;
        if (listener != null) {
            listener.onNativeShow();
        }
    }

    private void removeView() {
        // Works when nothing is shown or the view has already lost its parent, and shownView is
        // cleared in every case.
        if (shownView != null && shownView.getParent() instanceof ViewGroup) {
            ((ViewGroup) shownView.getParent()).removeView(shownView);
        }
        shownView = null;
    }

    /**
     * Takes the native ad away, destroys it and loads the next one.
     */
    public void removeAd(Activity activity) {
        // Cancels a pending show so the next load does not display an ad.
        showRequested = false;
        removeView();
        if (loadedAdapter != null) {
            loadedAdapter.dismissNativeAdvert(true);
        }
        // With loadedAdapter cleared, isAdLoaded is false, so the following loadAd starts a new
        // waterfall.
        loadedAdapter = null;
        loadAd(activity);
    }

    private void loadFailed(Yodo1MasError error) {
        Yodo1MasLog.d(TAG, "native ad load failed: " + error.getMessage());
        // Clearing loading lets the next loadAd retry from the first network.
        loading = false;
        if (showRequested) {
            showRequested = false;
            if (listener != null) {
                listener.onNativeShowFailed(error);
            }
        }
    }

    @Override
    public void onNativeAdvertLoad(Yodo1MasNativeAdapterBase adapter) {
        // Ignores events that arrive after the waterfall ended or that come from any adapter but
        // the current one.
        if (!loading || adapter != adapters.get(adapterIndex)) {
            return;
        }
        loading = false;
        loadedAdapter = adapter;
        if (showRequested) {
            show();
        }
    }

    /**
     * The network's placements all failed: the next network loads, and after the last one the
     * failure goes to a waiting show.
     */
    @Override
    public void onNativeAdvertError(Yodo1MasNativeAdapterBase adapter, Yodo1MasError error) {
        if (!loading || adapter != adapters.get(adapterIndex)) {
            return;
        }
        // For example, with three adapters, errors from index 0 and 1 load index 1 and 2; an error
        // from index 2 raises the index to 3, which is not below the size, so that error ends the
        // waterfall.
        if (++adapterIndex < adapters.size()) {
            adapters.get(adapterIndex).loadNativeAdvert(activity);
        } else {
            loadFailed(error);
        }
    }

    @Override
    public void onNativeAdvertOpened(Yodo1MasNativeAdapterBase adapter) {
        Yodo1MasLog.d(TAG, "native ad impression");
    }

    @Override
    public void onNativeAdvertClicked(Yodo1MasNativeAdapterBase adapter) {
        // Only clicks on the ad this helper holds reach the listener.
        if (adapter == loadedAdapter && listener != null) {
            listener.onNativeClicked();
        }
    }

    @Override
    public void onNativeAdPayRevenue(Yodo1MasNativeAdapterBase adapter) {
        Yodo1MasLog.d(TAG, "native ad revenue: " + adapter.revenue);
    }
}
