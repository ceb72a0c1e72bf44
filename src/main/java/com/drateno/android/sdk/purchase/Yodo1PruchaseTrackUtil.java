/*
 * Elapsed time: a start 1500 ms ago returns 1500.
 */
package com.drateno.android.sdk.purchase;

public class Yodo1PruchaseTrackUtil {
    public static long getDurationMilliseconds(long startTime) {
        return System.currentTimeMillis() - startTime;
    }
}
