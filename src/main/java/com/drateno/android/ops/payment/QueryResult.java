/*
 * The three outcomes that PaymentHelper reports to SyncPayResultListener.
 */
package com.drateno.android.ops.payment;

/** How submitting a stored order ended: paid, not paid, or the server was not reached. */
public enum QueryResult {
    STOP_LOOP_SUCCESSFUL,
    STOP_LOOP_FAILED,
    NET_ERROR
}
