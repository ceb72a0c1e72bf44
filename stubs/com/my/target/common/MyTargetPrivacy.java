// Stand-in for myTarget (com.my.target.common): the privacy settings the SDK keeps.
package com.my.target.common;

public final class MyTargetPrivacy {
    private static Boolean userConsent;
    private static Boolean ccpaUserConsent;
    private static boolean userAgeRestricted;

    public static void setUserConsent(boolean value) {
        // Values are only kept here, unlike myTarget, which applies them to its ad requests.
        userConsent = value;
    }

    public static void setCcpaUserConsent(boolean value) {
        ccpaUserConsent = value;
    }

    public static void setUserAgeRestricted(boolean value) {
        userAgeRestricted = value;
    }
}
