/*
 * The rule is case-sensitive: only the exact code "ADMOB" returns false, so "admob" or null
 * returns true.
 */
package com.drateno.mas.utils;

public class Yodo1MasAdUtil {

    /**
     * The AdMob MAX mediation ("ADMOB") reports revenue itself from its paid event; every other
     * network's revenue is reported by MAS just before the ad is shown.
     */
    public static boolean shouldCallbackPayRevenueBeforeShow(String advertCode) {
        return !"ADMOB".equals(advertCode);
    }
}
