/*
 * Holds two lists: the mediation platforms to start and the ad networks to start.
 */
package com.drateno.mas.helper.model;

import java.util.List;

public class Yodo1MasInitConfig {
    public List<Yodo1MasInitMediationAdapterInfo> mediation_list;
    public List<Yodo1MasInitNetworkInfo> ad_network_list;
}
