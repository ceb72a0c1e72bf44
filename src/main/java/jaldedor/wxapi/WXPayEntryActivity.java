/*
 * Receives WeChat SDK replies for payment, share and login requests and turns each into a result
 * code of 1, 2 or 0 for the callback registered on the shared callback factory singleton. onCreate
 * and onNewIntent both hand the launching intent to the SDK, which dispatches the reply to onResp.
 * The activity finishes after every reply.
 */
package jaldedor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.wechat.SdkWechat;
import com.drateno.sdk.wechat.Yodo1WXCallbackFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is kept in a field so that onNewIntent, which only runs on an already
        // created activity, can reuse it.
        api = WXAPIFactory.createWXAPI(this, SdkWechat.APP_ID);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent matters because the login branch of onResp rebuilds its reply
        // from getIntent extras rather than from resp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        YLog.i("wechat pay, WXEntryActivity, onResp, errCode = " + resp.errCode + ", errStr = " + resp.errStr + ", type = " + resp.getType());
        // For example, ERR_OK gives 1, ERR_USER_CANCEL gives 2, and any other error code falls
        // through to 0.
        int result = 0;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = 1;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = 2;
                break;
            default:
                result = 0;
                break;
        }
        // Callbacks are looked up on every reply and skipped when null, so a reply with no
        // registered listener is dropped.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (Yodo1WXCallbackFactory.getInstance().getPayCallback() != null) {
                Yodo1WXCallbackFactory.getInstance().getPayCallback().onResult(result);
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (Yodo1WXCallbackFactory.getInstance().getShareCallback() != null) {
                Yodo1WXCallbackFactory.getInstance().getShareCallback().onResult(result);
            }
        } else {
            // Any reply type other than pay or share is handled as a login.
            if (Yodo1WXCallbackFactory.getInstance().getLoginCallback() != null) {
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                SendAuth.Resp auth = new SendAuth.Resp(bundle);
                // On ERR_OK the auth code goes to the callback; on cancel or failure an empty
                // string goes instead.
                switch (auth.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        String code = auth.code;
                        Yodo1WXCallbackFactory.getInstance().getLoginCallback().onResult(1, code);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        Yodo1WXCallbackFactory.getInstance().getLoginCallback().onResult(2, "");
                        break;
                    default:
                        Yodo1WXCallbackFactory.getInstance().getLoginCallback().onResult(0, "");
                        break;
                }
            }
        }
        // Reached on every path, including when no callback was registered.
        this.finish();
    }
}
