/*
 * Sends requests through the HTTP manager against the backend that Backend.start brings up, with
 * online-config parameters registered for app key http-test. The send and await helpers pump the
 * Robolectric main looper until a listener callback stores its arguments, so asynchronous answers
 * are seen on the test thread. Tests cover a good GET, a non-2xx answer, a call made after
 * onDestroy, and the sdk.net manager's Yodo1RequestListener path. The last test expects the
 * sdk.net manager to fail at once once the ops.net instance has been destroyed.
 */
package com.drateno.android.ops.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drateno.android.sdk.net.Yodo1RequestListener;
import com.drateno.stub.backend.Backend;
import com.drateno.stub.backend.OnlineConfigService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class Yodo1HttpManageTest {

    /**
     * The path the backend answers; other paths on this host get a 404, as the second test
     * expects.
     */
    private static final String CONFIG_URL = "https://online-config.example/v1/config";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        OnlineConfigService.setParams("http-test", new JSONObject().put("k", "v"));
        // Initialised before every test; beforeInitTheListenerFailsWithStatus0 undoes this with
        // onDestroy before sending.
        Yodo1HttpManage.getInstance().initHttp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Yodo1HttpManage.getInstance().onDestroy();
        Backend.stop();
    }

    /** What reached a listener: {status, body, json}. */
    private static Object[] send(boolean post, String url) {
        // Stays null until a callback arrives, which is what await polls for.
        AtomicReference<Object[]> result = new AtomicReference<>();
        HttpStringListener listener = new HttpStringListener() {
            @Override
            public void onSuccess(int statusCode, String rawJson, JSONObject response) {
                // Slot 2 holds the parsed JSON on success and null on failure, so tests can tell
                // which path ran.
                result.set(new Object[]{statusCode, rawJson, response});
            }

            @Override
            public void onFailure(int statusCode, String content) {
                result.set(new Object[]{statusCode, content, null});
            }
        };
        if (post) {
            Yodo1HttpManage.getInstance().post(url, "{}", listener);
        } else {
            // The GET sends app_key as a parameter, which selects the parameters registered in
            // setUp.
            Yodo1HttpManage.getInstance().get(url, Collections.singletonMap("app_key", "http-test"), listener);
        }
        // Returns null if neither callback ran within the bound, and the caller then fails on
        // result[0].
        return await(result);
    }

    private static <T> T await(AtomicReference<T> result) {
        // Gives up after 20 s so a lost callback cannot hang the test.
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Runs whatever is queued on the main looper, so callbacks posted there are delivered;
            // yield lets other threads run between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return result.get();
    }

    @Test
    public void getReachesTheBackendAndItsAnswerComesBack() throws Exception {
        Object[] result = send(false, CONFIG_URL);
        assertEquals(200, result[0]);
        // The backend returns the parameters under "data", so k set in setUp reads back as "v".
        assertEquals("v", ((JSONObject) result[2]).getJSONObject("data").getString("k"));
    }

    @Test
    public void aStatusOutside2xxIsAFailureWithThatStatus() {
        // A POST to a path the backend does not serve comes back through onFailure with status
        // 404.
        Object[] result = send(true, "https://online-config.example/no/such/path");
        assertEquals(404, result[0]);
        assertNull(result[2]);
    }

    @Test
    public void beforeInitTheListenerFailsWithStatus0() {
        // Undoes setUp's init, so the request must fail with status 0 and null content instead of
        // reaching the backend.
        Yodo1HttpManage.getInstance().onDestroy();
        Object[] result = send(true, CONFIG_URL);
        assertEquals(0, result[0]);
        assertNull(result[1]);
    }

    @Test
    public void requestListenerGetsTheParsedAnswerWithItsErrorCode() {
        AtomicReference<com.drateno.android.sdk.net.Yodo1SDKResponse> result = new AtomicReference<>();
        Yodo1RequestListener listener = new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(com.drateno.android.sdk.net.Yodo1SDKResponse response) {
                result.set(response);
            }
        };
        com.drateno.android.sdk.net.Yodo1HttpManage.getInstance().post(CONFIG_URL + "?app_key=unknown", new JSONObject(), listener);
        // For an unknown key the test expects error code 10101, with the backend's message in the
        // response string.
        assertEquals(10101, await(result).getErrorCode());
        assertTrue(result.get().getResponseString().contains("unknown app key"));

        // Cleared so the next assertion cannot see the earlier response.
        result.set(null);
        Yodo1HttpManage.getInstance().onDestroy();
        com.drateno.android.sdk.net.Yodo1HttpManage.getInstance().post(CONFIG_URL, new JSONObject(), listener);
        // Read without await: once the manager is destroyed, the listener must be called with code
        // 10102 before post returns.
        assertEquals(10102, result.get().getErrorCode());
    }
}
