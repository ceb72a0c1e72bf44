/*
 * One timer tick of the server verification loop started by startVerifyLoop. Each tick posts the
 * adapter's verification body to the order-sync endpoint, or to the subscription endpoint for
 * auto-subscriptions. OrderVerifyListener decides from the reply whether the loop stops. The task
 * owns its callback copy and running flag, so loops started together during a restore do not
 * interfere with each other.
 */
package com.drateno.sdk.basic;

import com.android.billingclient.api.Purchase;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.ops.Yodo1OPSBuilder;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

class OrderVerifyTask extends TimerTask {
    final GooglePlayPayAdapter adapter;
    final long curTime;
    final Timer timer;
    final ChannelPayInfo payInfo;
    final Purchase purchase;
    final boolean isRestore;
    // this loop's own callback and state, so loops running side by side (restore) do not share them
    ChannelSDKPayCallback payCallback;
    volatile boolean verifying = true;
    OrderVerifyTask(GooglePlayPayAdapter adapter, long curTime, Timer timer, ChannelPayInfo payInfo, Purchase purchase, boolean restore) {
        this.adapter = adapter;
        this.curTime = curTime;
        this.timer = timer;
        this.payInfo = payInfo;
        this.purchase = purchase;
        isRestore = restore;
        // Copies the adapter's current callback. Later changes to adapter.payCallback do not
        // affect this loop.
        payCallback = adapter.payCallback;
    }


    @Override
    public void run() {
        // Elapsed time is measured from when the loop was scheduled. With a 1 s delay and a 2.5 s
        // period, posts go out at 1, 3.5, 6, 8.5 and 11 s, and the tick at 13.5 s times out. That
        // makes five posts at most.
        long loopMs = 13000;		//-loopMs/2500 次轮询
        if ((System.currentTimeMillis() - curTime) > loopMs) {
            YLog.i("ChannelAdapterGooglePlay", "verifyOrder loop time out, stop loop ...");
            timer.cancel();
            if (payCallback != null) {
                // A timeout reports failure with code 3, unless a response has already reported
                // and cleared the callback.
                payCallback.onResult(0, 3, "verifyOrder loop time out, stop loop ...");
                payCallback = null;
            }
            verifying = false;
        } else {
            String bizUrl = Yodo1OPSBuilder.getInstance().syncOrderInfo();

            if (payInfo.isRepeated() == SkuType.Auto_Subscription.val()) {
                bizUrl = Yodo1OPSBuilder.getInstance().syncOrderSubscriptions();
            }

            // The body is rebuilt on every tick, so auto-subscriptions get a fresh timestamp and
            // sign on each post.
            JSONObject body = adapter.buildVerifyBody(purchase, payInfo);

            long startTime = System.currentTimeMillis();

            Yodo1HttpManage.getInstance().post(bizUrl, body, new OrderVerifyListener(this, "GooglePlay", startTime));
        }
    }
}
