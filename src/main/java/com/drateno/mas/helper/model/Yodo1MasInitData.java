/*
 * Groups the test mode, the networks to start, the waterfall of each ad type and several feature
 * switches. The boxed Integer and Boolean fields can be null, so a missing value stays apart from
 * zero or false.
 */
package com.drateno.mas.helper.model;

/**
 * The init config the MAS service sends for an app key.
 */
public class Yodo1MasInitData {
    public Integer test_mode;
    public Yodo1MasInitConfig init_config;
    public Yodo1MasNetworkConfig ad_network_config;
    public Boolean reward_game_enable;
    public Boolean ump_enable;
    public Boolean ad_request_v2_track_enable;
}
