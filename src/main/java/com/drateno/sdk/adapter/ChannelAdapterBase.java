package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;

/** One channel (for example "GooglePlay"): its pay, account and lifecycle adapters; a part it lacks is null. */
public class ChannelAdapterBase {
    private final String channelCode;
    private final PayAdapterBase payAdapter;
    private final AccountAdapterBase accountAdapter;
    private final BasicAdapterBase basicAdapter;

    public ChannelAdapterBase(String channelCode, PayAdapterBase payAdapter, AccountAdapterBase accountAdapter, BasicAdapterBase basicAdapter) {
        this.channelCode = channelCode;
        this.payAdapter = payAdapter;
        this.accountAdapter = accountAdapter;
        this.basicAdapter = basicAdapter;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public PayAdapterBase getPayAdapter() {
        return payAdapter;
    }

    public AccountAdapterBase getAccountAdapter() {
        return accountAdapter;
    }

    public BasicAdapterBase getBasicAdapter() {
        return basicAdapter;
    }
}
