/*
 * Sends a push broadcast through the app and checks that the default receiver starts
 * SwrvePushServiceDefaultJobIntentService while holding a wake lock. It then checks that running
 * that service delivers the push extras and releases the lock. clearPushes empties the service's
 * recorded pushes first, so get(0) is this test's push.
 */
package com.swrve.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class SwrvePushServiceDefaultReceiverTest {

    @Test
    public void pushReachesTheServiceUnderAWakeLock() {
        Application app = RuntimeEnvironment.getApplication();
        SwrvePushServiceDefaultJobIntentService.clearPushes();
        // The GCM receive action with the app's package as category, carrying a text extra; idling
        // the main looper delivers it to the receiver.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.drateno.hanglinerescue").putExtra("text", "Your daily reward is ready"));
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver's service start, captured by the shadow; its component must name the
        // service class.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SwrvePushServiceDefaultJobIntentService.class.getName(), started.getComponent().getClassName());
        // The most recently created wake lock; it must still be held after the broadcast, before
        // the service runs.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // Creates the service from the captured intent and runs one start command (flags 0, start
        // id 1) synchronously. By the time the asserts run, the push is recorded and the lock is
        // released.
        Robolectric.buildService(SwrvePushServiceDefaultJobIntentService.class, started).create().startCommand(0, 1);
        assertEquals("Your daily reward is ready",
                SwrvePushServiceDefaultJobIntentService.getPushes().get(0).getString("text"));
        assertFalse(lock.isHeld());
    }
}
