/*
 * Adapts the IronSource demand-only rewarded video API to the rewarded-ad base class, keyed by ad
 * unit id. Loading stores the adapter in a static map under its ad unit id. The SDK listener
 * registered in the constructor looks each event's id up in that map and forwards load, open,
 * click, reward, close and failure events to the stored adapter's callbacks. Events whose id has
 * no entry are logged and then dropped. destroy removes every entry pointing at the instance, so
 * later events for its ids are ignored.
 */
package com.drateno.mas.mediation.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Yodo1MasIronSourceRewardAdapter extends Yodo1MasRewardAdapterBase {
    /**
     * Shared by all instances and holds one adapter per ad unit id; a later load for the same id
     * replaces the earlier adapter.
     */
    private static final Map<String, Yodo1MasIronSourceRewardAdapter> map = new HashMap<>();

    public Yodo1MasIronSourceRewardAdapter(Yodo1MasAdapterBase.AdId adId) {
        super(adId);

        // The listener field is initialized before this constructor body runs, so it is non-null
        // here. Events still go through the shared map, so they reach the adapter stored for the
        // id, not necessarily this instance.
        IronSource.setISDemandOnlyRewardedVideoListener(rewardListener);
    }


    @Override
    public boolean isRewardAdLoaded() {
        String adUnitId = getAdUnitId();
        // An empty ad unit id short-circuits to false without asking the SDK.
        return !TextUtils.isEmpty(adUnitId) && IronSource.isISDemandOnlyRewardedVideoAvailable(adUnitId);
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);

        String adUnitId = getAdUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // A call made while a load is in progress returns without sending a second SDK request.
        if (rewardStatus == Yodo1MasAdapterBase.AdvertStatus.LOADING) {
            return;
        }
        Yodo1MasLog.d(TAG, "method: loadRewardAdvert, loading reward ad...");
        rewardStatus = Yodo1MasAdapterBase.AdvertStatus.LOADING;
        // This is the start time for the load; both load callbacks report self.getAdLoadDuration()
        // with the tracking result.
        adLoadStartTimeStamp = System.currentTimeMillis();
        // The adapter must be in the map before the request, so that the load callbacks can find
        // it by id.
        map.put(adUnitId, this);
        IronSource.loadISDemandOnlyRewardedVideo(activity, adUnitId);
    }

    @Override
    public void showRewardAdvertFromActivity(Activity activity) {
        super.showRewardAdvertFromActivity(activity);

        // If no video is available, nothing is shown and this method fires no callback.
        if (isRewardAdLoaded()) {
            Yodo1MasLog.d(TAG, "method: showRewardAdvert, show reward ad...");
            IronSource.showISDemandOnlyRewardedVideo(getAdUnitId());
        }
    }


    private final ISDemandOnlyRewardedVideoListener rewardListener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String s) {
            String message = "method: onRewardedVideoAdLoadSuccess, placementId: " + s;
            Yodo1MasLog.d(TAG, message);

            Yodo1MasIronSourceRewardAdapter self = getInstanceByPlacementId(s);
            if (self != null) {
                // adRequestResult and advertCode here are fields of the adapter that owns this
                // listener, while the duration comes from the adapter found in the map.
                adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, s, true, self.getAdLoadDuration(), null, null);
                self.callbackLoad(adRequestResult);
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String adUnitId, IronSourceError ironSourceError) {
            String message = "method: onRewardedVideoAdLoadFailed, placementId: " + adUnitId + ", error: " + ironSourceError.toString();
            Yodo1MasLog.d(TAG, message);

            // Load failures use code -600202, and show failures below use -600201, so the two
            // cases can be told apart.
            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
            Yodo1MasIronSourceRewardAdapter self = getInstanceByPlacementId(adUnitId);
            if (self != null) {
                // The SDK error code goes to the tracking result as a string, and callbackError
                // receives it as an int.
                adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(Yodo1Mas.AdType.Reward, advertCode, adUnitId, false, self.getAdLoadDuration(), ironSourceError.getErrorCode() + "", ironSourceError.getErrorMessage());
                self.callbackError(error, ironSourceError.getErrorCode(), ironSourceError.getErrorMessage(), adRequestResult);
            }
        }

        @Override
        public void onRewardedVideoAdOpened(String s) {
            String message = "method: onRewardedVideoAdOpened, placementId: " + s;
            Yodo1MasLog.d(TAG, message);

            // Show-time callbacks are routed through the map by id as well; an id with no entry
            // is ignored.
            Yodo1MasIronSourceRewardAdapter self = getInstanceByPlacementId(s);
            if (self != null) {
                self.callbackOpen();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String s) {
            String message = "method: onRewardedVideoAdClosed, placementId: " + s;
            Yodo1MasLog.d(TAG, message);

            Yodo1MasIronSourceRewardAdapter self = getInstanceByPlacementId(s);
            if (self != null) {
                self.callbackClose();
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
            String message = "method: onRewardedVideoAdShowFailed, placementId: " + s + ", error: " + ironSourceError.toString();
            Yodo1MasLog.d(TAG, message);

            Yodo1MasError error = new Yodo1MasError(-600201, TAG + ":{" + message + "}");
            Yodo1MasIronSourceRewardAdapter self = getInstanceByPlacementId(s);
            if (self != null) {
                // Show failures pass no tracking result, because a request result is only built
                // for load outcomes.
                self.callbackError(error, ironSourceError.getErrorCode(), ironSourceError.getErrorMessage(), null);
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String s) {
            String message = "method: onRewardedVideoAdClicked, placementId: " + s;
            Yodo1MasLog.d(TAG, message);

            Yodo1MasIronSourceRewardAdapter self = getInstanceByPlacementId(s);
            if (self != null) {
                self.callbackClick();
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String s) {
            String message = "method: onRewardedVideoAdRewarded, placementId: " + s;
            Yodo1MasLog.d(TAG, message);

            Yodo1MasIronSourceRewardAdapter self = getInstanceByPlacementId(s);
            if (self != null) {
                self.callbackEarned();
            }
        }
    };


    /**
     * Returns null for any id that was never loaded or that was removed by destroy, and callers
     * skip such events.
     */
    private Yodo1MasIronSourceRewardAdapter getInstanceByPlacementId(String adUnitId) {
        if (map != null && map.containsKey(adUnitId)) {
            return map.get(adUnitId);
        }
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();

        // The iterator's own remove is used so that entries can be deleted during the loop. Every
        // id mapped to this instance is removed, not just its current ad unit id.
        for (Iterator<Map.Entry<String, Yodo1MasIronSourceRewardAdapter>> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Yodo1MasIronSourceRewardAdapter> item = it.next();
            if (this.equals(item.getValue())) {
                it.remove();
            }
        }
    }
}
