/*
 * Rewrites a mediation init payload in place so that, when test_mode is 1, only the "drateno"
 * network is initialised and every ad format's waterfall holds a single manual-priced test
 * placement. dealWithTestModel is the entry point. The three private builders each return new
 * objects on every call, so no waterfall or init entry is shared between formats. Any other
 * test_mode value, or a missing one, leaves the payload untouched.
 */
package com.drateno.mas.helper.model;

import java.util.ArrayList;

public class TestModeUtil {

    /**
     * Mutates and returns the same object rather than a copy, so the caller sees the changes
     * through either reference. Null data yields null.
     */
    public static Yodo1MasInitData dealWithTestModel(Yodo1MasInitData data) {
        if (null == data) {
            return null;
        }

        if (null == data.test_mode) {
            return data;
        }

        // Only test_mode == 1 switches the config to the test network
        if (data.test_mode.intValue() != 1) {
            return data;
        }

        // A missing init_config is created with empty lists, so the clear calls below have lists
        // to act on.
        if (null == data.init_config) {
            data.init_config = new Yodo1MasInitConfig();
            data.init_config.mediation_list = new ArrayList<>();
            data.init_config.ad_network_list = new ArrayList<>();
        }
        Yodo1MasInitConfig init_config = data.init_config;
        // Every configured mediation and network entry is dropped, so the single "drateno" entry is
        // the only network initialised in test mode.
        init_config.mediation_list.clear();
        init_config.ad_network_list.clear();
        init_config.ad_network_list.add(getTestInitNetworkInfo());

        // A missing ad_network_config is created the same way; each format field below may still
        // be null and is filled by getTestModelNetworkAdvert.
        if (null == data.ad_network_config) {
            data.ad_network_config = new Yodo1MasNetworkConfig();
        }
        Yodo1MasNetworkConfig ad_network_config = data.ad_network_config;
        // Each format keeps its existing advert object when there is one, but gets an empty
        // mediation list and a one-entry test waterfall.
        ad_network_config.banner = getTestModelNetworkAdvert(ad_network_config.banner);
        ad_network_config.interstitial = getTestModelNetworkAdvert(ad_network_config.interstitial);
        ad_network_config.reward = getTestModelNetworkAdvert(ad_network_config.reward);
        ad_network_config.nativeads = getTestModelNetworkAdvert(ad_network_config.nativeads);
        // Only native ads get a size default. "medium" is used when no size is set; a configured
        // size is kept.
        if (null == ad_network_config.nativeads.size) {
            ad_network_config.nativeads.size = "medium";
        }
        ad_network_config.rewardinter = getTestModelNetworkAdvert(ad_network_config.rewardinter);
        ad_network_config.openads = getTestModelNetworkAdvert(ad_network_config.openads);

        return data;
    }

    /**
     * Null input becomes a new advert. Otherwise the object is reused, so any fields other than
     * name, mediation_list and fallback_waterfall keep their configured values.
     */
    private static Yodo1MasNetworkAdvert getTestModelNetworkAdvert(Yodo1MasNetworkAdvert network) {
        if (null == network) {
            network = new Yodo1MasNetworkAdvert();
        }
        network.name = "";
        network.mediation_list = new ArrayList<>();

        network.fallback_waterfall = new ArrayList<>();
        network.fallback_waterfall.add(getTestNetworkWaterfall());
        return network;
    }

    /**
     * Builds a one-entry waterfall: network "drateno" with one manual-priced placement at 0.01 and
     * an empty network code.
     */
    private static Yodo1MasNetworkWaterfall getTestNetworkWaterfall() {
        Yodo1MasNetworkWaterfall networkWaterfall = new Yodo1MasNetworkWaterfall();
        networkWaterfall.network = "drateno";
        networkWaterfall.placements = new ArrayList<>();

        Yodo1MasNetworkPlacement networkPlacement = new Yodo1MasNetworkPlacement();
        networkPlacement.price_type = "manual";
        networkPlacement.price = 0.01d;
        networkPlacement.network_code = "";

        networkWaterfall.placements.add(networkPlacement);

        return networkWaterfall;
    }

    /**
     * Builds the sole ad_network_list entry that test mode initialises, with empty app id and key.
     */
    private static Yodo1MasInitNetworkInfo getTestInitNetworkInfo() {
        Yodo1MasInitNetworkInfo network = new Yodo1MasInitNetworkInfo();
        network.ad_network_name = "drateno";
        network.ad_network_app_id = "";
        network.ad_network_app_key = "";
        return network;
    }
}
