package com.drateno.mas.debugger.integration.items;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasDebuggerIntegrationItemMyTargetTest {

    @Test
    public void reportsSdkStatusVersionAndPermissionsAndKeepsThemThroughAParcel() throws Exception {
        Yodo1MasDebuggerIntegrationItemMyTarget item =
                new Yodo1MasDebuggerIntegrationItemMyTarget(RuntimeEnvironment.getApplication());
        boolean sdkThere = classExists("com.my.target.common.MyTargetManager");
        assertEquals(sdkThere ? Yodo1MasDebuggerIntegrationItem.SdkStatus.Initialized
                : Yodo1MasDebuggerIntegrationItem.SdkStatus.Null, item.sdkStatus);
        assertEquals(sdkThere ? String.valueOf(Class.forName("com.my.target.common.MyTargetVersion")
                .getField("VERSION").get(null)) : null, item.sdkVersion);
        assertEquals(Manifest.permission.INTERNET, item.permissions().get(0).permission);
        assertEquals(Manifest.permission.ACCESS_NETWORK_STATE, item.permissions().get(1).permission);

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Yodo1MasDebuggerIntegrationItemMyTarget copy = Yodo1MasDebuggerIntegrationItemMyTarget.CREATOR.createFromParcel(parcel);
        assertEquals(item.sdkStatus, copy.sdkStatus);
        assertEquals(item.sdkVersion, copy.sdkVersion);
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
