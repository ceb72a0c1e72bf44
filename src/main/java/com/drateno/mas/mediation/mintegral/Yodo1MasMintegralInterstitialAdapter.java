/*
 * Loads and shows Mintegral interstitials for one MAS ad id. loadInterstitialAdvert checks the ad
 * unit id, the network's init state and any load already in flight. It then marks the status
 * LOADING, records the start time and builds a new handler wired to interstitialListener. The
 * listener turns SDK events into the base's callbacks: load success or failure with a tracked
 * request result, then open, click, close or show failure. isInterstitialAdLoaded asks the current
 * handler, so a show needs a finished load, and destroy drops the handler.
 */
package com.drateno.mas.mediation.mintegral;

import android.app.Activity;
import android.text.TextUtils;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * Interstitial adapter for Mintegral. Each load builds a new handler for the ad unit; the
 * placement id comes from the ad id's business id.
 */
public class Yodo1MasMintegralInterstitialAdapter extends Yodo1MasInterstitialAdapterBase {

    /**
     * This handler is replaced on every load. It is null before the first load and after destroy,
     * and both cases count as not loaded.
     */
    private MBNewInterstitialHandler interstitialHandler;

    public Yodo1MasMintegralInterstitialAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the handler makes isInterstitialAdLoaded false, so a later show does nothing
        // until a new load.
        interstitialHandler = null;
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        return interstitialHandler != null && interstitialHandler.isReady();
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        // The base call comes first, so its part of the load runs even when this method returns
        // early below.
        super.loadInterstitialAdvert(activity);

        String adUnitId = getAdUnitId();
        // An empty unit id returns without any callback from this method.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // The network has not started, so the failure goes through callbackLoadBeforeInit and no
        // handler is created.
        if (!isNetworkInited()) {
            callbackLoadBeforeInit(Yodo1Mas.AdType.Interstitial, "method: loadInterstitialAdvert, the mintegral sdk has not been initialized yet ",
                    "Yodo1Mas Mintegral network error: the mintegral sdk has not been initialized yet");
            return;
        }
        // A second load while one is in flight is dropped without a callback.
        if (interstitialStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadInterstitialAdvert, loading interstitial ad...");
        // The status and start time are set just before the SDK call, so the load duration
        // reported by the listener covers only this request.
        interstitialStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();

        // The business id is passed as the placement id and adUnitId as the unit. The listener is
        // attached before load, so early events reach it.
        interstitialHandler = new MBNewInterstitialHandler(activity, getAdId().businessId, adUnitId);
        interstitialHandler.setInterstitialVideoListener(interstitialListener);
        interstitialHandler.load();
    }

    @Override
    public void showInterstitialAdvertFromActivity(Activity activity) {
        super.showInterstitialAdvertFromActivity(activity);
        // When no ready ad exists, show does nothing and sends no error callback.
        if (isInterstitialAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showInterstitialAdvert, show interstitial ad...");
            interstitialHandler.show();
        }
    }

    /**
     * This listener is final and created with the adapter, so every handler built by
     * loadInterstitialAdvert reports to this instance.
     */
    private final NewInterstitialListener interstitialListener = new NewInterstitialListener() {
        @Override
        public void onResourceLoadSuccess(MBridgeIds ids) {
            Yodo1MasLog.d(TAG, "method: onResourceLoadSuccess, interstitial: " + ids);
            // On success the request is tracked as good, with the measured duration and no error
            // fields.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onResourceLoadFail(MBridgeIds ids, String errorMsg) {
            String message = "method: onResourceLoadFail, interstitial: " + ids + ", errorMessage: " + errorMsg;
            Yodo1MasLog.d(TAG, message);
            // Load failures use -600202 and show failures use -600201, and the SDK's message is
            // kept inside the error text.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Interstitial, advertCode, getAdUnitId(), false, getAdLoadDuration(), null, errorMsg);
            // The tracked result goes with the error, so the failure is counted as a failed
            // request.
            callbackError(error, 0, errorMsg, adRequestResult);
        }

        @Override
        public void onAdShow(MBridgeIds ids) {
            Yodo1MasLog.d(TAG, "method: onAdShow, interstitial: " + ids);
            callbackOpen();
        }

        @Override
        public void onAdClicked(MBridgeIds ids) {
            Yodo1MasLog.d(TAG, "method: onAdClicked, interstitial: " + ids);
            callbackClick();
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
            Yodo1MasLog.d(TAG, "method: onAdClose, interstitial: " + ids);
            // The close event also carries rewardInfo, but an interstitial ignores it.
            callbackClose();
        }

        @Override
        public void onShowFail(MBridgeIds ids, String errorMsg) {
            String message = "method: onShowFail, interstitial: " + ids + ", errorMessage: " + errorMsg;
            Yodo1MasLog.d(TAG, message);
            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            // A show failure passes null as the request result; only load events build a tracked
            // result.
            callbackError(error, 0, errorMsg, null);
        }
    };
}
