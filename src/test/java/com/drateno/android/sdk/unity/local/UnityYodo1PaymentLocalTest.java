/*
 * Drives UnityYodo1PaymentLocal's static bridge calls and reads the JSON result each one sends to
 * Unity through UnityPlayer's message list. PlayStore controls what billing reports: an owned
 * product, or the next purchase paid. PaymentService controls which tokens the backend reports as
 * paid and records every request body. awaitMessage and idleFor pump the main looper while
 * background billing and verify work runs. Unity-facing ids such as coins_100, vip_monthly and
 * no_ads correspond to the store SKUs in the constants, as the verify body and reported product
 * ids show.
 */
package com.drateno.android.sdk.unity.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.Yodo1PaymentService;
import com.drateno.stub.backend.Backend;
import com.drateno.stub.backend.PaymentService;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Payment from Unity's bridge: purchase, subscriptions, restore and verify, over the billing and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UnityYodo1PaymentLocalTest {
    /**
     * Store SKU behind coins_100; the verify body carries it as extra.productId.
     */
    private static final String COINS = "com.drateno.hanglinerescue.coins100";
    private static final String NO_ADS = "com.drateno.hanglinerescue.noads";
    /**
     * Reported to Unity as vip_monthly.
     */
    private static final String VIP = "com.drateno.hanglinerescue.vip.monthly";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // These hold static state shared by every test in the process, so each test resets them.
        PlayStore.reset();
        PaymentService.reset();
        UnityPlayer.clearMessages();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any bridge call runs.
        UnityPlayer.currentActivity = activity;
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void purchaseCancelledAtTheStoreReachesUnityAsCancelled() throws Exception {
        UnityYodo1PaymentLocal.purchase("coins_100", 0, "level-3", "Shop", "OnPurchase"); // the store answers USER_CANCELED

        String[] message = awaitMessage(20000);
        assertEquals("Shop", message[0]);
        assertEquals("OnPurchase", message[1]);
        JSONObject result = new JSONObject(message[2]);
        assertEquals(2001, result.getInt("resulType"));
        assertEquals(2, result.getInt("code"));
        // The result echoes the Unity-side product id, not the store SKU, and extra echoes the
        // third purchase argument.
        assertEquals("coins_100", result.getString("uniformProductId"));
        assertEquals("level-3", result.getString("extra"));
    }

    @Test
    public void unknownProductFails() throws Exception {
        // gold_bars has no store SKU, and the result is code 0 with the id echoed.
        UnityYodo1PaymentLocal.purchase("gold_bars", 0, "", "Shop", "OnPurchase");

        JSONObject result = new JSONObject(awaitMessage(20000)[2]);
        assertEquals(0, result.getInt("code"));
        assertEquals("gold_bars", result.getString("uniformProductId"));
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReportedPaid() throws Exception {
        // payNext makes the next purchase flow succeed and returns its token; setPaid makes the
        // backend confirm that token on the first request.
        String token = PlayStore.payNext(COINS);
        PaymentService.setPaid(token);

        UnityYodo1PaymentLocal.purchase("coins_100", 0, "", "Shop", "OnPurchase");

        JSONObject result = new JSONObject(awaitMessage(20000)[2]);
        assertEquals(1, result.getInt("code"));
        // The token must be consumed once the backend has confirmed it.
        assertTrue(PlayStore.isConsumed(token));
        // the signed order body the verify loop sent
        JSONObject body = PaymentService.requests().get(0);
        JSONObject data = body.getJSONObject("data");
        assertEquals(result.getString("orderId"), data.getString("orderId"));
        // The sign is MD5 of "payment" plus the order id, the same form the missed-order service
        // sends.
        assertEquals(MD5EncodeUtil.MD5Encode("payment" + data.getString("orderId")), body.getString("sign"));
        assertEquals(token, data.getString("token"));
        assertEquals(COINS, data.getJSONObject("extra").getString("productId"));
    }

    @Test
    public void verifyLoopPollsAgainUntilTheOrderIsPaid() throws Exception {
        String token = PlayStore.payNext(COINS);
        // setPaid has not been called yet, so the backend's first answer reports the order unpaid.
        UnityYodo1PaymentLocal.purchase("coins_100", 0, "", "Shop", "OnPurchase");

        long end = System.currentTimeMillis() + 20000;
        while (PaymentService.requests().isEmpty() && System.currentTimeMillis() < end) {
            // Pumps the looper in 50 ms steps until the first verify request has been recorded.
            idleFor(50);
        }
        PaymentService.setPaid(token); // the first answer said "not paid yet"

        assertEquals(1, new JSONObject(awaitMessage(20000)[2]).getInt("code"));
        // At least two requests show the loop polled again after the unpaid answer.
        assertTrue(PaymentService.requests().size() >= 2);
    }

    @Test
    public void unverifiedPurchaseTimesOutAndIsKeptForTheMissedOrderService() throws Exception {
        PlayStore.payNext(COINS); // paid in the store, but the server never confirms it

        UnityYodo1PaymentLocal.purchase("coins_100", 0, "", "Shop", "OnPurchase");

        // Waits 30 s rather than 20 s, because the failure comes only after the verify loop gives
        // up.
        JSONObject result = new JSONObject(awaitMessage(30000)[2]);
        assertEquals(0, result.getInt("code"));
        // The unconfirmed order id is kept in Yodo1Builder's missed-order list, and
        // Yodo1PaymentService is started to submit it again.
        assertTrue(Yodo1Builder.getInstance().getLocalMissOrders().contains(result.getString("orderId")));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Yodo1PaymentService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void subscriptionsReportTheValidOnes() throws Exception {
        // own marks VIP as already owned and returns its token.
        String token = PlayStore.own(VIP);
        PaymentService.setPaid(token);

        UnityYodo1PaymentLocal.querySubscriptions("Shop", "OnSubscriptions");

        JSONObject result = new JSONObject(awaitMessage(20000)[2]);
        assertEquals(2006, result.getInt("resulType"));
        assertEquals(1, result.getInt("code"));
        JSONObject vip = result.getJSONArray("data").getJSONObject(0);
        assertEquals("vip_monthly", vip.getString("productId"));
        // The expiry time must come after the pay time.
        assertTrue(vip.getLong("expiresTime") > vip.getLong("paytime"));
        JSONObject body = PaymentService.requests().get(0);
        // Subscription requests sign "payment" + SKU + the body's data.timestamp, unlike a
        // purchase, which signs its order id.
        assertEquals(MD5EncodeUtil.MD5Encode("payment" + VIP + body.getJSONObject("data").getLong("timestamp")), body.getString("sign"));
    }

    @Test
    public void noSubscriptionsIsAnEmptyList() throws Exception {
        // With nothing owned the query still succeeds with code 1 and an empty data array.
        UnityYodo1PaymentLocal.querySubscriptions("Shop", "OnSubscriptions");

        JSONObject result = new JSONObject(awaitMessage(20000)[2]);
        assertEquals(1, result.getInt("code"));
        assertEquals(0, result.getJSONArray("data").length());
    }

    @Test
    public void restoreReportsOwnedProductsAndSubscriptions() throws Exception {
        // no_ads is owned but never marked paid; VIP is owned and paid.
        String noAds = PlayStore.own(NO_ADS);
        PaymentService.setPaid(PlayStore.own(VIP));

        UnityYodo1PaymentLocal.restorePurchases("Shop", "OnRestore");

        JSONObject result = new JSONObject(awaitMessage(20000)[2]);
        assertEquals(2002, result.getInt("resulType"));
        assertEquals(1, result.getInt("code"));
        // An exact string match fixes the order: subscriptions first, then one-time products.
        assertEquals("[\"vip_monthly\",\"no_ads\"]", productIds(result.getJSONArray("data")));
        // Gives the acknowledge that follows the message time to finish before it is checked.
        idleFor(100);
        assertTrue(PlayStore.isAcknowledged(noAds));
    }

    @Test
    public void verifyDeliversUnconsumedPurchases() throws Exception {
        // Owned but not yet consumed, so verify must deliver it.
        String coins = PlayStore.own(COINS);

        UnityYodo1PaymentLocal.verifyPurchases("Shop", "OnVerify");

        JSONObject result = new JSONObject(awaitMessage(20000)[2]);
        assertEquals(2004, result.getInt("resulType"));
        assertEquals(1, result.getInt("code"));
        assertEquals("[\"coins_100\"]", productIds(result.getJSONArray("data")));
        idleFor(100);
        // After delivery the purchase must also be consumed.
        assertTrue(PlayStore.isConsumed(coins));
    }

    /**
     * Keeps each element's productId in array order, so the whole list compares as one string.
     */
    private static String productIds(JSONArray data) throws Exception {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            ids.put(data.getJSONObject(i).getString("productId"));
        }
        return ids.toString();
    }

    /** Runs the main looper until a message reaches Unity (bounded). */
    static String[] awaitMessage(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            List<String[]> messages = UnityPlayer.getMessages();
            if (!messages.isEmpty()) {
                return messages.get(0);
            }
            idleFor(50);
        }
        // No message within the timeout fails the test.
        throw new AssertionError("no message reached Unity");
    }

    /**
     * Runs queued main-looper work, sleeps so background threads can post more, then runs that
     * too.
     */
    private static void idleFor(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
