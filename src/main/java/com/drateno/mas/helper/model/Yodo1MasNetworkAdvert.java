/*
 * There is one of these for each ad type in the network config. mediation_list gives a unit id per
 * platform, and fallback_waterfall lists networks with their placements.
 */
package com.drateno.mas.helper.model;

import java.util.List;

/**
 * The config of one ad type: its waterfall, and for interstitials its capping and pacing.
 */
public class Yodo1MasNetworkAdvert {
    public String name;
    public List<Yodo1MasNetworkMediationAdapter> mediation_list;
    public List<Yodo1MasNetworkWaterfall> fallback_waterfall;
    public String size;
    public Yodo1MasAdTimesSetting ad_times_setting;
}
