/*
 * Binds the current guest to a phone account through two user-center requests. The send-code
 * button makes a code request and the bind button makes a convert request, and each request runs
 * only after local checks pass; a failed check writes its message to the error text and stops. The
 * convert request sends the device id that is saved as the guest's device id on success. A
 * successful reply is written to saved preferences, to the static flags of Yodo1AccountActivity,
 * to the static login fields of Yodo1LoginFragment and to the account helper, and only after that
 * does the host activity switch view or report success.
 */
package com.drateno.android.sdk.view.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONObject;

/**
 * 绑定: makes this device's guest an account with a phone number, a code sent to it and a password (the rules of the
 * registration view). Then the real-name view follows when it is asked for, else the screen ends logged in.
 */
public class Yodo1ConvertFragment extends Yodo1Fragment {
    /**
     * Assigned in onCreateView; the click handlers read them, so they hold views only once the
     * layout has been inflated.
     */
    private EditText et_phone, et_password, et_code;
    private TextView tv_error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RR.layout(activity, "drateno_games_layout_convert"), null);
        et_phone = view.findViewById(RR.id(activity, "drateno_convert_et_username"));
        et_password = view.findViewById(RR.id(activity, "drateno_convert_et_password"));
        et_code = view.findViewById(RR.id(activity, "drateno_convert_et_code"));
        tv_error = view.findViewById(RR.id(activity, "drateno_convert_error_txt"));
        view.findViewById(RR.id(activity, "drateno_convert_btn_sendcode")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        view.findViewById(RR.id(activity, "drateno_convert_btn_bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestConvert();
            }
        });
        return view;
    }

    /**
     * Only the phone is checked here, while the code and the password are checked at bind time.
     * The reply is only logged, so nothing on screen changes whether the code was sent or not.
     */
    private void requestCode() {
        String phone = et_phone.getText().toString();
        if (!Yodo1CommonUtils.isMobile(phone)) {
            tv_error.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
            return;
        }
        Yodo1OpsUserCenter.getInstance().userCenterGetVerificationCode(phone, Yodo1OPSBuilder.getInstance().getGameAppKey(),
                Yodo1OPSBuilder.getInstance().getGameRegionCode(), Yodo1Builder.getInstance().getChannelCode(), "1", "+86",
                new Yodo1OpsCallback() {
                    @Override
                    public void onResult(ResultCode code, String msg) {
                        YLog.i("convert, verificationCode, msg = " + msg);
                    }
                });
    }

    /**
     * The checks run in the order phone, code, password, and the first failure wins, so a bad
     * phone with an empty code shows only the phone message. The password must be 6 to 18
     * characters inclusive: "abc12" (5) fails and "secret1" (7) passes.
     */
    private void requestConvert() {
        final String phone = et_phone.getText().toString();
        final String password = et_password.getText().toString();
        String code = et_code.getText().toString();
        if (!Yodo1CommonUtils.isMobile(phone)) {
            tv_error.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            tv_error.setText(RR.stringTo(activity, "drateno_string_account_msg_code"));
            return;
        }
        if (password.length() < 6 || password.length() > 18) {
            tv_error.setText(RR.stringTo(activity, "drateno_string_account_msg_password"));
            return;
        }
        // The static device id is used when it is non-empty; otherwise one is read from the
        // device. The same value is saved as the guest device id after success.
        final String deviceId = TextUtils.isEmpty(Yodo1AccountActivity.deviceId) ? Yodo1GameUtils.getDeviceId(activity) : Yodo1AccountActivity.deviceId;
        Yodo1OpsUserCenter.getInstance().userCenterGuestConvert(deviceId, phone, password, code,
                Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                Yodo1Builder.getInstance().getChannelCode(), new Yodo1OpsCallback() {
                    @Override
                    public void onResult(ResultCode resultCode, String msg) {
                        YLog.i("convert, resultCode = " + resultCode + ", msg = " + msg);
                        JSONObject root = parse(msg);
                        // Success needs a Success result code, a JSON body and a "data" object. On
                        // failure only error_code 1026 selects the code message; any other reply,
                        // including one that does not parse, shows the convert-failed toast.
                        if (resultCode != ResultCode.Success || root == null || root.optJSONObject("data") == null) {
                            activity.showToast(RR.stringTo(activity, root != null && root.optInt("error_code") == 1026
                                    ? "drateno_string_account_msg_code" : "drateno_string_account_msg_convert_failed"));
                            return;
                        }
                        // All these writes happen before selectView or callback runs. The password
                        // is saved as an empty string, not as the typed one.
                        Yodo1SharedPreferences.put(activity, Yodo1AccountActivity.KEY_USERNAME, phone);
                        Yodo1SharedPreferences.put(activity, Yodo1AccountActivity.KEY_PASSWORD, "");
                        Yodo1SharedPreferences.put(activity, Yodo1AccountActivity.KEY_GUEST_DEVICE_ID, deviceId);
                        Yodo1SharedPreferences.put(activity, Yodo1AccountActivity.KEY_GUEST_IS_CONVERT, true);
                        Yodo1AccountActivity.isGuestConvert = true;
                        // The check above guarantees that data is non-null here; optString gives
                        // an empty yid if the field is absent.
                        Yodo1LoginFragment.LoginYid = root.optJSONObject("data").optString("yid");
                        // The whole response text is kept, and it is also the message passed to
                        // the success callback.
                        Yodo1LoginFragment.LoginMsg = msg;
                        Yodo1AccountHelper.getInstance().setYid(Yodo1LoginFragment.LoginYid);
                        Yodo1AccountHelper.getInstance().setGuest(false);
                        activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_convert_suc"));
                        // Goes to view index 3 when name verification is required; otherwise the
                        // screen ends with CODE_SUCCESS and the raw response.
                        if (Yodo1AccountActivity.needNameVerfied) {
                            activity.selectView(3);
                        } else {
                            activity.callback(Yodo1AccountActivity.CODE_SUCCESS, msg);
                        }
                    }
                });
    }

    /**
     * Any exception while parsing becomes null, so callers only need a null check.
     */
    private static JSONObject parse(String msg) {
        try {
            return new JSONObject(msg);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onBack(Activity activity) {
        // Ignores the activity argument and uses the fragment's own host to go back to view 0.
        this.activity.selectView(0);
    }
}
