// Stand-in for the Swrve SDK's in-app message button action type.
package com.swrve.sdk.messaging;

public enum SwrveActionType {
    Dismiss, Custom, Install
}
