/*
 * Tests UnityYodo1SDKLocal.initSDK as Unity calls it with a JSON string, plus the analytics bridge
 * that Unity creates by class name. setUp starts the backend with the online parameter shop_banner
 * for analytics-test-key. Each test brings up the process and game activity through startGame,
 * then checks SDK keys, stored app settings, online parameters, notification scheduling, or that
 * calls are refused at the signature check. tearDown destroys the HTTP manager, stops the backend
 * and resets the notification scheduler, so the next test starts with these as before first use.
 */
package com.drateno.android.sdk.unity.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.drateno.analytics.AnalyticsTestApp;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.unity.local.notification.Yodo1LocalPushNotification;
import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.stub.backend.Backend;
import com.drateno.stub.backend.OnlineConfigService;
import com.swrve.sdk.SwrveSDK;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Game-SDK start-up and analytics as Unity drives them. */
@RunWith(RobolectricTestRunner.class)
public class UnityAnalyticsTest {

    /**
     * The app key matches the one setUp registers online parameters for.
     */
    private static final String INIT_JSON = "{\"appKey\":\"analytics-test-key\",\"regionCode\":\"EU\"}";

    private Activity activity;
    private Yodo1AnalyticsInterface analytics;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        OnlineConfigService.setParams("analytics-test-key", new JSONObject().put("shop_banner", "summer"));
    }

    @After
    public void tearDown() throws Exception {
        Yodo1HttpManage.getInstance().onDestroy();
        Backend.stop();
        notificationsUnused();
    }

    /** Process start, the game's activity, and Unity's analytics bridge made by its class name, as Unity makes it. */
    private void startGame() throws Exception {
        AnalyticsTestApp.configure();
        AnalyticsTestApp.startProcess();
        activity = AnalyticsTestApp.openGame();
        // Created by reflection with the no-argument constructor, so a renamed class fails only at
        // run time.
        analytics = (Yodo1AnalyticsInterface) Class.forName("com.drateno.android.sdk.unity.local.UnityYodo1AnalyticsLocal")
                .getDeclaredConstructor().newInstance();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Gives up after 20 s without failing; the assertion that follows reports the timeout.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Local notifications as before their first use. */
    private static void notificationsUnused() throws Exception {
        for (String name : new String[]{"instance", "alarmManager"}) {
            Field field = Yodo1LocalPushNotification.class.getDeclaredField(name);
            field.setAccessible(true);
            // The fields are static, so the target object is null.
            field.set(null, null);
        }
    }

    @Test
    public void initStartsAnalyticsTheGameSdkAndNotifications() throws Exception {
        startGame();
        // Reset again after startGame, just before initSDK runs.
        notificationsUnused();

        UnityYodo1SDKLocal.initSDK(INIT_JSON);

        // analytics: started on the game's activity, each SDK with its key
        assertEquals(activity.getClass().getName(), Yodo1SharedPreferences.getString(activity, "DRATENO_MAIN_CLASS"));
        assertEquals("af-test-key", AppsFlyerLib.getInstance().getDevKey());
        assertTrue(AppsFlyerLib.getInstance().isTracking());
        assertEquals(4242, SwrveSDK.getInstance().getAppId());
        assertEquals("td-test-id", TalkingDataGA.getAppId());
        // game: app key and region kept, online parameters fetched for that key
        assertEquals("analytics-test-key", Yodo1Builder.getInstance().getGameAppkey());
        assertEquals("EU", Yodo1Builder.getInstance().getRegionCode());
        // Online parameters arrive asynchronously, and "" as the default lets the wait tell a
        // missing value from a fetched one.
        waitFor(() -> !analytics.getStringParams("shop_banner", "").isEmpty());
        assertEquals("summer", analytics.getStringParams("shop_banner", "none"));
        // A key the backend never sent gives back the caller's default.
        assertEquals("none", analytics.getStringParams("no_such_param", "none"));
        // notifications: ready to schedule on the game's activity
        Yodo1LocalPushNotification.pushNotification("daily", 7, 60, "title", "msg");
        // A scheduled alarm shows that initSDK set notifications up on this activity.
        assertNotNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void malformedInitJsonStartsNothing() throws Exception {
        startGame();
        notificationsUnused();

        // The JSON has no closing brace, so parsing fails and nothing is expected to start.
        UnityYodo1SDKLocal.initSDK("{\"appKey\":\"broken-key\"");

        // An empty string here means the main class was never stored.
        assertEquals("", Yodo1SharedPreferences.getString(activity, "DRATENO_MAIN_CLASS"));
        assertNotEquals("broken-key", Yodo1Builder.getInstance().getGameAppkey());
        Yodo1LocalPushNotification.pushNotification("daily", 7, 60, "title", "msg");
        // Null means the scheduler was never set up, so the push scheduled nothing.
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /** From process start and Unity's bridge on: the shipped build's signature is not in its check_sign. */
    @Test
    public void theShippedBuildIsRefusedAtTheSignatureCheckAndNothingReachesTheSdks() throws Exception {
        startGame();
        UnityYodo1SDKLocal.initSDK(INIT_JSON);
        // the SDKs are started (Swrve at process start), so they would keep what got past the check
        assertTrue(AppsFlyerLib.getInstance().isTracking() && UMConfigure.isInit() && TalkingDataGA.getAppId() != null);

        // Each bridge call passes its values as a JSON string; all four are expected to stop at
        // the check before any adapter sees them.
        analytics.customEvent("refused_event", "{\"level\":3}");
        analytics.customEventAppsflyer("refused_event", "{\"level\":3}");
        analytics.customEventSwrve("refused_event", "{\"level\":3}");
        analytics.validateInAppPurchase("refused-key", "sign", "{\"productId\":\"coins_100\"}", "0.99", "USD");

        // The SDK records are shared across the process and may hold other events, so only
        // refused_event is searched for.
        assertFalse(TalkingDataGA.getEvents().stream().anyMatch(e -> e.id().equals("refused_event")));
        assertFalse(MobclickAgent.getEvents().stream().anyMatch(e -> e.id().equals("refused_event")));
        assertFalse(AppsFlyerLib.getInstance().getEvents().stream().anyMatch(e -> e.name().equals("refused_event")));
        assertFalse(AppsFlyerLib.getInstance().getPurchases().stream().anyMatch(p -> p.publicKey().equals("refused-key")));
        // Swrve's lists must be wholly empty, which covers both the event and the purchase.
        assertTrue(SwrveSDK.getInstance().getEvents().isEmpty() && SwrveSDK.getInstance().getIaps().isEmpty());
    }
}
