/*
 * Checks that Yodo1OperatorUtils reads network and SIM details only once the app holds the
 * matching permission. The shadow ConnectivityManager is given a connected Wi-Fi network and the
 * shadow TelephonyManager a ready SIM, and each test compares the answers before and after
 * granting the permission.
 */
package com.drateno.sdk.kit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class Yodo1OperatorUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void networkTypeNeedsThePermission() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network: state CONNECTED, type TYPE_WIFI, subtype 0, available.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the field that NetworkInfo.getTypeName returns to "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Without ACCESS_NETWORK_STATE, getNetWorkType answers the string "NETWORKTYPE_INVALID".
        assertEquals("NETWORKTYPE_INVALID", Yodo1OperatorUtils.getNetWorkType(app));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // A different method, getNetworkType with a lower-case w, which returns an int: 100 for
        // this Wi-Fi network once the permission is granted.
        assertEquals(100, Yodo1OperatorUtils.getNetworkType(app));
    }

    @Test
    public void operatorComesFromTheSubscriberId() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The subscriber id begins with 46001, the value getProvidersName is expected to return
        // below.
        shadowOf(tm).setSubscriberId("460011234567890");
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // Without READ_PHONE_STATE the operator falls back to CHANNEL_ID_default even though the
        // SIM is set up.
        assertEquals(Yodo1OperatorUtils.CHANNEL_ID_default, Yodo1OperatorUtils.getOperatorType(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission, this subscriber id maps to CHANNEL_ID_unicom, and getIMSI returns
        // the whole id.
        assertEquals(Yodo1OperatorUtils.CHANNEL_ID_unicom, Yodo1OperatorUtils.getOperatorType(app));
        assertEquals("460011234567890", Yodo1OperatorUtils.getIMSI(app));
        assertEquals("46001", Yodo1OperatorUtils.getProvidersName(app));
    }
}
