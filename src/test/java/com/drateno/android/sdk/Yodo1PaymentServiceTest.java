/*
 * Drives Yodo1PaymentService through Robolectric's service controller. An order id stored under
 * pay_order_miss before create must be taken out of preferences at once, then sent to the payment
 * backend in a body signed with MD5 of "payment" plus the order id. The backend reports that order
 * paid. After the main looper has handled the answer, destroying the service must leave the
 * preference empty.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.stub.backend.Backend;
import com.drateno.stub.backend.PaymentService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The missed-order service: a stored order is submitted again (every 10 s), and a settled one is not kept. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1PaymentServiceTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void storedMissedOrderIsSubmittedAgain() throws Exception {
        // The backend is started inside the test; tearDown stops it.
        Backend.start();
        PaymentService.reset();
        PaymentService.setPaid("order-42");
        Yodo1Builder.getInstance().getLocalMissOrders().clear(); // an app-wide queue: earlier tests' orders may be in it
        // The service's request needs an initialised HTTP manager, so init runs before the service
        // is created.
        com.drateno.android.ops.net.Yodo1HttpManage.getInstance().initHttp(RuntimeEnvironment.getApplication());
        Yodo1SharedPreferences.put(RuntimeEnvironment.getApplication(), "pay_order_miss", "order-42");

        ServiceController<Yodo1PaymentService> service = Robolectric.buildService(Yodo1PaymentService.class).create();
        // The stored order must be removed during create, before any request has been answered.
        assertEquals("", Yodo1SharedPreferences.getString(RuntimeEnvironment.getApplication(), "pay_order_miss"));

        // Waits up to 15 s, which covers one 10 s resubmit period.
        long end = System.currentTimeMillis() + 15000;
        while (PaymentService.requests().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        JSONObject body = PaymentService.requests().get(0);
        assertEquals("order-42", body.getJSONObject("data").getString("orderId"));
        // The sign is MD5 of "payment" followed by the order id.
        assertEquals(MD5EncodeUtil.MD5Encode("payment" + "order-42"), body.getString("sign"));
        // The pause and idle let the backend's answer be handled on the main looper before the
        // service is destroyed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        service.destroy();
        // Still empty after destroy: the paid order is not written back.
        assertEquals("", Yodo1SharedPreferences.getString(RuntimeEnvironment.getApplication(), "pay_order_miss"));
    }
}
