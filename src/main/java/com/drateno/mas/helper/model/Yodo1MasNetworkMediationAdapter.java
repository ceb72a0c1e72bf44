/*
 * Pairs a mediation platform name with the ad unit id to request.
 */
package com.drateno.mas.helper.model;

public class Yodo1MasNetworkMediationAdapter {
    public String name;
    public String unit_id;
}
