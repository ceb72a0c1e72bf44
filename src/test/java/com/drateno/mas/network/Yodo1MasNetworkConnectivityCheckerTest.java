/*
 * Checks Yodo1MasNetworkConnectivityChecker against the local Backend. The result must be
 * reachable while the Backend serves, and unreachable once the Backend setting points at a port
 * where nothing listens. The Backend is stopped after every test, so a failed assertion does not
 * leave it running.
 */
package com.drateno.mas.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drateno.stub.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasNetworkConnectivityCheckerTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void reachableWhenThePagesAnswerUnreachableWhenNothingListens() throws Exception {
        Backend.start();
        assertEquals(Yodo1MasNetworkConnectivityChecker.RESULT_REACHABLE, check());

        Backend.stop();
        // Nothing listens on port 1 of the loopback address, so the connection is refused at once
        // instead of waiting for a timeout.
        System.setProperty(Backend.SETTING, "http://127.0.0.1:1");
        assertEquals(Yodo1MasNetworkConnectivityChecker.RESULT_UNREACHABLE, check());
    }

    private static String check() throws InterruptedException {
        String[] result = new String[1];
        Yodo1MasNetworkConnectivityChecker.getInstance().check(RuntimeEnvironment.getApplication(), r -> result[0] = r);
        // The checker answers through a callback that may be posted to the main looper, so the
        // loop idles the looper between sleeps. 400 rounds of 50 ms allow about 20 seconds; after
        // that null is returned and the assertion fails.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
