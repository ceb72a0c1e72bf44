/*
 * Holds the state shared by every format adapter: the ad id, network codes and versions, placement
 * and revenue figures, and the last request result. Subclasses report events through the callback
 * methods, which here only log and store the result; the format bases override them to update
 * status and notify their own callback, calling super first. Price and bidder answers come from
 * the network placement carried in the ad id. Network init questions go to the network adapter the
 * core helper holds under the id's network name.
 */
package com.drateno.mas.ad;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasNetworkPlacement;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reportad.Yodo1MasAdReportHelper;
import com.drateno.mas.revenue.Yodo1MasAdValue;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;
import com.drateno.mas.utils.Yodo1MasAdRequestTrackUtil;

/**
 * Base of every ad-format adapter. It extends the network adapter base so that the format
 * adapters see AdId, AdvertStatus and AdvertState as inherited member types; the network-adapter
 * parts it inherits are answered from the fields that setCommonAdapterFields fills.
 */
public class Yodo1MasAdAdapterBase extends Yodo1MasAdapterBase {

    /**
     * The ad id's adId string, networkName and object (expected to be a network placement) feed
     * most lookups below. A null unitId makes those lookups answer null, false or 0.
     */
    public Yodo1MasAdapterBase.AdId unitId;
    public Yodo1Mas.AdType adType;
    public String advertCode;
    public String sdkVersion;
    public String networkName;
    public String mediationVersion;
    public boolean isMax;
    public String adSource;
    public String adSessionId;
    public String placement;
    public String customData;
    public Yodo1MasAdRequestResultInfo adRequestResult;
    /**
     * The network-reported price; 0 or less means none was reported, so getPrice falls back to the
     * placement's price.
     */
    public double price;
    public double revenue;
    public String revenuePrecision;
    public String adNetworkUnitId;
    public String adSourceUnitId;
    /**
     * Set when a load starts, and getAdLoadDuration measures from it. If it was never set, the
     * result is the full epoch time in milliseconds.
     */
    protected long adLoadStartTimeStamp;

    @Override
    public String getAdvertCode() {
        return advertCode;
    }

    @Override
    public String getSDKVersion() {
        return sdkVersion;
    }

    @Override
    public String getMediationVersion() {
        return mediationVersion;
    }

    @Override
    public String networkName() {
        return networkName;
    }

    @Override
    public boolean isMax() {
        return isMax;
    }

    public void setMax(boolean max) {
        isMax = max;
    }

    /**
     * A format adapter has no further format adapters, so every class getter here answers null.
     */
    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return null;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return null;
    }

    public Yodo1MasAdapterBase.AdId getAdId() {
        return unitId;
    }

    public String getAdUnitId() {
        return unitId != null ? unitId.adId : null;
    }

    public String getAdUnitId(boolean next) {
        return getAdUnitId();
    }

    public long getAdLoadDuration() {
        return System.currentTimeMillis() - adLoadStartTimeStamp;
    }

    private Yodo1MasNetworkPlacement networkPlacement() {
        // Null when there is no unit id or its object is not a network placement.
        return unitId != null && unitId.object instanceof Yodo1MasNetworkPlacement ? (Yodo1MasNetworkPlacement) unitId.object : null;
    }

    /**
     * A placement whose price type is "bidding" takes part in the bidding side of a request.
     */
    public boolean isBidder() {
        Yodo1MasNetworkPlacement networkPlacement = networkPlacement();
        // The literal comparison means a null or differently cased price type does not count as
        // bidding.
        return networkPlacement != null && "bidding".equals(networkPlacement.price_type);
    }

    /**
     * The price the network reported for the loaded ad, else the placement's configured price.
     */
    public double getPrice() {
        // For example, price 2.5 gives 2.5; price 0 with a placement price of 1.2 gives 1.2; price
        // 0 with no placement gives 0.
        if (price > 0) {
            return price;
        }
        Yodo1MasNetworkPlacement networkPlacement = networkPlacement();
        return networkPlacement != null ? networkPlacement.price : 0;
    }

    public void notifyWin(Double secondPrice, String secondAdapterKey) {
        Yodo1MasLog.d(TAG, "notifyWin, second price: " + secondPrice + ", second: " + secondAdapterKey);
    }

    public void notifyLoss(Double winPrice, String winAdapterKey, int lossReason) {
        Yodo1MasLog.d(TAG, "notifyLoss, win price: " + winPrice + ", winner: " + winAdapterKey + ", reason: " + lossReason);
    }

    /**
     * The source falls back to the network name, and the source unit id to the ad unit id, when
     * they are unset.
     */
    public Yodo1MasAdValue adValue() {
        return new Yodo1MasAdValue(revenue, revenuePrecision, adSource != null ? adSource : networkName,
                adSourceUnitId != null ? adSourceUnitId : getAdUnitId(), placement);
    }

    private Yodo1MasAdapterBase networkAdapter() {
        // Looked up by the id's network name on every call, so nothing is cached here.
        return unitId != null ? Yodo1MasHelper.getInstance().getAdapter(unitId.networkName) : null;
    }

    public boolean isNetworkInited() {
        Yodo1MasAdapterBase adapter = networkAdapter();
        return adapter != null && adapter.isInitSDK();
    }

    public boolean isNetworkInitCompleted() {
        Yodo1MasAdapterBase adapter = networkAdapter();
        return adapter != null && adapter.isSdkInitCompleted();
    }

    public void waitForNetworkInit(Yodo1MasAdapterBase.InitCompletionListener listener) {
        Yodo1MasAdapterBase adapter = networkAdapter();
        // With no network adapter, the listener is answered false at once on this thread instead
        // of waiting.
        if (adapter == null) {
            listener.onInitCompleted(false);
            return;
        }
        adapter.registerInitCompletionListener(listener);
    }

    public void callbackLoad(Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        this.adRequestResult = masAdRequestResultInfo;
        Yodo1MasLog.d(TAG, "callbackLoad");
    }

    public void callbackLoad() {
        callbackLoad((Yodo1MasAdRequestResultInfo) null);
    }

    /**
     * A load refused because the network's SDK has not started yet: logged, tracked and reported as a load error.
     */
    protected void callbackLoadBeforeInit(Yodo1Mas.AdType adType, String message, String adErrorMsg) {
        Yodo1MasLog.d(TAG, message);
        Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{" + message + "}");
        // The result is set here and also passed on, so callbackError, including any subclass
        // override, stores the same record.
        adRequestResult = Yodo1MasAdRequestTrackUtil.getYodo1MediationAdRequestResult(adType, advertCode, getAdUnitId(), false, 0L, null, adErrorMsg);
        // Code 0 is passed with the error, and the app-open override turns that into an empty
        // error code when tracking.
        callbackError(error, 0, adErrorMsg, adRequestResult);
    }

    public void callbackError(Yodo1MasError yodo1MasError, int code, String message, Yodo1MasAdRequestResultInfo masAdRequestResultInfo) {
        // Stores the request result, even when it is null, replacing any earlier one; the error
        // itself is only used by overrides.
        this.adRequestResult = masAdRequestResultInfo;
        Yodo1MasLog.d(TAG, "callbackError, code: " + code + ", message: " + message);
    }

    public void callbackError(Yodo1MasError yodo1MasError, int code, String message) {
        callbackError(yodo1MasError, code, message, null);
    }

    /**
     * An ad is on screen; a full-screen one goes into the records a user can report an ad from.
     */
    public void callbackOpen() {
        Yodo1MasLog.d(TAG, "callbackOpen");
        // Banner and native are excluded; for example, an interstitial adds a record while a
        // banner never does.
        if (adType != Yodo1Mas.AdType.Banner && adType != Yodo1Mas.AdType.Native) {
            Yodo1MasAdReportHelper.getInstance().addRecord(adType);
        }
    }

    public void callbackClick() {
        Yodo1MasLog.d(TAG, "callbackClick");
    }

    public void callbackClose() {
        Yodo1MasLog.d(TAG, "callbackClose");
    }

    public void callbackPayRevenue() {
        Yodo1MasLog.d(TAG, "callbackPayRevenue");
    }

    public void callbackEarned() {
        Yodo1MasLog.d(TAG, "callbackEarned");
    }
}
