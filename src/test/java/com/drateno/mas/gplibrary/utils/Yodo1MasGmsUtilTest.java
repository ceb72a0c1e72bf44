/*
 * Shows that Yodo1MasGmsUtil.getAdvertisingId returns null while no package named
 * com.google.android.gms is installed, and a value once Robolectric's package manager lists that
 * package.
 */
package com.drateno.mas.gplibrary.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasGmsUtilTest {

    @Test
    public void advertisingIdNeedsPlayServices() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(Yodo1MasGmsUtil.getAdvertisingId(context));

        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // The same context is used for both calls, so the only change between the null and
        // non-null results is this package record.
        shadowOf(context.getPackageManager()).installPackage(gms);
        assertNotNull(Yodo1MasGmsUtil.getAdvertisingId(context));
    }
}
