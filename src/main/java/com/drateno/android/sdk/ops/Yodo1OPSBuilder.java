/*
 * Builds the payment server's endpoint addresses by appending a fixed path to one host prefix; a
 * lazily created singleton hands them out.
 */
package com.drateno.android.sdk.ops;

/** The payment server's addresses. */
public class Yodo1OPSBuilder {
    private static final String PAYMENT_HOST = "https://payment.example/payment/";
    private static Yodo1OPSBuilder instance;

    /**
     * Synchronized so two threads calling first at the same moment still share one instance.
     */
    public static synchronized Yodo1OPSBuilder getInstance() {
        if (instance == null) {
            instance = new Yodo1OPSBuilder();
        }
        return instance;
    }

    /** Verifies an in-app order (also where a stored order is submitted again). */
    public String syncOrderInfo() {
        // Each call builds a new string from the prefix, so changing PAYMENT_HOST moves all three
        // endpoints together.
        return PAYMENT_HOST + "order/syncOrderInfo";
    }

    /** Verifies a subscription order. */
    public String syncOrderSubscriptions() {
        return PAYMENT_HOST + "order/syncOrderSubscriptions";
    }

    /** Tells whether a subscription is valid, and its start and end. */
    public String querySubscriptionsInfo() {
        return PAYMENT_HOST + "order/querySubscriptionsInfo";
    }
}
