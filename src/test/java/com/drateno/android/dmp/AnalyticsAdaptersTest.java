/*
 * Checks the analytics adapters that Yodo1AnalyticsAdapterFactory holds once AnalyticsTestApp has
 * started the process and the game has called Yodo1Analytics.initSDK. setUp rebuilds that state
 * before every test. Each test fans one call out to every adapter through toEach, or sends an
 * SDK-specific call to one adapter fetched by its map key. It then reads what the AppsFlyer,
 * Swrve, TalkingData and UMeng classes recorded. The assertions fix how each SDK receives values:
 * UMeng and Swrve get them as strings, while TalkingData and AppsFlyer keep the original objects.
 */
package com.drateno.android.dmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.drateno.analytics.AnalyticsTestApp;
import com.drateno.analytics.open.Yodo1Analytics;
import com.swrve.sdk.SwrveSDK;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Behind the signature check: the adapters the factory holds after process start and the game's init, called as the
 * analytics helper calls them once its check has passed; results read where the SDKs keep them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdaptersTest {

    /**
     * Game activity returned by AnalyticsTestApp.openGame; it is passed as the context to every
     * adapter call that takes one.
     */
    private Activity game;
    /**
     * Keyed by SDK name; tests fetch "Appsflyer" and "Swrve" by these exact keys, so a changed key
     * makes get return null and the test throws a NullPointerException.
     */
    private Map<String, AdapterAnalyzeBase> adapters;

    @Before
    public void setUp() throws Exception {
        // The four steps run in this order: initSDK needs the activity that openGame returns, and
        // the adapter map is read last, so it is the one left after the game's init.
        AnalyticsTestApp.configure();
        AnalyticsTestApp.startProcess();
        game = AnalyticsTestApp.openGame();
        Yodo1Analytics.initSDK(game, "analytics-test-key");
        adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
    }

    /**
     * Sends the same call to every adapter in map order; an adapter whose SDK ignores the call
     * must do nothing rather than throw, or the whole test fails.
     */
    private void toEach(Consumer<AdapterAnalyzeBase> call) {
        adapters.values().forEach(call);
    }

    @Test
    public void eventsReachTheirSdksWithValuesAsEachSdkTakesThem() {
        // Copied into a HashMap because Map.of gives an immutable map; this one map instance goes
        // to the generic and the AppsFlyer and Swrve calls alike.
        HashMap<String, Object> values = new HashMap<>(Map.of("level", 3));
        toEach(adapter -> adapter.onEvent(game, "level_up", values));
        // Null values go to every adapter, which must accept them without throwing.
        toEach(adapter -> adapter.onEvent(game, "bare_event", null));
        adapters.get("Appsflyer").onEventAppsflyer(game, "af_level_up", values);
        adapters.get("Swrve").onEventSwrve(game, "swrve_level_up", values);

        // UMeng is expected to receive the value as the string "3", while TalkingData keeps the
        // Integer 3.
        assertTrue(MobclickAgent.getEvents().contains(new MobclickAgent.Event("level_up", Map.of("level", "3"))));
        assertTrue(TalkingDataGA.getEvents().contains(new TalkingDataGA.Event("level_up", Map.of("level", 3))));
        // no values: UMeng gets the plain event, TalkingData an empty map
        assertTrue(MobclickAgent.getEvents().contains(new MobclickAgent.Event("bare_event", null)));
        assertTrue(TalkingDataGA.getEvents().contains(new TalkingDataGA.Event("bare_event", Map.of())));
        // AppsFlyer keeps the Integer value; contains is used because the generic level_up call
        // may also have been recorded there.
        assertTrue(AppsFlyerLib.getInstance().getEvents().contains(new AppsFlyerLib.Event("af_level_up", Map.of("level", 3))));
        // Compares the whole list, so Swrve must have received exactly one event: the generic
        // level_up call must not reach it, and its value arrives as the string "3".
        assertEquals(List.of(new SwrveSDK.Event("swrve_level_up", Map.of("level", "3"))), SwrveSDK.getInstance().getEvents());
    }

    @Test
    public void levelsBegunCompletedAndFailedReachTalkingDataAndUMeng() {
        // Each call uses its own level name, so the state each one left can be read separately
        // below.
        toEach(adapter -> adapter.missionBegin("level-1"));
        toEach(adapter -> adapter.missionCompleted("level-2"));
        toEach(adapter -> adapter.missionFailed("level-3", "fell"));

        List<String> levels = List.of("level-1", "level-2", "level-3");
        // TalkingData keeps a state per level name, and a failure carries its reason, giving
        // "failed: fell".
        assertEquals(List.of("begun", "completed", "failed: fell"), levels.stream().map(TDGAMission::getState).toList());
        // UMeng records its own state words and drops the failure reason.
        assertEquals(List.of("started", "finished", "failed"), levels.stream().map(UMGameAgent::getLevelState).toList());
    }

    @Test
    public void aPurchaseReachesAppsFlyerAndSwrveAsAReceiptAndTalkingDataAsAPaidCharge() {
        // The receipt's productId matches the product name set on the charge request below.
        String receipt = "{\"productId\":\"coins_100\",\"purchaseToken\":\"t-1\"}";
        // The last argument is passed as null and is expected back unchanged in AppsFlyer's
        // recorded purchase.
        toEach(adapter -> adapter.onValidateInAppPurchase(game, "publish-key", "receipt-sign", receipt, "0.99", "USD", null));
        Yodo1DMPPay request = new Yodo1DMPPay();
        request.setOrderId("order-1");
        request.setProductName("coins_100");
        request.setProductPrice(0.99);
        toEach(adapter -> adapter.onChargeRequest(request));
        // The success object carries only the order id, so TalkingData must match it to the
        // earlier request by "order-1".
        Yodo1DMPPay paid = new Yodo1DMPPay();
        paid.setOrderId("order-1");
        toEach(adapter -> adapter.onChargeSuccess(paid));

        assertTrue(AppsFlyerLib.getInstance().getPurchases().contains(
                new AppsFlyerLib.Purchase("publish-key", "receipt-sign", receipt, "0.99", "USD", null)));
        // Compares the whole list, so Swrve must get exactly one purchase: the price string "0.99"
        // arrives as the double 0.99, with the receipt before the sign.
        assertEquals(List.of(new SwrveSDK.Iap("coins_100", 0.99, "USD", receipt, "receipt-sign")), SwrveSDK.getInstance().getIaps());
        // The charge is looked up by order id: paid comes from onChargeSuccess, while iapId and
        // the amount come from onChargeRequest.
        TDGAVirtualCurrency.Charge charge = TDGAVirtualCurrency.getCharge("order-1");
        assertTrue(charge.paid && charge.iapId.equals("coins_100") && charge.currencyAmount == 0.99);
    }

    @Test
    public void anAccountSignsInToTalkingDataAndUMengAndLogoutSignsOffUMeng() {
        Yodo1DMPAccount account = new Yodo1DMPAccount();
        account.setAccountId("player-7");
        account.setLevel(12);
        toEach(adapter -> adapter.setAccount(account));

        // Reads TalkingData's account for "player-7"; level 12 must already have been set on it by
        // the adapter.
        assertEquals(12, TDGAAccount.setAccount("player-7").getLevel());
        assertEquals("player-7", TDGAAccount.getCurrent().getAccountId());
        assertEquals("player-7", MobclickAgent.getProfileId());
        assertEquals(12, UMGameAgent.getPlayerLevel());
        // Logout goes to every adapter, but only UMeng's profile id is checked to be cleared.
        toEach(AdapterAnalyzeBase::logout);
        assertNull(MobclickAgent.getProfileId());
    }
}
