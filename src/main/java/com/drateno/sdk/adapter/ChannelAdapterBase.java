/*
 * Pairs one channel's pay and account adapters as ChannelAdapterFactory built them. The factory
 * wires the lifecycle adapter separately, so it is not reachable from here.
 */
package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;

/** One channel (for example "GooglePlay"): its pay and account adapters; a part it lacks is null. */
public class ChannelAdapterBase {
    private final PayAdapterBase payAdapter;
    private final AccountAdapterBase accountAdapter;

    public ChannelAdapterBase(PayAdapterBase payAdapter, AccountAdapterBase accountAdapter) {
        this.payAdapter = payAdapter;
        this.accountAdapter = accountAdapter;
    }

    public PayAdapterBase getPayAdapter() {
        return payAdapter;
    }

    public AccountAdapterBase getAccountAdapter() {
        return accountAdapter;
    }
}
