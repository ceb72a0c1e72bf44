/*
 * Turns AppLovin MAX load results into this SDK's analytics records and network names.
 * getAdRequestResult copies request metadata, then walks the MAX waterfall, skips networks that
 * were never tried, and records one entry per attempted network with its formatted name,
 * placement, latency, result and error. Network names come from the mediated network info, with a
 * fallback to the credentials bundle, and are normalised through Yodo1MasNetworkNameUtils.
 * getLoadedNetworkName uses the same lookup to pick the source of a loaded ad. All methods are
 * static and the class keeps no state.
 */
package com.drateno.mas.mediation.applovin;

import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.drateno.mas.helper.model.Yodo1MasNetworkMediationAdapter;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.utils.Yodo1MasNetworkNameUtils;

import java.util.ArrayList;
import java.util.List;

public class Yodo1MasAppLovinMaxUtil {

    /**
     * Maps a MAX network name to this SDK's network code; every network name written into records
     * goes through here.
     */
    private static String formatMaxNetworkName(String name){
        return  Yodo1MasNetworkNameUtils.getNetworkCode(name);
    }

    /**
     * mediationName fills both mediationName and adCurrentMediation and is copied into every
     * waterfall entry; the shown callers pass null errorCode and errorMessage on success.
     */
    public static Yodo1MasAdRequestResultInfo getAdRequestResult(Yodo1Mas.AdType adType, String mediationName, String mediationUnitId,
                                                                 boolean isLoadSuccess, long duration,
                                                                 MaxAdWaterfallInfo maxAdWaterfallInfo,
                                                                 String errorCode, String errorMessage){
        Yodo1MasAdRequestResultInfo resultInfo = new Yodo1MasAdRequestResultInfo();
        resultInfo.isMaxMediation = true;
        resultInfo.mediationName = mediationName;
        resultInfo.adType = adType;
        resultInfo.adResult = (isLoadSuccess ? Yodo1MasDataAnalytics.AdResult.SUCCESS : Yodo1MasDataAnalytics.AdResult.FAIL).name;
        resultInfo.adDuration = duration;
        resultInfo.adCurrentMediation = mediationName;
        resultInfo.mediationUnitId = mediationUnitId;
        resultInfo.adErrorCode = errorCode;
        resultInfo.adErrorMessage = errorMessage;

        // With no waterfall or an empty response list, waterfallInfoList and adCurrentSource stay
        // as the new record has them.
        List<MaxNetworkResponseInfo> maxNetworkResponseInfoList = null;
        if(maxAdWaterfallInfo != null){
            maxNetworkResponseInfoList = maxAdWaterfallInfo.getNetworkResponses();
        }
        if(maxNetworkResponseInfoList != null && maxNetworkResponseInfoList.size() > 0){
            ArrayList<Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo> waterfallInfoList = new ArrayList<>();
            // Example: responses A not attempted, B failed with an error, and C loaded give two
            // entries. B is recorded as FAIL with its error code and message, C as SUCCESS, and
            // adCurrentSource becomes C's code.
            for (MaxNetworkResponseInfo info: maxNetworkResponseInfoList){
                MaxNetworkResponseInfo.AdLoadState adLoadState = info.getAdLoadState();
                if(adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOAD_NOT_ATTEMPTED){
                    continue;
                }
                if(adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED){
                    // If more than one response is loaded, the last one in list order sets the
                    // source.
                    resultInfo.adCurrentSource = formatMaxNetworkName(getMAXNetworkAdapterName(info));
                }

                Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo waterfallInfo = new Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo();
                waterfallInfo.adNetwork = formatMaxNetworkName(getMAXNetworkAdapterName(info));
                waterfallInfo.placement_id = getMAXNetworkAdapterPlacementId(info);
                waterfallInfo.duration = info.getLatencyMillis();
                // Any attempted state other than loaded counts as a failure.
                waterfallInfo.result = (adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED ? Yodo1MasDataAnalytics.AdResult.SUCCESS : Yodo1MasDataAnalytics.AdResult.FAIL).name;
                MaxError maxError = info.getError();
                // Responses without an error keep the entry's error fields at their defaults.
                if(maxError != null){
                    waterfallInfo.errorCode = maxError.getCode() + "";
                    waterfallInfo.errorMessage = maxError.getMessage();
                }
                waterfallInfo.mediation = mediationName;

                waterfallInfoList.add(waterfallInfo);
            }

            resultInfo.waterfallInfoList = waterfallInfoList;
        }

        return resultInfo;
    }

    /**
     * Returns the unit_id of the network adapter stored in adId.object, or null when adId is null
     * or holds another kind of object.
     */
    public static String getAmazonUnitId(Yodo1MasAdapterBase.AdId adId){
        if(adId != null && adId.object instanceof Yodo1MasNetworkMediationAdapter){
            Yodo1MasNetworkMediationAdapter networkMediation = (Yodo1MasNetworkMediationAdapter)adId.object;
            return networkMediation.unit_id;
        }
        return null;
    }

    /**
     * Prefers the mediated network's name. If that is null or empty, it falls back to the
     * "network_name" entry of the credentials bundle, and it returns null when neither is present.
     */
    private static String getMAXNetworkAdapterName(MaxNetworkResponseInfo maxMediatedNetworkInfo){
        if(maxMediatedNetworkInfo == null){
            return null;
        }
        String name = null;
        MaxMediatedNetworkInfo mediatedNetworkInfo = maxMediatedNetworkInfo.getMediatedNetwork();
        if(mediatedNetworkInfo != null){
            name = mediatedNetworkInfo.getName();
        }
        if(TextUtils.isEmpty(name)){
            Bundle bundle = maxMediatedNetworkInfo.getCredentials();
            if(bundle != null){
                String network_name = "network_name";
                if (bundle.containsKey(network_name)) {
                    name = bundle.getString(network_name);
                }
            }
        }
        return name;
    }

    /**
     * Reads the "placement_id" credential, returning null when the response, the bundle or the key
     * is absent.
     */
    private static String getMAXNetworkAdapterPlacementId(MaxNetworkResponseInfo maxMediatedNetworkInfo){
        if(maxMediatedNetworkInfo == null){
            return null;
        }
        String adapterPlacementId = null;
        Bundle bundle = maxMediatedNetworkInfo.getCredentials();
        if(bundle != null){
            String network_name = "placement_id";
            if (bundle.containsKey(network_name)) {
                adapterPlacementId = bundle.getString(network_name);
            }
        }

        return adapterPlacementId;
    }

    /**
     * Logs one response's mediated network name and adapter class name at debug level; a null
     * response logs nothing.
     */
    private static void printMAXAdLoadResultInfo(MaxNetworkResponseInfo maxNetworkResponseInfo){
        if(maxNetworkResponseInfo == null){
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Network name -> ").append(maxNetworkResponseInfo.getMediatedNetwork().getName()).append("  ").append(maxNetworkResponseInfo.getMediatedNetwork().getAdapterClassName());

        String logString = "printMAXAdLoadResultInfo: " + builder;
        Yodo1MasLog.d("Yodo1MasAppLovinMaxUtil",logString);
    }

    /**
     * Never returns null: a null ad, or one with no loaded waterfall entry, yields an empty
     * string.
     */
    public static String getLoadedNetworkName(MaxAd loadAd){
        if(loadAd == null){
            return "";
        }
        // The ad's own network name is returned as is, without the code formatting applied to the
        // waterfall fallback.
        String adSource = loadAd.getNetworkName();
        if(!TextUtils.isEmpty(adSource)){
            return adSource;
        }
        MaxAdWaterfallInfo maxAdWaterfallInfo = loadAd.getWaterfall();
        List<MaxNetworkResponseInfo> maxNetworkResponseInfoList = null;
        if(maxAdWaterfallInfo != null){
            maxNetworkResponseInfoList = maxAdWaterfallInfo.getNetworkResponses();
        }
        if(maxNetworkResponseInfoList != null && maxNetworkResponseInfoList.size() > 0){
            ArrayList<Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo> waterfallInfoList = new ArrayList<>();
            // Unlike getAdRequestResult, the first loaded response wins here because the method
            // returns on it.
            for (MaxNetworkResponseInfo info: maxNetworkResponseInfoList){
                MaxNetworkResponseInfo.AdLoadState adLoadState = info.getAdLoadState();
                if(adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOAD_NOT_ATTEMPTED){
                    continue;
                }
                if(adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED){
                    return formatMaxNetworkName(getMAXNetworkAdapterName(info));
                }
            }
        }

        return "";
    }


}
