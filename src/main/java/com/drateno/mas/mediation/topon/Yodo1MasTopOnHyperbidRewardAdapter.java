/*
 * Loads and shows rewarded videos through the MCRewardVideoAd mediation SDK for one MAS ad id,
 * using the same load checks and status flow as the interstitial adapter. Each load creates a new
 * ad object wired to adListener. On a fill, the listener stores the winning network, price,
 * revenue and unit ids on the base before callbackLoad. The earned callback follows the SDK's own
 * reward event. Price is cleared on load or play failure, and price and revenue are both cleared
 * on close. isRewardAdLoaded asks the current ad object, and destroy drops it.
 */
package com.drateno.mas.mediation.topon;

import android.app.Activity;
import android.text.TextUtils;

import com.velvatra.core.api.MCAdError;
import com.velvatra.core.api.MCAdInfo;
import com.velvatra.core.api.MCRewardVideoAd;
import com.velvatra.core.api.MCRewardVideoListener;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * Reward adapter for TopOn Hyperbid, a "max" mediation: one ad object per load, and the filled
 * ad's source, eCPM and precision are reported as for the other mediation adapters.
 */
public class Yodo1MasTopOnHyperbidRewardAdapter extends Yodo1MasRewardAdapterBase {

    /**
     * This ad object is replaced on every load, and it is null before the first load and after
     * destroy.
     */
    private MCRewardVideoAd rewardAd;

    public Yodo1MasTopOnHyperbidRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the ad makes isRewardAdLoaded false until the next load.
        rewardAd = null;
    }

    @Override
    public boolean isRewardAdLoaded() {
        return rewardAd != null && rewardAd.isAdReady();
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        // The base call comes first, so its part of the load runs even when this method returns
        // early below.
        super.loadRewardAdvert(activity);

        String adUnitId = getAdUnitId();
        // An empty unit id returns without any callback from this method.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // The network has not started, so the failure goes through callbackLoadBeforeInit, with
        // advertCode naming this mediation in the message.
        if (!isNetworkInited()) {
            callbackLoadBeforeInit(Yodo1Mas.AdType.Reward, "method: loadRewardAdvert, the mediation sdk has not been initialized yet",
                    "Yodo1Mas " + advertCode + " mediation error: the mediation sdk has not been initialized yet");
            return;
        }
        // A second load while one is in flight returns without a callback.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }

        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");
        // The status and start time are set just before the SDK call, so the tracked duration
        // covers only this request.
        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        adLoadStartTimeStamp = System.currentTimeMillis();
        // A new ad object is created per load, and the listener is attached before load so early
        // events reach this adapter.
        rewardAd = new MCRewardVideoAd(activity, adUnitId);
        rewardAd.setAdListener(adListener);
        rewardAd.load();
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);
        // Show is skipped without an error when the ad is missing or not ready.
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvertFromActivity, show reward ad...");
            // The ad is shown on the activity passed to this call, not necessarily the one used
            // for loading.
            rewardAd.show(activity);
        }
    }

    /**
     * This listener is created once per adapter and shared by every ad object that the adapter
     * builds.
     */
    private final MCRewardVideoListener adListener = new MCRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded(MCAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onRewardedVideoAdLoaded, reward, placementId: " + info.getPlacementId() + ", NetworkName: " + info.getNetworkName());
            // The fill data is stored before callbackLoad, so the load callback sees the winning
            // network, price and unit ids.
            adSource = info.getNetworkName();
            price = info.getEcpm();
            // eCPM is per thousand impressions, so this gives the value of one impression. For
            // example, an eCPM of 3000 gives 3.
            revenue = info.getEcpm() / 1000;
            revenuePrecision = info.getEcpmPrecision();
            adNetworkUnitId = info.getPlacementId();
            adSourceUnitId = info.getNetworkPlacementId();
            // A good load is tracked under the mediation's placement id, with adSource naming the
            // network that filled.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, adSource, adNetworkUnitId, true, getAdLoadDuration(), null, null);
            callbackLoad(adRequestResult);
        }

        @Override
        public void onRewardedVideoAdFailed(MCAdError error) {
            String message = "method: onRewardedVideoAdFailed, reward, errorCode: " + error.getCode() + ", errorMessage: " + error.getDesc();
            Yodo1MasLog.d(TAG, message);
            // Price is cleared so a failed load reports no bid, while revenue keeps its last
            // value.
            price = 0;
            Yodo1MasError masError = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            // The failure is tracked under getAdUnitId. adSource is not reset, so it still holds
            // the last fill's network or its initial value.
            adRequestResult = Yodo1MasAdRequestTrackUtil.getMediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, adSource, getAdUnitId(), false, getAdLoadDuration(), error.getCode(), error.getDesc());
            callbackError(masError, 0, error.getDesc(), adRequestResult);
        }

        @Override
        public void onRewardedVideoAdPlayStart(MCAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onRewardedVideoAdPlayStart, reward, placementId: " + info.getPlacementId());
            callbackOpen();
        }

        @Override
        public void onRewardedVideoAdPlayFailed(MCAdError error) {
            String message = "method: onRewardedVideoAdPlayFailed, reward, errorCode: " + error.getCode() + ", errorMessage: " + error.getDesc();
            Yodo1MasLog.d(TAG, message);
            // A play failure clears price only and passes null as the request result.
            price = 0;
            callbackError(new Yodo1MasError(-600201, TAG + ":{" + message + "}"), 0, error.getDesc(), null);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(MCAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onRewardedVideoAdPlayClicked, reward, placementId: " + info.getPlacementId());
            callbackClick();
        }

        @Override
        public void onReward(MCAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onReward, reward, placementId: " + info.getPlacementId());
            // The earned callback comes from the SDK's reward event, not from a completion flag at
            // close.
            callbackEarned();
        }

        @Override
        public void onRewardedVideoAdClosed(MCAdInfo info) {
            Yodo1MasLog.d(TAG, "method: onRewardedVideoAdClosed, reward, placementId: " + info.getPlacementId());
            // Price and revenue are both cleared at close, so the next load starts with no value
            // from this impression.
            price = 0;
            revenue = 0;
            callbackClose();
        }
    };
}
