/*
 * Handles each server response to one OrderVerifyTask post, and decides whether the loop stops and
 * what the task's callback receives. Subscriptions stop on any parseable answer: error_code 0
 * means success and anything else means failure (203). Other purchases stop only on error_code 0
 * with a status of 1 or 3 to 9. All other answers leave the timer polling until OrderVerifyTask's
 * timeout. On success, the verification and the revenue are also reported to the purchase tracking
 * helpers.
 */
package com.drateno.sdk.basic;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.constants.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.Yodo1RequestListener;
import com.drateno.android.sdk.net.Yodo1SDKResponse;
import com.drateno.android.sdk.purchase.Yodo1PruchaseTrackUtil;
import com.drateno.android.sdk.purchase.Yodo1PurchaseDataAnalytics;
import com.drateno.sdk.adapter.constants.SkuType;

import org.json.JSONObject;

class OrderVerifyListener extends Yodo1RequestListener {
    final OrderVerifyTask verifyTask;
    final String channel;
    final long startTime;
    OrderVerifyListener(OrderVerifyTask verifyTask, String channel, long startTime) {
        this.verifyTask = verifyTask;
        this.channel = channel;
        this.startTime = startTime;
    }

    @Override
    public void onYodo1RequestComplete(Yodo1SDKResponse obj) {
        YLog.i("ChannelAdapterGooglePlay", "verifyOrder onYodo1RequestComplete loopOrderVerify:" + verifyTask.verifying + " payCallback:" + verifyTask.payCallback);
        // Posts go out every 2.5 s and can overlap. Responses that arrive after the loop has
        // already finished or timed out are ignored.
        if (!verifyTask.verifying) {
            return;
        }
        YLog.i("ChannelAdapterGooglePlay", "verifyOrder onYodo1RequestComplete, ErrorCode: " + obj.getErrorCode() + ", ResponseString: " + obj.getResponseString());

        ProductData productData = new ProductData(verifyTask.payInfo);
        productData.setResponse(verifyTask.adapter.purchaseToJson(verifyTask.purchase).toString());

        try {
            JSONObject respSource = verifyTask.adapter.purchaseToJson(verifyTask.purchase);

            JSONObject respObject = new JSONObject(obj.getResponseString());

            // A response without error_code counts as -1, so it is never treated as success.
            int errorCode = respObject.optInt("error_code", -1);
            if (verifyTask.payInfo.isRepeated() == SkuType.Auto_Subscription.val()) {
                YLog.i("ChannelAdapterGooglePlay", "Google,verifyOrder Auto_Subscription errorCode:" + errorCode);
                verifyTask.timer.cancel();
                verifyTask.verifying = false;
                if (verifyTask.payCallback != null) {
                    if (errorCode == 0) {		//-订阅商品服务端验证成功
                        verifyTask.payCallback.onResult(1, errorCode, respSource.toString());
                        Yodo1PurchaseDataAnalytics.getInstance().track_iap_verify_order(Yodo1Builder.getInstance().getApplication(), productData, channel, true, 0, null, Yodo1PruchaseTrackUtil.getDurationMilliseconds(startTime), verifyTask.isRestore ? "order_restore" : "direct_purchase");
                        Yodo1PayHelper.getInstance().trackInAppRevenue(productData, channel);
                    } else {                    //-订阅商品服务端验证失败
                        // The callback is cleared after one report, so later responses cannot
                        // notify the caller twice.
                        verifyTask.payCallback.onResult(0, 203, "orderVerify error.errorCode:" + errorCode);
                        Yodo1PurchaseDataAnalytics.getInstance().track_iap_verify_order(Yodo1Builder.getInstance().getApplication(), productData, channel, false, 3, "orderVerify error.errorCode:" + errorCode, Yodo1PruchaseTrackUtil.getDurationMilliseconds(startTime), verifyTask.isRestore ? "order_restore" : "direct_purchase");
                    }
                    verifyTask.payCallback = null;
                }
            } else {
                int needSync2Server = respObject.optInt("status");
                int code = 0;
                YLog.i("ChannelAdapterGooglePlay", "Google,verifyOrder netQueryPayResult needSyncToServer:" + needSync2Server);
                if (errorCode == 0) {

                    // A status outside 1 and 3 to 9 (for example 0 or 2) is not final, and the
                    // next timer tick posts again.
                    switch (needSync2Server) {
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            verifyTask.timer.cancel();
                            verifyTask.verifying = false;
                            if (verifyTask.payCallback != null) {
                                // The second argument is always 0 here, because code is never
                                // changed after its declaration.
                                verifyTask.payCallback.onResult(1, code, respSource.toString());
                                verifyTask.payCallback = null;
                            }
                            Yodo1PurchaseDataAnalytics.getInstance().track_iap_verify_order(Yodo1Builder.getInstance().getApplication(), productData, channel, true, 0, null, Yodo1PruchaseTrackUtil.getDurationMilliseconds(startTime), verifyTask.isRestore ? "order_restore" : "direct_purchase");
                            Yodo1PayHelper.getInstance().trackInAppRevenue(productData, channel);
                            break;

                        default:
                            break;
                    }

                } else {
                    YLog.i("ChannelAdapterGooglePlay", "Google,verifyOrder 订单状态超时 continue loop.");
                }

            }
        } catch (Exception e) {
            YLog.i("ChannelAdapterGooglePlay", e);
            verifyTask.timer.cancel();
            verifyTask.verifying = false;
            if (verifyTask.payCallback != null) {
                verifyTask.payCallback.onResult(0, 3, e.getMessage());
                verifyTask.payCallback = null;
            }
            Yodo1PurchaseDataAnalytics.getInstance().track_iap_verify_order(Yodo1Builder.getInstance().getApplication(), productData, channel, false, 3, e.getMessage(), Yodo1PruchaseTrackUtil.getDurationMilliseconds(startTime), verifyTask.isRestore ? "order_restore" : "direct_purchase");
        }
    }

}
