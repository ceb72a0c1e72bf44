/*
 * Runs native ad loading over a list of placements, each one an AdId. loadNativeAdvert picks the
 * placement at nativeAdIdIndex and calls loadNativeAd, which a network adapter overrides. The
 * network answers through callbackLoad or callbackError. A failure moves the index on and loads
 * again, until a placement fills or the last one fails. nativeState follows NONE, LOADING and
 * LOADED; each callback also reports to analytics and, when one is set, to the Callback.
 */
package com.drateno.mas.nativeads;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.ad.Yodo1MasAdAdapterBase;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base native adapter: walks the network's native ad ids in order, one at a time, until one
 * fills, and reports load, error, impression, click and paid revenue to the callback. A network
 * adapter loads one placement in loadNativeAd and answers through callbackLoad / callbackError.
 */
public class Yodo1MasNativeAdapterBase extends Yodo1MasAdAdapterBase {

    /**
     * Every method receives the adapter itself, so a single receiver can serve several adapters.
     */
    public interface Callback {
        void onNativeAdvertLoad(Yodo1MasNativeAdapterBase adapter);

        void onNativeAdvertError(Yodo1MasNativeAdapterBase adapter, Yodo1MasError error);

        void onNativeAdvertOpened(Yodo1MasNativeAdapterBase adapter);

        void onNativeAdvertClicked(Yodo1MasNativeAdapterBase adapter);

        void onNativeAdPayRevenue(Yodo1MasNativeAdapterBase adapter);
    }

    /**
     * Copied from the constructor argument; the order is the order in which placements are tried.
     */
    public final List<Yodo1MasAdapterBase.AdId> nativeAdIds = new ArrayList<>();
    /**
     * Optional: every notification checks it for null, so with none set, events are only tracked.
     */
    public Callback callback;
    /**
     * LOADING blocks new loads; LOADED is what isNativeAdvertLoaded reports.
     */
    protected Yodo1MasAdapterBase.AdvertState nativeState = Yodo1MasAdapterBase.AdvertState.NONE;
    /**
     * Placement currently being tried; it is reset to 0 after a fill or after the last placement
     * fails.
     */
    protected int nativeAdIdIndex = 0;
    /**
     * Kept so that the automatic retry in callbackError can load the next placement on the same
     * activity.
     */
    protected Activity nativeActivity;

    public Yodo1MasNativeAdapterBase(List<Yodo1MasAdapterBase.AdId> adIds) {
        // A null list leaves nativeAdIds empty, and loading then fails with "no native ad id".
        if (adIds != null) {
            nativeAdIds.addAll(adIds);
        }
        // The first placement is the initial unitId; with no placements it is null.
        this.unitId = nativeAdIds.isEmpty() ? null : nativeAdIds.get(0);
        this.adType = Yodo1Mas.AdType.Native;
    }

    public boolean isNativeAdvertLoaded() {
        return nativeState == Yodo1MasAdapterBase.AdvertState.LOADED;
    }

    public void loadNativeAdvert(Activity activity) {
        // Repeated calls during a load are ignored.
        if (nativeState == Yodo1MasAdapterBase.AdvertState.LOADING) {
            return;
        }
        nativeActivity = activity;
        Yodo1MasAdapterBase.AdId adId = getNativeAdId();
        // Only an empty list yields null; the error goes through callbackError, where index 0
        // counts as the last placement, so the callback is told once.
        if (adId == null) {
            callbackError(new Yodo1MasError(-600202, TAG + ":{no native ad id}"), 0, "no native ad id", null);
            return;
        }
        Yodo1MasLog.d(TAG, "native ad id: " + adId.adId + ", network: " + adId.networkName);
        nativeState = Yodo1MasAdapterBase.AdvertState.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        // The state is LOADING before the network call, so a synchronous answer from loadNativeAd
        // still moves it to LOADED or NONE.
        loadNativeAd(activity, adId);
    }

    /**
     * Loads one placement. A network adapter without native ads answers that it has none.
     */
    protected void loadNativeAd(Activity activity, Yodo1MasAdapterBase.AdId adId) {
        // Because the base answers with an error, an adapter without native support fails over
        // every placement and ends with one error to the callback.
        callbackError(new Yodo1MasError(-600202, TAG + ":{native ads not supported}"), 0, "native ads not supported", null);
    }

    public View getNativeView() {
        // There is no view in the base; a network adapter returns its own.
        return null;
    }

    public void dismissNativeAdvert(boolean destroy) {
        if (destroy) {
            // Only a destroying dismiss resets the state; a plain dismiss leaves LOADED in place.
            nativeState = Yodo1MasAdapterBase.AdvertState.NONE;
        }
    }

    public Yodo1MasAdapterBase.AdId getNativeAdId() {
        if (nativeAdIds.isEmpty()) {
            return null;
        }
        // The index is clamped to the last placement: with three ids and index 5, id 2 is used.
        // unitId is updated as a side effect.
        unitId = nativeAdIds.get(Math.min(nativeAdIdIndex, nativeAdIds.size() - 1));
        return unitId;
    }

    public boolean isLastPlacement() {
        // With one id, index 0 is already last; with an empty list, 0 >= -1 also counts as last.
        return nativeAdIdIndex >= nativeAdIds.size() - 1;
    }

    @Override
    public void callbackLoad(Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        super.callbackLoad(masAdRequestResultInfo);
        nativeState = Yodo1MasAdapterBase.AdvertState.LOADED;
        // The next load starts again from the first placement.
        nativeAdIdIndex = 0;
        Yodo1MasDataAnalytics.trackAdRequestSuccessful(advertCode, sdkVersion, Yodo1Mas.AdType.Native, adSource);
        if (callback != null) {
            callback.onNativeAdvertLoad(this);
        }
    }

    /**
     * A failed placement hands on to the next one; the error reaches the callback only after the
     * last placement failed, and the next load starts again from the first.
     */
    @Override
    public void callbackError(Yodo1MasError yodo1MasError, int code, String message, Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        super.callbackError(yodo1MasError, code, message, masAdRequestResultInfo);
        // The state has to leave LOADING before the retry below, or the guard in loadNativeAdvert
        // would drop it.
        nativeState = Yodo1MasAdapterBase.AdvertState.NONE;
        // A code of 0 is tracked as an empty string, not "0".
        Yodo1MasDataAnalytics.trackAdRequestFail(advertCode, sdkVersion, Yodo1Mas.AdType.Native, code != 0 ? String.valueOf(code) : "", message);
        // Example with three ids: a failure at 0 moves to 1, and a failure at 1 moves to 2. A
        // failure at 2 is last, so the index returns to 0 and the callback gets this error.
        if (!isLastPlacement()) {
            nativeAdIdIndex++;
            // Retries recurse through loadNativeAdvert; a network that fails synchronously adds
            // one stack level per placement.
            loadNativeAdvert(nativeActivity);
            return;
        }
        // Reset before notifying, so a load started from inside the callback begins at the first
        // placement.
        nativeAdIdIndex = 0;
        if (callback != null) {
            callback.onNativeAdvertError(this, yodo1MasError);
        }
    }

    @Override
    public void callbackOpen() {
        super.callbackOpen();
        if (callback != null) {
            callback.onNativeAdvertOpened(this);
        }
    }

    @Override
    public void callbackClick() {
        super.callbackClick();
        if (callback != null) {
            callback.onNativeAdvertClicked(this);
        }
    }

    @Override
    public void callbackPayRevenue() {
        super.callbackPayRevenue();
        if (callback != null) {
            callback.onNativeAdPayRevenue(this);
        }
    }

    /** The plain native ad view the adapters show: the ad's title, its text and its call-to-action button. */
    protected static LinearLayout buildTextAdView(Activity activity, String title, String body, String callToAction) {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        TextView bodyView = new TextView(activity);
        bodyView.setText(body);
        Button button = new Button(activity);
        button.setText(callToAction);
        view.addView(titleView);
        view.addView(bodyView);
        view.addView(button);
        return view;
    }
}
