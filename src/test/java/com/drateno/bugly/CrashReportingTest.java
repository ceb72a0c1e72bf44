/*
 * Checks that Yodo1ExceptionHandler starts the crash reporter exactly once, with the app id it
 * reads from the online parameters. The test stores the id on the backend, fetches the online
 * config and waits for it. Only then does it call initSdk twice and read CrashReport's static
 * initCount and appId.
 */
package com.drateno.bugly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.stub.backend.Backend;
import com.drateno.stub.backend.OnlineConfigService;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    @After
    public void stop() {
        Yodo1HttpManage.getInstance().onDestroy();
        Backend.stop();
    }

    @Test
    public void startsOnceWithTheConfiguredId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Backend.start();
        // The handler reads the crash reporter's app id from this online parameter.
        OnlineConfigService.setParams("crash-key", new JSONObject().put("BuglyAnalytic_AppId", "bugly-app-7"));
        Yodo1OnlineConfig.getInstance().init(context, "crash-key");
        AtomicReference<Integer> fetched = new AtomicReference<>();
        Yodo1OnlineConfig.getInstance().getOnlineConfig((code, data) -> fetched.set(code));
        // Drains the main looper until the fetch callback has stored a code, or for at most 20 s.
        // The config has to be loaded before initSdk reads it.
        for (long end = System.currentTimeMillis() + 20000; fetched.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }

        Yodo1ExceptionHandler.getInstance().initSdk(context);
        // The second call must not start the reporter again. initCount stays 1.
        Yodo1ExceptionHandler.getInstance().initSdk(context);
        assertEquals(1, CrashReport.initCount);
        assertEquals("bugly-app-7", CrashReport.appId);
    }
}
