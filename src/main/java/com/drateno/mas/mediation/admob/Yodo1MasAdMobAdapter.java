/*
 * Connects the Google Mobile Ads SDK to the mediation base. initSDK sets child-directed and
 * privacy settings, then starts MobileAds initialization on a new thread, and reports success to
 * the init callback once the SDK's completion listener fires. isInitSDK additionally needs the SDK
 * to report itself READY. The class methods give the AdMob ad adapters that the base builds by
 * reflection. buildRequest gives ad loads the same consent flags as extras.
 */
package com.drateno.mas.mediation.admob;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.banner.Yodo1MasBannerAdapterBase;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.drateno.mas.reward.Yodo1MasRewardAdapterBase;
import com.drateno.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;

import java.util.Map;

/**
 * Admob Adapter
 */
public class Yodo1MasAdMobAdapter extends Yodo1MasAdapterBase {

    /**
     * Adds "npa"="1" when GDPR consent is missing and "rdp"=1 when the CCPA do-not-sell flag is
     * set. With consent and no opt-out, the extras bundle is attached empty.
     */
    public static AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        Bundle extras = new Bundle();
        if (!Yodo1MasHelper.getInstance().isGDPRUserConsent()) {
            extras.putString("npa", "1");
        }
        if (Yodo1MasHelper.getInstance().isCCPADoNotSell()) {
            extras.putInt("rdp", 1);
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return builder.build();
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback initCallback) {
        super.initSDK(activity, config, initCallback);
        // If the SDK is already READY, the callback hears success right away. Otherwise init is
        // set at once, before initialization finishes.
        if (!isInitSDK()) {
            init = true;
            if (!isMax()) {
                // Turns off start-up of mediated adapters unless the adapter runs in MAX mode.
                MobileAds.disableMediationAdapterInitialization(currentActivity);
            }
            // Request configuration and privacy are set before MobileAds.initialize so the first
            // requests already carry them.
            preInitialize();
            updatePrivacy();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The listener uses the initCallback passed to this call. After logging each
                    // adapter's status it applies privacy again and reports success, whatever the
                    // logged states were.
                    MobileAds.initialize(currentActivity, initializationStatus -> {
                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus status = statusMap.get(adapterClass);
                            // Missing statuses are logged with a blank description and latency
                            // instead of failing.
                            String description = status != null ? status.getDescription() : " ";
                            String latency = status != null ? "" + status.getLatency() : " ";
                            Yodo1MasLog.d(TAG, String.format("Adapter name: %s, Description: %s, Latency: %s", adapterClass, description, latency));
                        }
                        Yodo1MasLog.d(TAG, "method: onInitializationComplete");
                        updatePrivacy();
                        if (initCallback != null) {
                            initCallback.onAdapterInitSuccessful(getAdvertCode());
                        }
                    });
                }
            }).start();
        } else if (initCallback != null) {
            initCallback.onAdapterInitSuccessful(getAdvertCode());
        }
    }

    @Override
    public String getAdvertCode() {
        return "admob";
    }

    @Override
    public String getSDKVersion() {
        return MobileAds.getVersion().toString();
    }

    @Override
    public String getMediationVersion() {
        return "4.18.0-alpha.6-SNAPSHOT";
    }

    @Override
    public String networkName() {
        return "Google AdMob";
    }

    @Override
    public boolean isInitSDK() {
        // Past the base checks, it also needs the MobileAds entry in the SDK's adapter status map
        // to be READY. The entry is looked up by class name, and a missing entry counts as not
        // initialized.
        boolean initializationStatus = super.isInitSDK();
        if (initializationStatus) {
            String adapterClass = MobileAds.class.getName();
            AdapterStatus adapterStatus = MobileAds.getInitializationStatus().getAdapterStatusMap().get(adapterClass);
            initializationStatus = adapterStatus != null && adapterStatus.getInitializationState() == AdapterStatus.State.READY;
        }
        return initializationStatus;
    }

    @Override
    public void updatePrivacy() {
        super.updatePrivacy();
        // Writes 1/0 flags into the current activity's private preferences, so currentActivity
        // must be set, e.g. by initSDK. After that it passes the same consent state to each
        // mediated network's privacy helper.
        SharedPreferences.Editor editor = currentActivity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putInt("gad_npa", !Yodo1MasHelper.getInstance().isGDPRUserConsent() ? 1 : 0);
        editor.putInt("gad_rdp", Yodo1MasHelper.getInstance().isCCPADoNotSell() ? 1 : 0);
        editor.apply();
        Yodo1MasAdaptersPrivacy.setAdColonyPrivacy();
        Yodo1MasAdaptersPrivacy.setAppLovinPrivacy(currentActivity);
        Yodo1MasAdaptersPrivacy.setFacebookPrivacy();
        Yodo1MasAdaptersPrivacy.setFyberPrivacy();
        Yodo1MasAdaptersPrivacy.setInMobiPrivacy();
        Yodo1MasAdaptersPrivacy.setIronSourcePrivacy(currentActivity);
        Yodo1MasAdaptersPrivacy.setTapjoyPrivacy();
        Yodo1MasAdaptersPrivacy.setUnityAdsPrivacy(currentActivity);
        Yodo1MasAdaptersPrivacy.setVunglePrivacy();

        Yodo1MasAdaptersPrivacy.setMasMintegralPrivacy(currentActivity);
    }

    private void preInitialize() {
        // Starts from the current configuration so settings made elsewhere are kept, and changes
        // only the child-directed tag (1 or 0) and, when COPPA-restricted, the maximum content
        // rating G.
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        builder.setTagForChildDirectedTreatment(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted() ? 1 : 0);
        if (Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()) {
            builder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        }
        MobileAds.setRequestConfiguration(builder.build());
    }

    @Override
    public Class<? extends Yodo1MasRewardAdapterBase> rewardAdapterClass() {
        return Yodo1MasAdMobRewardAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasInterstitialAdapterBase> interstitialAdapterClass() {
        return Yodo1MasAdMobInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasNativeAdapterBase> nativeAdapterClass() {
        return Yodo1MasAdmobNativeAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasBannerAdapterBase> bannerAdapterClass() {
        return Yodo1MasAdMobBannerAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasRewardedInterstitialAdapterBase> rewardedInterstitialAdapterClass() {
        return Yodo1MasAdMobRewardedInterstitialAdapter.class;
    }

    @Override
    public Class<? extends Yodo1MasAppOpenAdapterBase> appOpenAdapterClass() {
        return Yodo1MasAdMobAppOpenAdapter.class;
    }

    @Override
    public Yodo1MasBannerAdapterBase getBannerAdapter() {
        // Passes the MAX flag on to the AdMob banner adapter. This relies on the base returning a
        // non-null adapter of that type.
        Yodo1MasAdMobBannerAdapter adapter = (Yodo1MasAdMobBannerAdapter) super.getBannerAdapter();
        adapter.setMax(isMax());
        return adapter;
    }

}
