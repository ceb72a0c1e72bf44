/*
 * Receives an order sync's outcome with the raw answer text, which can be null when no answer came
 * back.
 */
package com.drateno.android.ops.payment;

public interface SyncPayResultListener {
    void callBack(QueryResult result, String response);
}
