/*
 * Checks SDK initialisation as the Unity bridge triggers it: the JSON result string, the local
 * broadcast, which network adapters start and which ad ids they receive. It also covers the
 * failure results for an unknown key or an unreachable config service. Further tests check that
 * privacy flags and the log switch set through UnityYodo1Mas reach the networks and the log. Each
 * test starts from freshMas in setUp, and tests that change process-wide settings put them back
 * before they end.
 */
package com.drateno.mas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.stub.backend.Backend;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasInitTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = MasTestSupport.freshMas();
    }

    @Test
    public void initStartsTheConfiguredNetworksAndTellsTheAdObjects() throws Exception {
        // AtomicBoolean is a mutable holder the anonymous receiver can set, because a captured
        // local must be effectively final.
        AtomicBoolean broadcast = new AtomicBoolean();
        // Registered before init so the broadcast sent during init is caught.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(true);
            }
        }, new IntentFilter("action_sdk_initialized"));

        String result = MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);

        assertTrue(new JSONObject(result).getBoolean("success"));
        // Checked right after initFromUnity returns, with no wait.
        assertTrue(broadcast.get());
        Yodo1MasHelper helper = Yodo1MasHelper.getInstance();
        assertTrue(helper.getAdapter("admob").isInitSDK());
        // The upper-case ADMOB name resolves to an adapter flagged as MAX.
        assertTrue(helper.getAdapter("ADMOB").isMax());
        assertTrue(helper.getAdapter("gam_google").isInitSDK());
        // the ad ids of the waterfalls went to their networks
        Yodo1MasAdapterBase admob = helper.getAdapter("admob");
        // The default key's config gives admob two rewarded placements and gam_google one app-open
        // placement.
        assertEquals(2, admob.rewardAdIds.size());
        assertEquals("admob-interstitial", admob.interstitialAdIds.get(0).adId);
        assertEquals(1, helper.getAdapter("gam_google").appOpenAdIds.size());
        // The daily interstitial cap of 10 also comes from that config.
        assertEquals(10, helper.getAdTimesSetting(Yodo1Mas.AdType.Interstitial).capping_day_limit);
    }

    @Test
    public void unknownAppKeyReportsTheFailure() throws Exception {
        String result = MasTestSupport.initFromUnity(activity, "no-such-key");

        JSONObject json = new JSONObject(result);
        assertFalse(json.getBoolean("success"));
        // The failure carries a fixed code and a message naming the cause, and the helper stays
        // uninitialised.
        assertEquals(-600001, json.getInt("code"));
        assertTrue(json.getString("message").contains("Unknown app key"));
        assertFalse(Yodo1MasHelper.getInstance().isInit());
    }

    @Test
    public void unreachableServiceReportsTheFailureWithTheConnectivity() throws Exception {
        // Points the config service setting at a local port so the request fails to connect.
        System.setProperty(Backend.SETTING, "http://127.0.0.1:1");
        try {
            String result = MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);

            JSONObject json = new JSONObject(result);
            assertFalse(json.getBoolean("success"));
            // The message is passed as the assertion text so a failure shows what was reported.
            assertTrue(json.getString("message"), json.getString("message").contains("unreachable"));
        } finally {
            // Restarts the stub backend in finally so later tests reach it again, even if an
            // assertion above fails.
            Backend.start();
        }
    }

    @Test
    public void privacyFlagsReachTheNetworkAdapters() throws Exception {
        // Set before init so init applies it; MobileAds then reports 1 for child-directed
        // treatment.
        UnityYodo1Mas.setTagForUnderAgeOfConsent(true);
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        assertEquals(1, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());

        UnityYodo1Mas.setUserConsent(false);
        UnityYodo1Mas.setDoNotSell(true);

        // The default values are the opposite of the expected ones, so a missing preference key
        // fails the check.
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("gad_npa", 0));
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("gad_rdp", 0));
        // and the networks AdMob mediates
        assertEquals(false, com.unity3d.ads.metadata.MetaData.committed("gdpr.consent"));
        // The flags are put back so later tests do not inherit them; the npa value then drops back
        // to 0.
        UnityYodo1Mas.setUserConsent(true);
        UnityYodo1Mas.setDoNotSell(false);
        UnityYodo1Mas.setTagForUnderAgeOfConsent(false);
        assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getInt("gad_npa", 1));
    }

    @Test
    public void logSwitchTurnsTheDebugLogOnAndOff() throws Exception {
        UnityYodo1Mas.setLogEnable(true);
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        assertTrue(ShadowLog.getLogsForTag("[Yodo1Mas]").stream().anyMatch(item -> item.type == Log.DEBUG));

        // The second half starts from a fresh SDK and a cleared log, so debug entries from the
        // first init are not counted.
        activity = MasTestSupport.freshMas();
        ShadowLog.clear();
        UnityYodo1Mas.setLogEnable(false);
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        assertTrue(ShadowLog.getLogsForTag("[Yodo1Mas]").stream().noneMatch(item -> item.type == Log.DEBUG));
    }
}
