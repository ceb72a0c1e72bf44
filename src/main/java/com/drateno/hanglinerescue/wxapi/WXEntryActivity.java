/*
 * Receives WeChat SDK callbacks: on creation and on each new intent it hands the intent to an
 * IWXAPI, with itself as the event handler. A send-message result is turned into a MSG_SUCCESS,
 * MSG_CANCEL or MSG_FAILED message on ShareAdapterWECHAT's static handler. Any other response type
 * is forwarded, with the same intent extras, to a separate entry activity. The activity finishes
 * after every response.
 */
package com.drateno.hanglinerescue.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.share.ShareAdapterWECHAT;
import com.drateno.sdk.wechat.SdkWechat;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent.
     */
    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

            // SdkWechat.APP_ID is only filled by SdkCoreWechat.init or AppRegister.onReceive, so
            // this uses whatever value those last stored.
            api = WXAPIFactory.createWXAPI(this, SdkWechat.APP_ID);

            api.handleIntent(getIntent(), this);

    }

    protected void onNewIntent(Intent intent) {

        YLog.i("wechat share, onNewIntent ...");

        super.onNewIntent(intent);

        // Replacing the stored intent makes getIntent in onResp forward the extras of this new
        // intent rather than the one that first launched the activity.
        setIntent(intent);

        api.handleIntent(intent, this);

    }

    /**
     * Requests that WeChat starts are ignored; only responses are handled.
     */
    @Override

    public void onReq(BaseReq req) {
    }

    @Override

    public void onResp(BaseResp resp) {

        YLog.i("wechat share, onResp, errCode = " + resp.errCode + ", errStr = " + resp.errStr);


        // response type 2: result of a message sent to WeChat
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // The handler is static and is only assigned by ShareAdapterWECHAT.shareWechatChannel,
            // so each send below checks for null and drops the result if no share set one up.
            Handler mHandler =  ShareAdapterWECHAT.mShareHandler;
            switch (resp.errCode) {

                case BaseResp.ErrCode.ERR_OK:

                    if (mHandler != null)
                        mHandler.sendEmptyMessage(ShareAdapterWECHAT.MSG_SUCCESS);
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(ShareAdapterWECHAT.MSG_CANCEL);
                    break;

                // Any other code, such as a send or auth failure, is reported as MSG_FAILED.
                default:
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(ShareAdapterWECHAT.MSG_FAILED);
                    break;
            }
        } else {
            // A sign-in's answer (or any other) goes to the activity that handles it
            startActivity(new Intent(this, jaldedor.wxapi.WXPayEntryActivity.class).putExtras(getIntent()));
        }

        // Runs for every response type, so the activity does not stay open after passing the
        // result on.
        finish();

    }



}
