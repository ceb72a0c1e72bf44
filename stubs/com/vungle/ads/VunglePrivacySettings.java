// Stand-in for the Liftoff Monetize (Vungle) SDK privacy settings (com.vungle.ads.VunglePrivacySettings).
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static boolean gdprConsent;
    private static String gdprVersion;
    private static boolean ccpaOptIn;
    private static boolean coppa;

    private VunglePrivacySettings() {
    }

    /**
     * The values are only stored and nothing in this stub reads them, whereas the real SDK sends
     * them with its ad requests.
     */
    public static void setGDPRStatus(boolean optIn, String consentVersion) {
        gdprConsent = optIn;
        gdprVersion = consentVersion;
    }

    public static void setCCPAStatus(boolean optIn) {
        ccpaOptIn = optIn;
    }

    public static void setCOPPAStatus(boolean isUserCoppa) {
        coppa = isUserCoppa;
    }
}
