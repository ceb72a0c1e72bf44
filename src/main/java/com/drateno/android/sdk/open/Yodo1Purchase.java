/*
 * Static entry points that forward each payment request to the shared Yodo1PayHelper; this class
 * keeps no state of its own.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.Yodo1PayHelper;

/** What a game calls for payment; the results reach Unity through UnityYodo1Payment's target. */
public class Yodo1Purchase {
    public static void pay(Activity activity, String itemCode, PayType payType, String extension) {
        // The price argument is the only difference from discountPay: -1 here, the caller's price
        // there.
        Yodo1PayHelper.getInstance().pay(activity, itemCode, -1, payType, extension);
    }

    public static void discountPay(Activity activity, String itemCode, double price, PayType payType, String extension) {
        Yodo1PayHelper.getInstance().pay(activity, itemCode, price, payType, extension);
    }

    public static void querySubscriptions(Activity activity) {
        Yodo1PayHelper.getInstance().querySubscriptions(activity);
    }

    public static void restoreProduct(Activity activity) {
        Yodo1PayHelper.getInstance().restorePurchases(activity);
    }

    /**
     * Only forwards the activity, as restoreProduct and querySubscriptions also do.
     */
    public static void inAppVerify(Activity activity) {
        Yodo1PayHelper.getInstance().verifyPurchases(activity);
    }
}
