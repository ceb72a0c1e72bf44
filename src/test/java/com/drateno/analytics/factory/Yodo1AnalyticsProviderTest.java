/*
 * Checks analytics at process start and through the activity lifecycle. The first test expects
 * four adapters in a fixed order, with Swrve and UMeng started on the keys that configure set. The
 * second test expects that only the activity passed to initSDK reports its resume and pause to
 * TalkingData.
 */
package com.drateno.analytics.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.drateno.analytics.AnalyticsTestApp;
import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.swrve.sdk.SwrveSDK;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Analytics at process start and the main activity's life reaching the adapters. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1AnalyticsProviderTest {

    @Test
    public void processStartMakesTheAdaptersAndStartsTheSdksThatStartWithTheApp() throws Exception {
        AnalyticsTestApp.configure();

        AnalyticsTestApp.startProcess();

        // Comparing as a list makes the order of the keys part of the check, not just which keys
        // exist.
        assertEquals(List.of("UMeng", "Appsflyer", "Swrve", "TalkingData"),
                List.copyOf(Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().keySet()));
        assertEquals(4242, SwrveSDK.getInstance().getAppId());
        // The UMeng key comes from the manifest meta-data, not the basic config.
        assertEquals("umeng-test-key", UMConfigure.getAppKey());
    }

    @Test
    public void onlyTheMainActivitysResumeAndPauseReachTheAdapters() throws Exception {
        AnalyticsTestApp.configure();
        AnalyticsTestApp.startProcess();
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        Yodo1Analytics.initSDK(game.get(), "analytics-test-key");

        game.pause();
        // After the pause, TalkingData holds no resumed activity.
        assertNull(TalkingDataGA.getResumedActivity());
        game.resume();
        assertEquals(Activity.class.getName(), TalkingDataGA.getResumedActivity());
        // A second activity's resume leaves the recorded name unchanged, so its lifecycle does not
        // reach the adapters.
        Robolectric.buildActivity(OtherActivity.class).setup();
        assertEquals(Activity.class.getName(), TalkingDataGA.getResumedActivity());
    }

    /**
     * A separate class, so its lifecycle can be told apart from the game activity's by class name.
     */
    public static class OtherActivity extends Activity {
    }
}
