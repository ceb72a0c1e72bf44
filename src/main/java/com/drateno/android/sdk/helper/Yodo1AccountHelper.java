/*
 * Starts login flows and relays their outcomes. The account screen reports back through the two
 * callbackFor methods to the listener stored by the latest login call. Device and WeChat logins go
 * straight to the user center and answer through a Yodo1OpsCallback. Every request uses the app
 * key and region kept by Yodo1OPSBuilder and the channel code of Yodo1Builder. The helper is one
 * lazily created instance, so the listener and the kept user-center id are shared by all callers.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.sdk.wechat.SdkCoreWechat;
import com.drateno.sdk.wechat.SdkWechat;
import com.drateno.sdk.wechat.Yodo1WXCallbackFactory;
import com.drateno.sdk.wechat.Yodo1WXLoginCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Opens the account screen (Yodo1AccountActivity) and hands its results to the caller: the screen's end (code 1
 * logged in, 0 failed, 2 cancelled, with the user center's answer) and a registration made on it. Keeps the
 * player's user-center id.
 */
public class Yodo1AccountHelper {

    /** What the account screen gives its caller. */
    public interface Yodo1AccountListener {
        void onLogin(int code, String msg);

        void onRegist(int code, String msg);
    }

    private static Yodo1AccountHelper instance;
    /**
     * Replaced on each login, so only the most recent caller hears later results.
     */
    private Yodo1AccountListener listener;
    /**
     * Never null: setYid stores an empty string for null.
     */
    private String yid = "";
    private boolean guest;

    /**
     * synchronized so two first calls cannot each create an instance.
     */
    public static synchronized Yodo1AccountHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AccountHelper();
        }
        return instance;
    }

    /** Opens the account screen in the activity's current orientation. */
    public void login(Activity activity, Yodo1AccountListener listener) {
        this.listener = listener;
        // The HTTP manager is initialised before the screen starts, so it is ready for the
        // screen's requests.
        Yodo1HttpManage.getInstance().initHttp(activity.getApplicationContext());
        // Landscape gives 2; portrait, square or undefined all give 1.
        int orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
        activity.startActivity(new Intent(activity, Yodo1AccountActivity.class).putExtra("orientation", orientation));
    }

    public void callbackForYodo1View(int code, String msg) {
        YLog.i("Yodo1AccountHelper, account screen result code:" + code + " msg:" + msg);
        // Before any login call there is no listener, and the result is only logged.
        if (listener != null) {
            listener.onLogin(code, msg);
        }
    }

    public void callbackForYodo1RegistView(int code, String msg) {
        YLog.i("Yodo1AccountHelper, registration result code:" + code + " msg:" + msg);
        if (listener != null) {
            listener.onRegist(code, msg);
        }
    }

    public void setYid(String yid) {
        this.yid = yid == null ? "" : yid;
    }

    public String getYid() {
        return yid;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    /** A guest login with this device's guest id (the one kept by an earlier guest login, else the device id). */
    public void loginByDevice(Activity activity, Yodo1OpsCallback callback) {
        String deviceId = Yodo1SharedPreferences.getString(activity, Yodo1AccountActivity.KEY_GUEST_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            // Falls back to the device id when no guest id is kept; an empty string counts as
            // none.
            deviceId = Yodo1GameUtils.getDeviceId(activity);
        }
        Yodo1OpsUserCenter.getInstance().userCenterDeviceLogin(deviceId, Yodo1OPSBuilder.getInstance().getGameAppKey(),
                Yodo1OPSBuilder.getInstance().getGameRegionCode(), Yodo1Builder.getInstance().getChannelCode(), callback);
    }

    /**
     * WeChat: asks WeChat to sign in and logs in at the user center with the code it gives back; a cancel or failure
     * from WeChat fails the login. QQ and Sina login need those apps' SDKs, which this build does not have: it fails.
     */
    public void loginByThirdparty(Activity activity, final String appName, final Yodo1OpsCallback callback) {
        // Only WeChat passes; a null appName fails here too, with the message "null login is not
        // available".
        if (!SdkWechat.CHANNEL_CODE.equals(appName)) {
            YLog.i("Yodo1AccountHelper, no " + appName + " login in this build");
            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, appName + " login is not available");
            return;
        }
        // Registered before the request goes out, so an answer that comes back quickly still finds
        // it.
        Yodo1WXCallbackFactory.getInstance().setLoginCallback(new Yodo1WXLoginCallback() {
            @Override
            public void onResult(int code, String data) {
                YLog.i("Yodo1AccountHelper, WeChat sign-in result code:" + code);
                if (code != SdkCoreWechat.CODE_SUCCESS) {
                    callback.onResult(Yodo1OpsCallback.ResultCode.Failed, appName + " sign-in failed or was cancelled");
                    return;
                }
                // On success the WeChat data goes to the user center with the same app key, region
                // and channel as a device login, and the user center's answer reaches the caller
                // unchanged.
                Yodo1OpsUserCenter.getInstance().userCenterThirdPartyLogin(appName, data,
                        Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                        Yodo1Builder.getInstance().getChannelCode(), callback);
            }
        });
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A per-request tag, for example login1234 at millisecond 1234.
        req.transaction = "login" + String.valueOf(System.currentTimeMillis());
        // If sendReq returns false, the login fails at once; the WeChat login callback stays
        // registered.
        if (!SdkCoreWechat.getInstance().init(activity).sendReq(req)) {
            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, appName + " sign-in request refused");
        }
    }
}
