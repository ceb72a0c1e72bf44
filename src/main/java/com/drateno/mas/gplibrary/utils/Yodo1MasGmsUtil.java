/*
 * Looks up the device advertising identifier through Google Play Services and returns null instead
 * of throwing whenever the lookup cannot complete.
 */
package com.drateno.mas.gplibrary.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class Yodo1MasGmsUtil {

    private static final String TAG = "Yodo1MasGmsUtil";

    /**
     * Retrieve Ad ID using Google Play Services.
     */
    public static String getAdvertisingId(Context context) {
        // Stays null unless every step succeeds: Play Services must report SUCCESS, the identifier
        // class must load through the context's class loader, and the returned info must be
        // non-null; any Throwable along the way is swallowed and null is returned.
        String advertisingId = null;
        try {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int result = availability.isGooglePlayServicesAvailable(context);
            if (result != ConnectionResult.SUCCESS) {
                return null;
            }
            // Make sure the ads identifier library is present before using it
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient", false,
                    context.getClass().getClassLoader());
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (advertisingIdInfo != null) {
                advertisingId = (advertisingIdInfo.getId());
            }
        } catch (Throwable ignored) {
        }
        return advertisingId;
    }
}
