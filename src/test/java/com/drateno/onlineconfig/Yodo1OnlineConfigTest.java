/*
 * Runs Yodo1OnlineConfig against the local Backend and its OnlineConfigService, which serves
 * parameters per app key. fetch asks for the config and idles the main looper until the listener
 * answers, giving up after 20 seconds with null. One test uses the shared instance and reads the
 * served parameters and the flags derived from them. The other builds an untouched instance by
 * reflection, so data from the first test cannot make hasData true. The HTTP manager is shut down
 * and the Backend stopped after each test.
 */
package com.drateno.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.stub.backend.Backend;
import com.drateno.stub.backend.OnlineConfigService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class Yodo1OnlineConfigTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Yodo1HttpManage.getInstance().onDestroy();
        Backend.stop();
    }

    /** A config as it is before anything used it. */
    private static Yodo1OnlineConfig fresh() throws Exception {
        // The constructor is not accessible, so reflection is the only way to get an instance
        // other than the one getInstance returns.
        Constructor<Yodo1OnlineConfig> constructor = Yodo1OnlineConfig.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** {code, data} as the listener heard them. */
    private static Object[] fetch(Yodo1OnlineConfig config) {
        AtomicReference<Object[]> result = new AtomicReference<>();
        // The listener may run on another thread, so the pair is stored in an AtomicReference that
        // the loop polls.
        config.getOnlineConfig((code, data) -> result.set(new Object[]{code, data}));
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Idling runs any answer posted to the main looper, and yield gives a background
            // request time to progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return result.get();
    }

    @Test
    public void returnsTheParametersTheServiceServed() throws Exception {
        OnlineConfigService.setParams("game-key", new JSONObject().put("BuglyAnalytic_AppId", "b-1").put("TrunOnRealNameVerified", "on"));
        Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
        config.init(RuntimeEnvironment.getApplication(), "game-key");

        assertEquals(0, fetch(config)[0]);
        assertTrue(config.hasData());
        // A key that was served returns its value, and a key that is absent returns the default
        // passed in.
        assertEquals("b-1", config.getConfigParam("BuglyAnalytic_AppId", ""));
        assertEquals("dflt", config.getConfigParam("absent", "dflt"));
        // The served value on turns the real-name flag on; the online-verification flag was not
        // served and stays off.
        assertTrue(YOnlineConfigUtils.isTrunOnRealNameVerified());
        assertFalse(YOnlineConfigUtils.isTrunOnNameVerifiedOnline());
    }

    @Test
    public void anUnknownAppKeyGivesTheServiceErrorAndNoParameters() throws Exception {
        Yodo1OnlineConfig config = fresh();
        config.init(RuntimeEnvironment.getApplication(), "no-such-key");

        Object[] result = fetch(config);
        // The service's error code reaches the listener unchanged, with null data, and no
        // parameters are kept.
        assertEquals(10101, result[0]);
        assertNull(result[1]);
        assertFalse(config.hasData());
    }
}
