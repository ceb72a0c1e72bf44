/*
 * A plain holder of five string arrays, each null until its setter is called. The setters keep the
 * given array itself, so later changes to that array show through the getters.
 */
package com.drateno.analytics.entity;

/**
 * GameAnalytics values a game gives through Yodo1Analytics.gaCustomDimensions: the resource currencies and item
 * types, and the allowed values of the three custom dimensions.
 */
public class Yodo1GASetting {

    private String[] gaResourceCurrencies;
    private String[] gaResourceItemTypes;
    private String[] gaCustomDimensions01;
    private String[] gaCustomDimensions02;
    private String[] gaCustomDimensions03;

    /**
     * Returns the stored array itself, not a copy, as do the other four getters.
     */
    public String[] getGaResourceCurrencies() {
        return gaResourceCurrencies;
    }

    public void setGaResourceCurrencies(String[] gaResourceCurrencies) {
        this.gaResourceCurrencies = gaResourceCurrencies;
    }

    public String[] getGaResourceItemTypes() {
        return gaResourceItemTypes;
    }

    public void setGaResourceItemTypes(String[] gaResourceItemTypes) {
        this.gaResourceItemTypes = gaResourceItemTypes;
    }

    public String[] getGaCustomDimensions01() {
        return gaCustomDimensions01;
    }

    public void setGaCustomDimensions01(String[] gaCustomDimensions01) {
        this.gaCustomDimensions01 = gaCustomDimensions01;
    }

    public String[] getGaCustomDimensions02() {
        return gaCustomDimensions02;
    }

    public void setGaCustomDimensions02(String[] gaCustomDimensions02) {
        this.gaCustomDimensions02 = gaCustomDimensions02;
    }

    public String[] getGaCustomDimensions03() {
        return gaCustomDimensions03;
    }

    public void setGaCustomDimensions03(String[] gaCustomDimensions03) {
        this.gaCustomDimensions03 = gaCustomDimensions03;
    }
}
