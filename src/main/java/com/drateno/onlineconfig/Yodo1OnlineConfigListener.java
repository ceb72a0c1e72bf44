/*
 * Callback through which getOnlineConfig reports the end of each fetch, success or failure.
 */
package com.drateno.onlineconfig;

public interface Yodo1OnlineConfigListener {

    /** code 0: the parameters came (data is their JSON); otherwise the fetch failed and data is null. */
    void getDataFinish(int code, String data);
}
