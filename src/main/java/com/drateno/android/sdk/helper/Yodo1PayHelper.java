/*
 * Drives each payment request from the game. It loads the catalogue and HTTP manager, picks the
 * pay adapter, and turns the catalogue entry into a payment record with a fresh order id. It then
 * hands that record to the adapter and reports the outcome to Unity as JSON. Subscription, restore
 * and verification queries follow the same path and report a product list. The helper is one
 * instance whose productsQueried and payType fields are shared by every call. An order the store
 * leaves undecided is queued in Yodo1Builder and handed to a payment service started by class
 * name.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.constants.ProductData;
import com.drateno.android.sdk.unity.UnityYodo1Payment;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.w3c.dom.Element;

/**
 * Runs the game's purchases and queries on the channel's pay adapter (chosen by Yodo1Builder's channel code) with the
 * product catalogue, and reports each result to Unity. The store's product details are fetched once, before the
 * first payment, because the adapter pays only for products it has details of.
 */
public class Yodo1PayHelper {
    /**
     * Result codes sent to Unity; an adapter's status is compared with CODE_SUCCESS.
     */
    public static final int CODE_FAILED = 0;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_CANCEL = 2;
    /**
     * Started by class name, so this class has no compile-time link to the service.
     */
    private static final String PAYMENT_SERVICE = "com.drateno.android.sdk.Yodo1PaymentService";

    private static Yodo1PayHelper instance;
    /**
     * Stays false after a failed product query, so the next payment queries the store again.
     */
    private boolean productsQueried;
    /**
     * The latest pay call's type; purchased reports it for every result that comes back
     * afterwards.
     */
    private PayType payType = PayType.channel;

    public static synchronized Yodo1PayHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1PayHelper();
        }
        return instance;
    }

    /** price < 0: the catalogue's price; else the discounted price. */
    public void pay(final Activity activity, String productId, double price, PayType payType, final String extra) {
        this.payType = payType;
        final PayAdapterBase adapter = prepare(activity);
        final Element element = Yodo1ProductFactory.getInstance().getProduct(productId);
        // A missing product is reported before a missing adapter. With both absent, the message is
        // "product not exist: " plus the id. purchased only logs that message; Unity gets a failed
        // code with the product id.
        if (element == null || adapter == null) {
            ChannelPayInfo unknown = new ChannelPayInfo();
            unknown.setProductId(productId);
            purchased(CODE_FAILED, new ProductData(unknown), extra, element == null ? "product not exist: " + productId : "no pay channel");
            return;
        }
        final ChannelPayInfo payInfo = toPayInfo(element);
        payInfo.setOrderId(newOrderId());
        // Any price of 0 or more overrides the catalogue: -1 keeps a catalogue price of 6.0, 3.0
        // charges 3.0, and 0 charges 0.
        if (price >= 0) {
            payInfo.setProductPrice(price);
        }
        final ChannelSDKPayCallback callback = new ChannelSDKPayCallback() {
            @Override
            public void onResult(int status, int code, String msg) {
                YLog.i("Yodo1PayHelper, pay result status:" + status + " code:" + code + " msg:" + msg);
                // Built from the same payInfo, so the report carries this order's id and the price
                // actually charged.
                ProductData product = new ProductData(payInfo);
                if (status == CODE_SUCCESS) {
                    product.setResponse(msg);
                } else if (code == 3) {
                    keepMissedOrder(activity, payInfo.getOrderId());
                }
                purchased(status, product, extra, msg);
            }
        };
        final String appKey = Yodo1Builder.getInstance().getGameAppkey();
        // Once product details were fetched, pays at once on the caller's thread.
        if (productsQueried) {
            adapter.pay(activity, payInfo, element, appKey, new User(), callback);
            return;
        }
        adapter.requestProductInfo(activity, Yodo1ProductFactory.getInstance().getAllProduct(), new ChannelSDKRequestProductCallback() {
            @Override
            public void onResult(int code, List<ChannelPayInfo> list) {
                // Pays whatever the query's result; only a successful query skips the query next
                // time. The payment is posted to the activity's UI thread.
                productsQueried = code == CODE_SUCCESS;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        adapter.pay(activity, payInfo, element, appKey, new User(), callback);
                    }
                });
            }
        });
    }

    public void querySubscriptions(Activity activity) {
        PayAdapterBase adapter = prepare(activity);
        List<Element> subscriptions = new ArrayList<>();
        for (Element element : Yodo1ProductFactory.getInstance().getAllProduct()) {
            // Compares text exactly: the attribute must equal the decimal form of the subscription
            // type's value, with no spaces or padding.
            if (String.valueOf(SkuType.Auto_Subscription.val()).equals(element.getAttribute("isRepeated"))) {
                subscriptions.add(element);
            }
        }
        // A missing adapter, or one that declines the query, gives Unity an immediate failed
        // result with no products; otherwise report answers later.
        if (adapter == null || !adapter.querySubscriptions(activity, subscriptions, report(UnityYodo1Payment.RESULT_TYPE_SUBSCRIPTIONS))) {
            sendList(UnityYodo1Payment.RESULT_TYPE_SUBSCRIPTIONS, CODE_FAILED, null);
        }
    }

    public void restorePurchases(Activity activity) {
        PayAdapterBase adapter = prepare(activity);
        if (adapter == null || !adapter.restorePurchases(activity, Yodo1ProductFactory.getInstance().getAllProduct(), report(UnityYodo1Payment.RESULT_TYPE_RESTORE))) {
            sendList(UnityYodo1Payment.RESULT_TYPE_RESTORE, CODE_FAILED, null);
        }
    }

    public void verifyPurchases(Activity activity) {
        PayAdapterBase adapter = prepare(activity);
        if (adapter == null || !adapter.inAppPurchasesVerify(activity, Yodo1ProductFactory.getInstance().getAllProduct(), report(UnityYodo1Payment.RESULT_TYPE_VERIFY))) {
            sendList(UnityYodo1Payment.RESULT_TYPE_VERIFY, CODE_FAILED, null);
        }
    }

    /** A purchase's end, reported to Unity's latest payment caller. */
    public void purchased(int code, ProductData product, String extra, String message) {
        YLog.i("Yodo1PayHelper, purchased code:" + code + " message:" + message);
        UnityYodo1SDK.unitySendMessage(UnityYodo1Payment.gameObjcetName, UnityYodo1Payment.callbackName,
                UnityYodo1Payment.convertPayResultToJsonStr(code, product, extra, payType.value()));
    }

    public void trackInAppRevenue(ProductData product, String channel) {
        YLog.i("Yodo1PayHelper, in-app revenue " + product.getProductPrice() + " " + product.getCurrency()
                + " product:" + product.getProductId() + " order:" + product.getOrderId() + " channel:" + channel);
    }

    /**
     * The catalogue is read only on the first successful call, while the HTTP manager is
     * initialised every time. Returns null when the factory has no adapter for the channel.
     */
    private PayAdapterBase prepare(Activity activity) {
        Yodo1ProductFactory.getInstance().init(activity);
        Yodo1HttpManage.getInstance().initHttp(activity.getApplicationContext());
        ChannelAdapterBase channel = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        return channel == null ? null : channel.getPayAdapter();
    }

    private ChannelSDKRequestProductCallback report(final int resulType) {
        return new ChannelSDKRequestProductCallback() {
            @Override
            public void onResult(int code, List<ChannelPayInfo> list) {
                List<ProductData> products = new ArrayList<>();
                // A null list becomes an empty one, so Unity gets an empty product list with the
                // adapter's code.
                if (list != null) {
                    for (ChannelPayInfo info : list) {
                        products.add(new ProductData(info));
                    }
                }
                sendList(resulType, code, products);
            }
        };
    }

    private static void sendList(int resulType, int code, List<ProductData> products) {
        UnityYodo1SDK.unitySendMessage(UnityYodo1Payment.gameObjcetName, UnityYodo1Payment.callbackName,
                UnityYodo1Payment.convertProductListToJsonStr(resulType, code, products));
    }

    private static ChannelPayInfo toPayInfo(Element element) {
        ChannelPayInfo payInfo = new ChannelPayInfo();
        payInfo.setProductId(element.getAttribute("productId"));
        payInfo.setProductName(element.getAttribute("productName"));
        payInfo.setProductDesc(element.getAttribute("productDesc"));
        payInfo.setCurrency(element.getAttribute("currency"));
        // priceDisplay keeps the raw price text, while productPrice gets the parsed number.
        payInfo.setPriceDisplay(element.getAttribute("productPrice"));
        // The channel code is always GooglePlay, so this reads the attribute fidGooglePlay.
        payInfo.setChannelFid(element.getAttribute("fid" + Yodo1Builder.getInstance().getChannelCode()));
        try {
            // Parses in order and stops at the first bad value. A missing price reads as an empty
            // string and fails, leaving price, isRepeated and coin unset. A bad isRepeated keeps
            // the price but not the coin.
            payInfo.setProductPrice(Double.parseDouble(element.getAttribute("productPrice")));
            payInfo.setIsRepeated(Integer.parseInt(element.getAttribute("isRepeated")));
            payInfo.setCoin(Integer.parseInt(element.getAttribute("coin")));
        } catch (NumberFormatException e) {
            YLog.e("Yodo1PayHelper, bad catalogue entry " + payInfo.getProductId());
        }
        return payInfo;
    }

    private static String newOrderId() {
        // Milliseconds followed by a zero-padded number below 10000: at millisecond 1234 with
        // random 42, this gives 12340042.
        return System.currentTimeMillis() + String.format("%04d", new Random().nextInt(10000));
    }

    /** An order whose verification got no final answer: kept for Yodo1PaymentService to submit again. */
    private static void keepMissedOrder(Context context, String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // Queued first, so the id stays in the queue even when the service cannot be started.
        Yodo1Builder.getInstance().getLocalMissOrders().offer(orderId);
        try {
            Intent intent = new Intent().setClassName(context, PAYMENT_SERVICE);
            // From API level 26, a background app must use startForegroundService to start a
            // service.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            YLog.e("Yodo1PayHelper, cannot start the payment service: " + e.getMessage());
        }
    }
}
