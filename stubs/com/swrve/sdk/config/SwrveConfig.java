// Stand-in for the Swrve SDK (7.x): the settings handed to SwrveSDK.createInstance.
package com.swrve.sdk.config;

public class SwrveConfig {

    private SwrveStack selectedStack = SwrveStack.US;
    private boolean loggingEnabled;

    public void setSelectedStack(SwrveStack stack) {
        selectedStack = stack;
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

}
