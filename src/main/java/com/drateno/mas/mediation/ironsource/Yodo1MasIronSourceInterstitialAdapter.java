/*
 * Loads and shows interstitials through IronSource's demand-only API, where one listener receives
 * events that name only a placement id. Each instance registers its listener with IronSource when
 * it is constructed. A load records the instance in a static map under its placement id, and the
 * listener looks the adapter up there to deliver the callbacks for load, open, close, show failure
 * and click. Readiness and showing are also asked of IronSource by placement id. destroy removes
 * this instance's entries from the map.
 */
package com.drateno.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Yodo1MasIronSourceInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    public Yodo1MasIronSourceInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
        // Registered at construction, so the most recent instance's listener receives the events;
        // they are routed through the static map, not to the instance that owns the listener.
        IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        String placementId = getAdUnitId();
        // No local ad object is kept, so readiness comes from IronSource by placement id.
        return !TextUtils.isEmpty(placementId) && IronSource.isISDemandOnlyInterstitialReady(placementId);
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);
        String placementId = getAdUnitId();

        if (TextUtils.isEmpty(placementId)) {
            return;
        }

        // A second load while one is in flight is ignored.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        String infoMsg = "method: loadInterstitialAdvert, load interstitial ad...";
        Yodo1MasLog.d(TAG, infoMsg);
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        // Put before the load call so the ready or failed event can find this adapter; a later
        // load with the same placement id from another instance replaces the entry.
        map.put(placementId, this);
        IronSource.loadISDemandOnlyInterstitial(activity, placementId);
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        if (isInterstitialAdLoaded()) {
            String infoMsg = "method: showInterstitialAdvert, show interstitial ad...";
            Yodo1MasLog.d(TAG, infoMsg);
            IronSource.showISDemandOnlyInterstitial(getAdUnitId());
        }
    }

    /**
     * Static, so it is shared by every instance of this class; load adds entries and destroy
     * removes them.
     */
    private final static Map<String, Yodo1MasIronSourceInterstitialAdapter> map = new HashMap<>();

    private final ISDemandOnlyInterstitialListener interstitialListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String placementId) {
            String infoMsg = "method: onInterstitialAdReady, placementId: " + placementId;
            Yodo1MasLog.d(TAG, infoMsg);
            Yodo1MasIronSourceInterstitialAdapter interstitialAdapter = getInstanceByPlacementId(placementId);
            if (interstitialAdapter != null) {
                // The tracking result is stored in the listener owner's adRequestResult, using the
                // looked-up adapter's load duration, and is then passed to that adapter's
                // callbackLoad.
                adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, placementId, true, interstitialAdapter.getAdLoadDuration(), null, null);
                interstitialAdapter.callbackLoad(adRequestResult);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String placementId, IronSourceError error) {
            String infoMsg = "method: onInterstitialAdLoadFailed, placementId: " + placementId + ", error: " + error.toString();
            Yodo1MasLog.d(TAG, infoMsg);
            Yodo1MasError failedError = new Yodo1MasError(-600202, TAG + ":{" + infoMsg + "}");
            Yodo1MasIronSourceInterstitialAdapter interstitialAdapter = getInstanceByPlacementId(placementId);
            // Events for placement ids that were never loaded, or were removed by destroy, are
            // logged and then dropped.
            if (interstitialAdapter != null) {
                adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, placementId, false, interstitialAdapter.getAdLoadDuration(), error.getErrorCode() + "", error.getErrorMessage());
                interstitialAdapter.callbackError(failedError, error.getErrorCode(), error.getErrorMessage(), adRequestResult);
            }
        }

        @Override
        public void onInterstitialAdOpened(String placementId) {
            String infoMsg = "method: onInterstitialAdOpened, placementId: " + placementId;
            Yodo1MasLog.d(TAG, infoMsg);
            // Open, close, show-failure and click go to the adapter found by placement id.
            Yodo1MasIronSourceInterstitialAdapter interstitialAdapter = getInstanceByPlacementId(placementId);
            if (interstitialAdapter != null) {
                interstitialAdapter.callbackOpen();
            }
        }

        @Override
        public void onInterstitialAdClosed(String placementId) {
            String infoMsg = "method: onInterstitialAdClosed, placementId: " + placementId;
            Yodo1MasLog.d(TAG, infoMsg);
            Yodo1MasIronSourceInterstitialAdapter interstitialAdapter = getInstanceByPlacementId(placementId);
            if (interstitialAdapter != null) {
                interstitialAdapter.callbackClose();
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String placementId, IronSourceError error) {
            String infoMsg = "method: onInterstitialAdShowFailed, placementId: " + placementId + ", error: " + error.toString();
            Yodo1MasLog.d(TAG, infoMsg);
            // Show failures use -600201, unlike the -600202 load failures, and pass no tracking
            // result.
            Yodo1MasError showFailedError = new Yodo1MasError(-600201, TAG + ":{" + infoMsg + "}");
            Yodo1MasIronSourceInterstitialAdapter interstitialAdapter = getInstanceByPlacementId(placementId);
            if (interstitialAdapter != null) {
                interstitialAdapter.callbackError(showFailedError, error.getErrorCode(), error.getErrorMessage(), null);
            }
        }

        @Override
        public void onInterstitialAdClicked(String placementId) {
            String infoMsg = "method: onInterstitialAdClicked, placementId: " + placementId;
            Yodo1MasLog.d(TAG, infoMsg);
            Yodo1MasIronSourceInterstitialAdapter interstitialAdapter = getInstanceByPlacementId(placementId);
            if (interstitialAdapter != null) {
                interstitialAdapter.callbackClick();
            }
        }
    };

    /**
     * Returns null for ids that have no entry in the map.
     */
    private Yodo1MasIronSourceInterstitialAdapter getInstanceByPlacementId(String placementId) {
        if (map != null && map.containsKey(placementId)) {
            return map.get(placementId);
        }
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Walks the entries and removes every one that maps to this instance through the iterator,
        // which avoids a ConcurrentModificationException during the walk.
        Iterator<Map.Entry<String, Yodo1MasIronSourceInterstitialAdapter>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Yodo1MasIronSourceInterstitialAdapter adInterstitialAdapter = iterator.next().getValue();
            if (this.equals(adInterstitialAdapter)) {
                iterator.remove();
            }
        }
    }
}
