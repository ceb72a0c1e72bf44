/*
 * Names one network and lists its placements in order.
 */
package com.drateno.mas.helper.model;

import java.util.List;

public class Yodo1MasNetworkWaterfall {
    public String network;
    public List<Yodo1MasNetworkPlacement> placements;
}
