/*
 * Forwards purchase-related calls from Unity to the Android payment layer. Each entry point first
 * stores the Unity game object and callback names in static fields of UnityYodo1Payment, so the
 * later result callback knows where to send its message. It then returns silently if no activity
 * is available. The two purchase methods turn the integer channel code into a PayType and call
 * either the normal or the discounted pay method; if that call throws, a failure result is sent
 * back to Unity as JSON straight away. The query, restore and verify methods forward the call with
 * no local error handling.
 */
package com.drateno.android.sdk.unity.local;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.android.sdk.unity.UnityYodo1Payment;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.sdk.kit.YLog;

public class UnityYodo1PaymentLocal {
    public static void purchase (String itemCode, int channelType, String extension, String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android Local --- purchase ...");
        // The names are stored before the activity check, so the callback target is updated even
        // when the call returns early and nothing is sent back.
        UnityYodo1Payment.gameObjcetName = gameObjcetName;
        UnityYodo1Payment.callbackName = callbackName;

        if (UnityYodo1SDK.getActivity() == null) {
            return;
        }

        try {
            // Only codes 1, 2 and 4 choose a specific pay type, and any other code, such as 0 or
            // 3, keeps the default channel type. For example, channelType 2 gives alipay.
            PayType payType = PayType.channel;
            switch (channelType) {
                case 1:
                    payType = PayType.wechat;
                    break;
                case 2:
                    payType = PayType.alipay;
                    break;
                case 4:
                    payType = PayType.carriers;
                    break;
            }
            Yodo1Purchase.pay(UnityYodo1SDK.getActivity(), itemCode, payType, extension);
        } catch (Exception e) {
            e.printStackTrace();
            UnityYodo1Payment.getInstance();
            // The failure reply carries code 0 and no order data, and it echoes the channel code.
            // The target names come from the arguments, which match the static fields set above.
            UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1Payment.convertPayResultToJsonStr(0, null, "", channelType));
        }
    }

    /**
     * Same flow as the plain purchase, but the caller's price is passed to the discounted pay
     * call. Here the price is only logged, never checked.
     */
    public static void purchase (String itemCode, double price, int channelType, String extension, String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android Local --- discountPurchase ..." + price);
        UnityYodo1Payment.gameObjcetName = gameObjcetName;
        UnityYodo1Payment.callbackName = callbackName;

        if (UnityYodo1SDK.getActivity() == null) {
            return;
        }

        try {
            PayType payType = PayType.channel;
            switch (channelType) {
                case 1:
                    payType = PayType.wechat;
                    break;
                case 2:
                    payType = PayType.alipay;
                    break;
                case 4:
                    payType = PayType.carriers;
                    break;
            }
            Yodo1Purchase.discountPay(UnityYodo1SDK.getActivity(), itemCode, price, payType, extension);
        } catch (Exception e) {
            e.printStackTrace();
            UnityYodo1Payment.getInstance();
            UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1Payment.convertPayResultToJsonStr(0, null, "", channelType));
        }
    }

    public static void querySubscriptions(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- querySubscriptions ...");
        UnityYodo1Payment.gameObjcetName = gameObjcetName;
        UnityYodo1Payment.callbackName = callbackName;

        if (UnityYodo1SDK.getActivity() == null) {
            return;
        }

        // There is no try block here, unlike the purchase methods, so an exception reaches the
        // Unity caller instead of producing a failure message.
        Yodo1Purchase.querySubscriptions(UnityYodo1SDK.getActivity());
    }

    public static void restorePurchases(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- restorePurchases ...");
        UnityYodo1Payment.gameObjcetName = gameObjcetName;
        UnityYodo1Payment.callbackName = callbackName;

        if (UnityYodo1SDK.getActivity() == null) {
            return;
        }

        Yodo1Purchase.restoreProduct(UnityYodo1SDK.getActivity());
    }

    public static void verifyPurchases(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- verifyPurchases ...");
        UnityYodo1Payment.gameObjcetName = gameObjcetName;
        UnityYodo1Payment.callbackName = callbackName;

        if (UnityYodo1SDK.getActivity() == null) {
            return;
        }

        Yodo1Purchase.inAppVerify(UnityYodo1SDK.getActivity());
    }
}
