/*
 * Eager singleton holding settings for the analytics adapters. Each field is null until it is set,
 * and the setters keep the given array itself rather than copying it.
 */
package com.drateno.android.dmp;

/**
 * Analytics settings a game gives before or after start-up: the AppsFlyer customer user id and the GameAnalytics
 * resource and custom-dimension values.
 */
public class Yodo1AnalyticsBuilder {

    /** The analytics SDKs an adapter can stand for; the names are the adapters' keys and analyze codes. */
    public enum DMPType {
        /**
         * Declaration order sets the order in which adapters are made and called. Each name,
         * lower-cased, is part of the adapter's package, so renaming a constant changes which
         * class is looked for.
         */
        UMeng, GameAnalytics, Appsflyer, Swrve, TalkingData
    }

    /**
     * Made once when the class loads; the private constructor keeps it the only instance.
     */
    private static final Yodo1AnalyticsBuilder instance = new Yodo1AnalyticsBuilder();

    /**
     * Null until setAppsflyerCustomUserID is called.
     */
    private String appsflyerCustomUserID;
    private String[] gaResourceCurrencies;
    private String[] gaResourceItemTypes;
    private String[] gaCustomDimensions01;
    private String[] gaCustomDimensions02;
    private String[] gaCustomDimensions03;

    private Yodo1AnalyticsBuilder() {
    }

    public static Yodo1AnalyticsBuilder getInstance() {
        return instance;
    }

    public String getAppsflyerCustomUserID() {
        return appsflyerCustomUserID;
    }

    public void setAppsflyerCustomUserID(String appsflyerCustomUserID) {
        this.appsflyerCustomUserID = appsflyerCustomUserID;
    }

    public void setGaResourceCurrencies(String[] gaResourceCurrencies) {
        this.gaResourceCurrencies = gaResourceCurrencies;
    }

    public void setGaResourceItemTypes(String[] gaResourceItemTypes) {
        this.gaResourceItemTypes = gaResourceItemTypes;
    }

    public void setGaCustomDimensions01(String[] gaCustomDimensions01) {
        this.gaCustomDimensions01 = gaCustomDimensions01;
    }

    public void setGaCustomDimensions02(String[] gaCustomDimensions02) {
        this.gaCustomDimensions02 = gaCustomDimensions02;
    }

    public void setGaCustomDimensions03(String[] gaCustomDimensions03) {
        this.gaCustomDimensions03 = gaCustomDimensions03;
    }
}
