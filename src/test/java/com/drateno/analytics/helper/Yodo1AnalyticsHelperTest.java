package com.drateno.analytics.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.drateno.analytics.AnalyticsTestApp;
import com.drateno.analytics.open.Yodo1Analytics;
import com.swrve.sdk.SwrveSDK;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The analytics helper's rules, behind the signature check: which adapter gets which call, values as text. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1AnalyticsHelperTest {

    @Before
    public void setUp() throws Exception {
        AnalyticsTestApp.configure(true);
        AnalyticsTestApp.startProcess();
        Activity activity = AnalyticsTestApp.openGame();
        Yodo1Analytics.initSDK(activity, "analytics-test-key");
    }

    private static boolean talkingDataHas(String id) {
        return TalkingDataGA.getEvents().stream().anyMatch(e -> e.id().equals(id));
    }

    private static boolean umengHas(String id) {
        return MobclickAgent.getEvents().stream().anyMatch(e -> e.id().equals(id));
    }

    private static boolean appsFlyerHas(String name) {
        return AppsFlyerLib.getInstance().getEvents().stream().anyMatch(e -> e.name().equals(name));
    }

    private static boolean swrveHas(String name) {
        return SwrveSDK.getInstance().getEvents().stream().anyMatch(e -> e.name().equals(name));
    }

    @Test
    public void generalCallsGoToEveryAdapterAndVendorCallsOnlyToTheirOwn() {
        Map<String, Object> values = Map.of("k", "v");
        Yodo1Analytics.onCustomEvent("general_event", values);
        Yodo1Analytics.onCustomEventAppsflyer("af_only_event", values);
        Yodo1Analytics.onCustomEventSwrve("swrve_only_event", values);
        Yodo1Analytics.onMissionCompleted("mission-7");

        assertTrue(talkingDataHas("general_event") && umengHas("general_event"));
        assertFalse(appsFlyerHas("general_event") || swrveHas("general_event"));
        assertTrue(appsFlyerHas("af_only_event"));
        assertFalse(talkingDataHas("af_only_event") || umengHas("af_only_event") || swrveHas("af_only_event"));
        assertTrue(swrveHas("swrve_only_event"));
        assertFalse(talkingDataHas("swrve_only_event") || umengHas("swrve_only_event") || appsFlyerHas("swrve_only_event"));
        assertEquals("completed", TDGAMission.getState("mission-7"));
        assertEquals("finished", UMGameAgent.getLevelState("mission-7"));
    }

    @Test
    public void eventValuesReachTheSdksAsTextAndAnEmptyMapAsNone() {
        Map<String, Object> values = new HashMap<>();
        values.put("level", 3);
        values.put("vip", true);
        values.put("bag", Map.of("gold", 5));
        Yodo1Analytics.onCustomEvent("typed_event", values);
        Yodo1Analytics.onCustomEvent("bare_event", new HashMap<>());

        Map<String, String> asText = Map.of("level", "3", "vip", "true", "bag", "{\"gold\":5}");
        assertTrue(MobclickAgent.getEvents().contains(new MobclickAgent.Event("typed_event", asText)));
        assertTrue(TalkingDataGA.getEvents().contains(new TalkingDataGA.Event("typed_event", Map.of("level", "3", "vip", "true", "bag", "{\"gold\":5}"))));
        // no values: UMeng gets the plain event, TalkingData an empty map
        assertTrue(MobclickAgent.getEvents().contains(new MobclickAgent.Event("bare_event", null)));
        assertTrue(TalkingDataGA.getEvents().contains(new TalkingDataGA.Event("bare_event", Map.of())));
    }

    @Test
    public void aPurchaseReceiptGoesToEveryAdapterThatValidatesReceipts() {
        String receipt = "{\"productId\":\"coins_100\",\"purchaseToken\":\"t-1\"}";
        Yodo1Analytics.onValidateInAppPurchase("publish-key", "receipt-sign", receipt, "0.99", "USD");

        assertEquals(new AppsFlyerLib.Purchase("publish-key", "receipt-sign", receipt, "0.99", "USD", null),
                AppsFlyerLib.getInstance().getPurchases().get(AppsFlyerLib.getInstance().getPurchases().size() - 1));
        assertEquals(new SwrveSDK.Iap("coins_100", 0.99, "USD", receipt, "receipt-sign"),
                SwrveSDK.getInstance().getIaps().get(0));
    }

    @Test
    public void aSwrveUserUpdateWithoutValuesSendsNothing() {
        Yodo1Analytics.onUserUpdateSwrve(new HashMap<>());
        assertTrue(SwrveSDK.getInstance().getUserProperties().isEmpty());

        Yodo1Analytics.onUserUpdateSwrve(Map.of("coins", 120));
        assertEquals(Map.of("coins", "120"), SwrveSDK.getInstance().getUserProperties());
    }
}
