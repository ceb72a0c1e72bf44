/*
 * Eager singleton that finds adapters by reflection. initAnalyticsAdapter clears the map, then
 * tries each DMPType in declaration order and keeps those whose class loads and instantiates.
 * getAdapters hands out a copy, so callers can iterate over it while the map is being rebuilt.
 */
package com.drateno.android.dmp;

import com.drateno.sdk.kit.YLog;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Makes the analytics adapters this build has: for each Yodo1AnalyticsBuilder.DMPType the class
 * com.drateno.plugin.dmp.&lt;type in lower case&gt;.Yodo1AnalyticsFor&lt;type&gt;, keyed by the type's name. A type
 * whose adapter is not in the build is left out.
 */
public class Yodo1AnalyticsAdapterFactory {

    private static final Yodo1AnalyticsAdapterFactory instance = new Yodo1AnalyticsAdapterFactory();

    /**
     * A LinkedHashMap keeps the adapters in DMPType order; both methods guard it with this
     * object's lock.
     */
    private final Map<String, AdapterAnalyzeBase> adapters = new LinkedHashMap<>();

    private Yodo1AnalyticsAdapterFactory() {
    }

    public static Yodo1AnalyticsAdapterFactory getInstance() {
        return instance;
    }

    /** Makes a new adapter of each type present, replacing the ones made before. */
    public synchronized void initAnalyticsAdapter() {
        // Clearing first means a second call makes fresh instances and drops any adapter whose
        // class no longer loads. The old instances are no longer reached through getAdapters.
        adapters.clear();
        for (Yodo1AnalyticsBuilder.DMPType type : Yodo1AnalyticsBuilder.DMPType.values()) {
            // For example, GameAnalytics gives
            // com.drateno.plugin.dmp.gameanalytics.Yodo1AnalyticsForGameAnalytics. Locale.ROOT
            // keeps the lower-casing the same under every device locale.
            String className = "com.drateno.plugin.dmp." + type.name().toLowerCase(Locale.ROOT)
                    + ".Yodo1AnalyticsFor" + type.name();
            try {
                // The class needs a public no-argument constructor. A class that is not an
                // AdapterAnalyzeBase fails the cast and, like other exceptions besides
                // ClassNotFoundException, is logged as an error and skipped.
                adapters.put(type.name(), (AdapterAnalyzeBase) Class.forName(className).newInstance());
            } catch (ClassNotFoundException e) {
                YLog.d("[Yodo1AnalyticsAdapterFactory] no analytics adapter for " + type.name());
            } catch (Exception e) {
                YLog.e("[Yodo1AnalyticsAdapterFactory] analytics adapter " + className + " not made: " + e);
            }
        }
    }

    public synchronized Map<String, AdapterAnalyzeBase> getAdapters() {
        // Returns a copy, which is empty until initAnalyticsAdapter has run.
        return new LinkedHashMap<>(adapters);
    }
}
