/*
 * Holds one advert config per ad type; a type whose field is unset is simply null here.
 */
package com.drateno.mas.helper.model;

/**
 * The waterfalls of each ad type.
 */
public class Yodo1MasNetworkConfig {
    public Yodo1MasNetworkAdvert banner;
    public Yodo1MasNetworkAdvert interstitial;
    public Yodo1MasNetworkAdvert reward;
    public Yodo1MasNetworkAdvert nativeads;
    public Yodo1MasNetworkAdvert rewardinter;
    public Yodo1MasNetworkAdvert openads;
}
