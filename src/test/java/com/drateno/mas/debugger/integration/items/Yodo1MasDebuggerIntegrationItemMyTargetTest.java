/*
 * Builds the myTarget debugger item on the test application and checks what it reports. Its status
 * must be Initialized and its version must equal the library's own constant. Its first two
 * permissions must be INTERNET and then ACCESS_NETWORK_STATE. Status and version must survive a
 * write to a Parcel and a read back through CREATOR.
 */
package com.drateno.mas.debugger.integration.items;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.os.Parcel;

import com.my.target.common.MyTargetVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasDebuggerIntegrationItemMyTargetTest {

    @Test
    public void reportsSdkStatusVersionAndPermissionsAndKeepsThemThroughAParcel() {
        Yodo1MasDebuggerIntegrationItemMyTarget item =
                new Yodo1MasDebuggerIntegrationItemMyTarget(RuntimeEnvironment.getApplication());
        assertEquals(Yodo1MasDebuggerIntegrationItem.SdkStatus.Initialized, item.sdkStatus);
        assertEquals(MyTargetVersion.VERSION, item.sdkVersion);
        assertEquals(Manifest.permission.INTERNET, item.permissions().get(0).permission);
        assertEquals(Manifest.permission.ACCESS_NETWORK_STATE, item.permissions().get(1).permission);

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Writing leaves the parcel position at the end, so it is rewound first; otherwise CREATOR
        // would read from the end and get nothing back.
        parcel.setDataPosition(0);
        Yodo1MasDebuggerIntegrationItemMyTarget copy = Yodo1MasDebuggerIntegrationItemMyTarget.CREATOR.createFromParcel(parcel);
        assertEquals(item.sdkStatus, copy.sdkStatus);
        assertEquals(item.sdkVersion, copy.sdkVersion);
    }
}
