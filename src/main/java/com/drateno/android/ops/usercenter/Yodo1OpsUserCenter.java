/*
 * Lazily made singleton. Each public call names an endpoint path and its fields; post puts the
 * game's app key, region and channel in front, and send turns the flat key/value list into a JSON
 * body and posts it to HOST plus the path. Answers reach the Yodo1OpsCallback with the raw text. A
 * missing error_code is read as -1 and gives Failed, and so does any answer HttpStringListener
 * sends to onFailure.
 */
package com.drateno.android.ops.usercenter;

import com.drateno.android.ops.net.HttpStringListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user center's requests: device (guest) login, password login, third-party login, verification codes, phone
 * registration, password reset, guest binding and real-name verification. Each posts a JSON body; an answer whose
 * error_code is 0 is Success.
 */
public class Yodo1OpsUserCenter {
    private static final String HOST = "https://usercenter.example/uc/";
    private static Yodo1OpsUserCenter instance;

    public static synchronized Yodo1OpsUserCenter getInstance() {
        if (instance == null) {
            instance = new Yodo1OpsUserCenter();
        }
        return instance;
    }

    public void userCenterDeviceLogin(String deviceId, String appKey, String region, String channel, Yodo1OpsCallback callback) {
        // The guest is identified by deviceId alone, with no password.
        post("deviceLogin", callback, appKey, region, channel, "device_id", deviceId);
    }

    public void userCenterGameUserLogin(String user, String pwd, String appKey, String region, String channel, Yodo1OpsCallback callback) {
        post("login", callback, appKey, region, channel, "username", user, "password", pwd);
    }

    /** A login with a third party's sign-in: type is its channel code ("WECHAT"), code the one its SDK gave back. */
    public void userCenterThirdPartyLogin(String type, String code, String appKey, String region, String channel, Yodo1OpsCallback callback) {
        post("thirdLogin", callback, appKey, region, channel, "third_type", type, "code", code);
    }

    /** type "1": for a registration (or binding), "2": for a password reset. */
    public void userCenterGetVerificationCode(String phone, String appKey, String region, String channel, String type, String areaCode, Yodo1OpsCallback callback) {
        post("sendCode", callback, appKey, region, channel, "phone", phone, "type", type, "area_code", areaCode);
    }

    public void userCenterGameUserRegisterForPhonenumber(String phone, String pwd, String code, String appKey, String region, String channel, Yodo1OpsCallback callback) {
        post("register", callback, appKey, region, channel, "phone", phone, "password", pwd, "code", code);
    }

    /** Makes the guest of this device an account with this phone number and password. */
    public void userCenterGuestConvert(String deviceId, String phone, String pwd, String code, String appKey, String region, String channel, Yodo1OpsCallback callback) {
        post("convert", callback, appKey, region, channel, "device_id", deviceId, "phone", phone, "password", pwd, "code", code);
    }

    public void userCenterUpdatePwd(String phone, String pwd, String code, String appKey, String region, String channel, Yodo1OpsCallback callback) {
        post("updatePwd", callback, appKey, region, channel, "phone", phone, "password", pwd, "code", code);
    }

    /** online: "online" for the online (state) check, else "". */
    public void userCenterVerifiedUserInfo(String yid, String online, String type, String idCard, String name, Yodo1OpsCallback callback) {
        // Goes through send directly, so unlike the other calls it carries no game_appkey,
        // region_code or channel_code.
        send("verify", callback, "yid", yid, "online", online, "type", type, "id_card", idCard, "name", name);
    }

    private static void post(String path, Yodo1OpsCallback callback, String appKey, String region, String channel, String... fields) {
        // For example, the login call gives ten entries: game_appkey, appKey, region_code, region,
        // channel_code, channel, username, user, password, pwd.
        String[] all = new String[fields.length + 6];
        System.arraycopy(new String[]{"game_appkey", appKey, "region_code", region, "channel_code", channel}, 0, all, 0, 6);
        // The common fields go first, and JSONObject.put replaces existing keys, so a caller field
        // with the same key would win.
        System.arraycopy(fields, 0, all, 6, fields.length);
        send(path, callback, all);
    }

    /** Posts the key/value pairs as a JSON object. */
    private static void send(final String path, final Yodo1OpsCallback callback, String... keyValues) {
        JSONObject body = new JSONObject();
        try {
            // keyValues must hold an even number of entries, in key, value order. A null value is
            // sent as empty text, so the key still appears.
            for (int i = 0; i < keyValues.length; i += 2) {
                body.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // put with a string key does not fail
        }
        Yodo1HttpManage.getInstance().post(HOST + path, body, new HttpStringListener() {
            @Override
            public void onSuccess(int statusCode, String rawJson, JSONObject response) {
                YLog.d("Yodo1OpsUserCenter, " + path + ": " + rawJson);
                // response is never null here, because HttpStringListener calls onSuccess only
                // with a parsed object.
                callback.onResult(response.optInt("error_code", -1) == 0
                        ? Yodo1OpsCallback.ResultCode.Success : Yodo1OpsCallback.ResultCode.Failed, rawJson);
            }

            @Override
            public void onFailure(int statusCode, String content) {
                YLog.d("Yodo1OpsUserCenter, " + path + " failed, status " + statusCode + ": " + content);
                // content is the raw body, or null, passed on unchanged.
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, content);
            }
        });
    }
}
