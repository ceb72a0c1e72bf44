/*
 * Immutable value holder whose constructor sets every field once for the getters to read back. The
 * currency is fixed to USD for every instance, so revenue is always read as a USD amount.
 */
package com.drateno.mas.revenue;

/**
 * The revenue of one shown ad, handed to the revenue listeners.
 */
public class Yodo1MasAdValue {
    public final double revenue;
    /**
     * Initialised inline rather than by the constructor, so no caller can supply another currency.
     */
    public final String currency = "USD";
    public final String revenuePrecision;
    public final String networkName;
    public final String networkPlacement;
    public final String placement;

    public Yodo1MasAdValue(double revenue, String revenuePrecision, String networkName, String networkPlacement, String placement) {
        this.revenue = revenue;
        this.revenuePrecision = revenuePrecision;
        this.networkName = networkName;
        this.networkPlacement = networkPlacement;
        this.placement = placement;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getRevenuePrecision() {
        return revenuePrecision;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }
}
