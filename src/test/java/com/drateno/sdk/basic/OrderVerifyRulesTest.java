/*
 * Feeds hand-written server answers straight into an OrderVerifyListener, with no network, and
 * checks which of them make the verify task report to the adapter's pay callback. task builds an
 * adapter whose payCallback records "status/code", a ChannelPayInfo for order-1, and a Purchase
 * parsed from a fixed JSON string with an empty signature. It then wraps them in an
 * OrderVerifyTask with a new Timer. An empty results list means the loop is still waiting; one
 * entry means it ended, with that status and code.
 */
package com.drateno.sdk.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.drateno.android.sdk.net.Yodo1SDKResponse;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verify loop's rules: which server answers end it, and with what result. */
@RunWith(RobolectricTestRunner.class)
public class OrderVerifyRulesTest {
    private final List<String> results = new ArrayList<>();

    /**
     * skuType goes in through setIsRepeated, so the same helper yields a consumable task or a
     * subscription task; startedAt is the test's current time.
     */
    private OrderVerifyTask task(int skuType, long startedAt) throws Exception {
        GooglePlayPayAdapter adapter = new GooglePlayPayAdapter();
        adapter.payCallback = new ChannelSDKPayCallback() {
            @Override
            public void onResult(int status, int code, String msg) {
                results.add(status + "/" + code);
            }
        };
        ChannelPayInfo payInfo = new ChannelPayInfo();
        payInfo.setOrderId("order-1");
        payInfo.setChannelFid("com.drateno.hanglinerescue.coins100");
        payInfo.setIsRepeated(skuType);
        Purchase purchase = new Purchase("{\"productId\":\"com.drateno.hanglinerescue.coins100\",\"purchaseToken\":\"t1\",\"orderId\":\"GPA.1\",\"purchaseState\":0}", "");
        return new OrderVerifyTask(adapter, startedAt, new Timer(), payInfo, purchase, false);
    }

    /**
     * Wraps a body as the response's raw data; a null body gives the unreadable answer of the last
     * test.
     */
    private static Yodo1SDKResponse answer(String body) {
        Yodo1SDKResponse response = new Yodo1SDKResponse(0, false, 0);
        response.setRawData(body);
        return response;
    }

    @Test
    public void inAppOrderWaitsForAPaidStatusThenIgnoresLaterAnswers() throws Exception {
        OrderVerifyTask task = task(SkuType.Consumables.val(), System.currentTimeMillis());
        OrderVerifyListener listener = new OrderVerifyListener(task, "GooglePlay", System.currentTimeMillis());

        // For a consumable order, status 0, status 2 and an answer with error_code 5 all keep the
        // loop going: nothing reaches the callback and verifying stays true.
        listener.onYodo1RequestComplete(answer("{\"error_code\":0,\"status\":0}"));
        listener.onYodo1RequestComplete(answer("{\"error_code\":0,\"status\":2}"));
        listener.onYodo1RequestComplete(answer("{\"error_code\":5}"));
        assertTrue(results.isEmpty());
        assertTrue(task.verifying);

        // Status 5 with error_code 0 ends the loop as status 1, code 0. The later status 1 answer
        // is ignored, so exactly one entry is recorded and verifying is false.
        listener.onYodo1RequestComplete(answer("{\"error_code\":0,\"status\":5}"));
        listener.onYodo1RequestComplete(answer("{\"error_code\":0,\"status\":1}"));
        assertEquals("[1/0]", results.toString());
        assertFalse(task.verifying);
    }

    @Test
    public void subscriptionEndsOnTheFirstAnswer() throws Exception {
        OrderVerifyTask task = task(SkuType.Auto_Subscription.val(), System.currentTimeMillis());
        // A subscription order ends on its first answer, even a failing one: error_code 20 gives
        // status 0, code 203.
        new OrderVerifyListener(task, "GooglePlay", System.currentTimeMillis()).onYodo1RequestComplete(answer("{\"error_code\":20}"));
        assertEquals("[0/203]", results.toString());
    }

    @Test
    public void unreadableAnswerFailsWithCode3() throws Exception {
        OrderVerifyTask task = task(SkuType.Consumables.val(), System.currentTimeMillis());
        // A body that cannot be read ends a consumable order at once with status 0, code 3.
        new OrderVerifyListener(task, "GooglePlay", System.currentTimeMillis()).onYodo1RequestComplete(answer(null));
        assertEquals("[0/3]", results.toString());
    }
}
