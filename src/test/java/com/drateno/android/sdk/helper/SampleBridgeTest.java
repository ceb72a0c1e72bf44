/*
 * Checks that the sample payment shows a dialog on the activity given to Yodo1SampleGameSDK, and
 * that pressing its neutral button sends a fixed JSON result to the Unity object and method named
 * in the purchase call.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SampleBridgeTest {

    @Test
    public void sampleDialogButtonSendsItsJsonToUnity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sample SDK is given the activity before purchase is called.
        new Yodo1SampleGameSDK().onActivityCreated(activity, null);
        // Clears earlier messages so index 0 below is this purchase's.
        UnityPlayer.clearMessages();

        new Yodo1SamplePayment().purchase("coins_100", 0, "", "Drateno", "onPay");
        // Runs queued main-looper work first, so a dialog posted there exists when the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the main looper again so the message posted by the click is delivered.
        shadowOf(Looper.getMainLooper()).idle();

        // A message is {object name, method name, JSON payload}.
        String[] message = UnityPlayer.getMessages().get(0);
        assertEquals("Drateno", message[0]);
        assertEquals("onPay", message[1]);
        // An exact string match, so key order and spelling such as "resulType" must stay as they
        // are.
        assertEquals("{\"resulType\":2001,\"code\":2,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}", message[2]);
    }
}
