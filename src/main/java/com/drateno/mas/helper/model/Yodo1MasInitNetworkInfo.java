/*
 * A plain data holder with three string fields and no logic; any of them may be null.
 */
package com.drateno.mas.helper.model;

/**
 * One network to start: its name (the network adapter's advert code) and credentials.
 */
public class Yodo1MasInitNetworkInfo {
    public String ad_network_name;
    public String ad_network_app_id;
    public String ad_network_app_key;
}
