/*
 * Simulates the bridge's payment interface. Each request opens a dialog through
 * SampleDialogCallback, and the tester's button choice picks which canned JSON result goes back to
 * the game through the bridge's sendMessage. Every payload carries a resulType naming the
 * operation and a code for the outcome: 1 for the first button, 0 for the second. purchase stores
 * the game object and callback it was given. The sendGoods and sendGoodsFail overloads receive no
 * target of their own and reuse that stored pair, so purchase must run before them for their
 * replies to reach a receiver.
 */
package com.drateno.android.sdk.helper;

import android.content.DialogInterface;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1PaymentInterface;

import java.util.Arrays;

public class Yodo1SamplePayment implements Yodo1PaymentInterface {

    /**
     * Callback method and game object name from the latest purchase. Both stay null until purchase
     * is first called, and each later purchase overwrites them, so delivery reports go to the most
     * recent purchase's receiver.
     */
    private String purchaseM;
    private String purchaseO;

    @Override
    public void purchase(String productId, double discount, String extra, final String gameObjcet, final String callback) {
        // Stored before the dialog opens, so a sendGoods call made while this dialog is still
        // showing already has a target.
        purchaseM = callback;
        purchaseO = gameObjcet;
        // The three outcomes share one fixed orderId and product id and differ only in code: 1 for
        // the first button, 0 for the second and 2 for the third.
        SampleDialogCallback.showDialog("productId:" + productId + " extra:" + extra, "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2001,\"code\":2,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * Replies with resulType 2003. requestProductsDataById sends exactly the same payloads, so the
     * payload alone does not show which request it answers.
     */
    @Override
    public void requestProductsData(final String gameObjcet, final String callback) {
        SampleDialogCallback.showDialog("requestProductsData", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2003,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2003,\"code\":0,\"data\":\"{}}\"}");
            }
        });
    }

    @Override
    public void requestProductsDataById(String productId, final String gameObjcet, final String callback) {
        // The requested id appears only in the dialog text and has no effect on the reply.
        SampleDialogCallback.showDialog("requestProductsDataById:" + productId, "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2003,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2003,\"code\":0,\"data\":\"{}}\"}");
            }
        });
    }

    /**
     * Same two-button pattern as above, tagged with resulType 2005.
     */
    @Override
    public void queryMissOrder(final String gameObjcet, final String callback) {
        SampleDialogCallback.showDialog("queryMissOrder", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2005,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2005,\"code\":0,\"data\":\"{}}\"}");
            }
        });
    }

    /**
     * Logs the order ids, e.g. {"a","b"} appears as "orders:[a, b]", then reports delivery with
     * resulType 2013 to the pair saved by purchase.
     */
    @Override
    public void sendGoods(String[] orders) {
        Yodo1BridgeUtils.log("orders:" + Arrays.toString(orders));
        SampleDialogCallback.showDialog("发送发货成功通知", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseO, purchaseM, "{\"resulType\":2013,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseO, purchaseM, "{\"resulType\":2013,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * String overload: logs the text as given and sends the same 2013 payloads as the array
     * version.
     */
    @Override
    public void sendGoods(String orders) {
        Yodo1BridgeUtils.log("orders:" + orders);
        SampleDialogCallback.showDialog("发送发货成功通知", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseO, purchaseM, "{\"resulType\":2013,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseO, purchaseM, "{\"resulType\":2013,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * The delivery-failure report uses resulType 2014 with an empty error field and goes to the
     * pair saved by purchase.
     */
    @Override
    public void sendGoodsFail(String[] orders) {
        Yodo1BridgeUtils.log("orders:" + Arrays.toString(orders));
        SampleDialogCallback.showDialog("发送发货失败通知", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseO, purchaseM, "{\"resulType\":2014,\"code\":1,\"error\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseO, purchaseM, "{\"resulType\":2014,\"code\":0,\"error\":\"\"}");
            }
        });
    }

    /**
     * Unlike the array overload, this one sends a 2014 payload with order fields in place of the
     * error field, so a receiver handling both overloads sees two payload shapes under the same
     * resulType.
     */
    @Override
    public void sendGoodsFail(String orders) {
        Yodo1BridgeUtils.log("orders:" + orders);
        SampleDialogCallback.showDialog("发送发货失败通知", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseO, purchaseM, "{\"resulType\":2014,\"code\":1,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(purchaseO, purchaseM, "{\"resulType\":2014,\"code\":0,\"orderId\":\"1000000\",\"payType\":2,\"uniformProductId\":1234567,\"extra\":\"\"}");
            }
        });
    }

    /**
     * Replies with resulType 2006; only the second button's payload adds a fixed serverTime field.
     */
    @Override
    public void querySubscriptions(final String gameObjcet, final String callback) {
        SampleDialogCallback.showDialog("querySubscriptions", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2006,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcet, callback, "{\"resulType\":2006,\"code\":0,\"data\":\"{}}\",\"serverTime\":1767184128000}");
            }
        });
    }

    /**
     * Restore replies with resulType 2002 to the pair passed in here, not to the one saved by
     * purchase.
     */
    @Override
    public void restorePurchases(final String gameObjcetName, final String callbackName) {
        SampleDialogCallback.showDialog("restorePurchases", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2002,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2002,\"code\":0,\"data\":\"{}}\"}");
            }
        });
    }

    /**
     * Replies with resulType 2004 to the pair passed in: code 1 for the first button and 0 for the
     * second, with the same fixed data field in both.
     */
    @Override
    public void verifyPurchases(final String gameObjcetName, final String callbackName) {
        SampleDialogCallback.showDialog("verifyPurchases", "成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2004,\"code\":1,\"data\":\"{}}\"}");
            }
        }, "失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, "{\"resulType\":2004,\"code\":0,\"data\":\"{}}\"}");
            }
        });
    }
}
