/*
 * Runs the pay adapter under Robolectric against the billing stub and a local backend. Each test
 * makes one adapter call, pumps the main looper until the shared callback has recorded an answer,
 * then compares the recorded text. setUp starts the backend and clears the PlayStore and
 * PaymentService state before every test, so purchases from one test cannot carry into the next;
 * tearDown stops the backend. Catalogue entries are XML elements built by product, all priced
 * 1.00, so the 4.99 the first test expects is not the XML's own price.
 */
package com.drateno.sdk.basic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.stub.backend.Backend;
import com.drateno.stub.backend.PaymentService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The pay adapter's catalogue query and its restore of several ordered purchases. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayAdapterTest {
    /**
     * One string per callback answer, in arrival order; await stops as soon as this list has an
     * entry.
     */
    private final List<String> results = new ArrayList<>();
    private final GooglePlayPayAdapter adapter = new GooglePlayPayAdapter();
    private final ChannelSDKRequestProductCallback callback = new ChannelSDKRequestProductCallback() {
        @Override
        public void onResult(int code, List<ChannelPayInfo> list) {
            List<String> found = new ArrayList<>();
            for (ChannelPayInfo info : list == null ? new ArrayList<ChannelPayInfo>() : list) {
                found.add(info.getProductId() + "@" + info.getProductPrice());
            }
            results.add(code + " " + found);
        }
    };
    private Activity activity;
    private Document doc;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        PlayStore.reset();
        PaymentService.reset();
        // A Robolectric activity is set up because the adapter calls take an Activity; the HTTP
        // manager is then initialised with its application context before any request is made.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1HttpManage.getInstance().initHttp(activity.getApplicationContext());
        // A fresh DOM document per test, used only to create the product elements, which are never
        // attached to it.
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Builds one catalogue entry: productId is the id the callback reports back, fidGooglePlay the
     * store id, isRepeated is passed through as given, and orderId is empty for a plain catalogue
     * query.
     */
    private Element product(String productId, String storeId, String isRepeated, String orderId) {
        Element e = doc.createElement("product");
        e.setAttribute("productId", productId);
        e.setAttribute("fidGooglePlay", storeId);
        e.setAttribute("isRepeated", isRepeated);
        e.setAttribute("productPrice", "1.00");
        e.setAttribute("coin", "0");
        e.setAttribute("orderId", orderId);
        return e;
    }

    /**
     * Waits at most 400 rounds of about 50 ms, roughly 20 seconds. Each round idles the main
     * looper, which runs the answers the billing stub posts there, then sleeps to give background
     * work time. It returns as soon as results has an entry and never fails by itself; a timeout
     * shows up as the assertion after it failing.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 400 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void catalogueWithOnlySubscriptionsIsFound() throws Exception {
        // The only entry has isRepeated "2" and no order id; the expected line is code 1 with that
        // product priced 4.99.
        adapter.requestProductInfo(activity, Arrays.asList(product("vip_monthly", "com.drateno.hanglinerescue.vip.monthly", "2", "")), callback);
        await();
        assertEquals("[1 [vip_monthly@4.99]]", results.toString());
    }

    @Test
    public void restoreVerifiesEveryOrderedPurchase() throws Exception {
        // Each own call records an earlier, unacknowledged store purchase and returns its token,
        // which is then passed to PaymentService.setPaid.
        PaymentService.setPaid(PlayStore.own("com.drateno.hanglinerescue.coins100"));
        PaymentService.setPaid(PlayStore.own("com.drateno.hanglinerescue.noads"));

        adapter.restorePurchases(activity, Arrays.asList(
                product("coins_100", "com.drateno.hanglinerescue.coins100", "0", "order-1"),
                product("no_ads", "com.drateno.hanglinerescue.noads", "1", "order-2")), callback);
        await();
        assertEquals(1, results.size());
        String restored = results.get(0);
        // The message argument is the recorded line itself, so a failure prints it; only code 1
        // and the presence of both product ids are checked, not their order.
        assertEquals(restored, true, restored.startsWith("1 ") && restored.contains("coins_100") && restored.contains("no_ads"));
        // Two requests reached the payment service, one per ordered purchase.
        assertEquals(2, PaymentService.requests().size());
    }
}
