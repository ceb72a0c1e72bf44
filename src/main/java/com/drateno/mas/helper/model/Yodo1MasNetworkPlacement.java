/*
 * A plain holder; a placement whose price is never set keeps the double default of 0.0.
 */
package com.drateno.mas.helper.model;

/**
 * One placement of a waterfall. price_type is "manual" or "bidding".
 */
public class Yodo1MasNetworkPlacement {
    public double price;
    public String price_type;
    public String network_code;
}
