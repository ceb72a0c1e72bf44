// Stand-in for the WeChat OpenSDK (the WeChat app is not here). sendReq does WeChat's part. It refuses (false, no
// answer) a request from an API that registered no app id, or one that fails its own checkArgs (a web page without a
// URL, a picture file that is not there, a sign-in without a scope). Otherwise it answers at once with success by
// starting an entry activity of the app with the answer in its extras: a pay's "<package>.wxapi.WXPayEntryActivity",
// any other (a share's, a sign-in's) "<package>.wxapi.WXEntryActivity". A sign-in answer carries a
// code made for that request: "<openid>.<request tag>", the openid being that of this device's one WeChat user for the
// registered app id (the user center stand-in reads it back from the code, as the real one asks WeChat for it).
// handleIntent reads such an answer back and hands it to the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * The checkSignature argument is ignored here; in the real SDK it decides whether the WeChat
     * app's signature is verified.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredId;

            @Override
            public boolean registerApp(String id) {
                if (id == null || id.isEmpty()) {
                    return false;
                }
                registeredId = id;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Any intent carrying the type key is taken as WeChat's answer here, with no check
                // of where it came from, and it always goes to onResp, never onReq.
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
                    return false;
                }
                BaseResp resp;
                int type = extras.getInt(BaseResp.KEY_TYPE);
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    resp = new SendAuth.Resp(extras);
                } else {
                    // A share or pay answer comes back as this private Resp, not as
                    // SendMessageToWX.Resp or the real SDK's PayResp, so an instanceof check on
                    // those types fails.
                    resp = new Resp(type);
                    resp.fromBundle(extras);
                }
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registeredId == null || !req.checkArgs()) {
                    return false;
                }
                BaseResp resp;
                if (req instanceof SendAuth.Req) {
                    SendAuth.Req auth = (SendAuth.Req) req;
                    SendAuth.Resp answer = new SendAuth.Resp();
                    answer.code = "o" + Integer.toHexString(registeredId.hashCode()) + "."
                            + Integer.toHexString((auth.scope + "|" + auth.state + "|" + auth.transaction).hashCode());
                    resp = answer;
                } else {
                    resp = req.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX
                            ? new SendMessageToWX.Resp() : new Resp(req.getType());
                }
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.transaction = req.transaction;
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                String entry = req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX
                        ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
                Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + entry);
                intent.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }

    /** An answer of a given command type. */
    private static final class Resp extends BaseResp {
        private final int type;

        Resp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
