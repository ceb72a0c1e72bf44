// Stand-in for the SafeDK runtime's start-time measures: they are not kept.
package com.safedk.android.analytics;

public class StartTimeStats {

    private static final StartTimeStats instance = new StartTimeStats();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public void startMeasure(String sdkPackage, String signature) {
    }

    public void stopMeasure(String signature) {
    }
}
