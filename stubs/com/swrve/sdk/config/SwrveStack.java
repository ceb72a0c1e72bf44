// Stand-in for the Swrve SDK (7.x): the data centre a Swrve app lives in.
package com.swrve.sdk.config;

public enum SwrveStack {
    US, EU
}
