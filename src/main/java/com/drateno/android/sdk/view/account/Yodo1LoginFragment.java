/*
 * Runs the account sign-in screen: it inflates the login layout, wires its buttons to three
 * sign-in paths (name and password, device-based guest, third-party app) and reports each outcome
 * to the hosting activity through its callback with a success, failure or cancel code. The
 * password and guest paths show a loading dialog, call the user-center singleton with the app key,
 * region code and channel code, and on success copy the reply's yid into LoginYid and the account
 * helper. Saved preferences prefill the form and remember the guest device id, while static fields
 * on the account activity decide which guest controls appear.
 */
package com.drateno.android.sdk.view.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.android.sdk.view.UIUtils;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.ToastUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1LoginFragment extends Yodo1Fragment {
    private EditText et_username, et_password;
    private Button btn_login, btn_guestlogin, btn_guestconvert, btn_guestloginbig, btn_getback;
    private ImageButton btn_third_wechat, btn_third_qq, btn_third_sina;
    private TextView tv_guestname;

    /**
     * Static, so the last yid and raw reply from the password or guest path stay readable after
     * this fragment is gone; both start empty and are overwritten only on a login whose error_code
     * is 0. The third-party path leaves them untouched.
     */
    public static String LoginYid = "";
    public static String LoginMsg = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's own root layout attributes are not resolved
        // against the container.
        View rootView = inflater.inflate(RR.layout(activity, "drateno_games_layout_login"), null);

        // All lookups, listeners, prefill and guest-button visibility happen inside initView, so
        // the view must pass through it before being returned.
        initView(rootView);

        return rootView;
    }

    /**
     * Order matters here: views are looked up first, then third-party visibility, then listeners,
     * and only then the saved values and guest state, because the username watcher must already be
     * attached when the prefill runs.
     */
    private void initView(View root) {
        et_username = root.findViewById(RR.id(activity, "drateno_login_et_username"));
        et_password = root.findViewById(RR.id(activity, "drateno_login_et_password"));
        btn_login = root.findViewById(RR.id(activity, "drateno_account_login_btn"));
        btn_guestlogin = root.findViewById(RR.id(activity, "drateno_account_guestlogin_btn"));
        btn_guestconvert = root.findViewById(RR.id(activity, "drateno_account_guestconvert_btn"));
        btn_guestloginbig = root.findViewById(RR.id(activity, "drateno_account_guestlogin_big_btn"));
        tv_guestname = root.findViewById(RR.id(activity, "drateno_account_guestlogin_txt"));
        btn_getback = root.findViewById(RR.id(activity, "drateno_account_getback_btn"));
        btn_third_qq = root.findViewById(RR.id(activity, "drateno_account_btn_third_qq"));
        btn_third_wechat = root.findViewById(RR.id(activity, "drateno_account_btn_third_wechat"));
        btn_third_sina = root.findViewById(RR.id(activity, "drateno_account_btn_third_sina"));

        // Needs the three image buttons found above, since it calls setVisibility on each of them.
        checkThirdPartyLogin();

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            // Any change to the username, including the setText during prefill further down,
            // empties the password field.
            @Override
            public void afterTextChanged(Editable s) {

                if (et_password != null) {
                    et_password.setText("");
                }

            }
        });

        btn_guestlogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The small guest button reuses the device id saved after an earlier guest login.
                // Only when none is stored (null or empty) does it fall back to the current device
                // id, and it passes isFirst false so no convert prompt appears.
                String guest = Yodo1SharedPreferences.getString(activity, "drateno_account_guest_device_id");
                if (TextUtils.isEmpty(guest)) {
                    guest = Yodo1GameUtils.getDeviceId(activity);
                }
                deviceLogin(guest, false);
            }
        });
        // Every visibility call on this button in this class sets GONE. Its handler uses the live
        // device id with isFirst true, which is the path that shows the convert prompt dialog.
        btn_guestloginbig.setVisibility(View.GONE);
        btn_guestloginbig.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final String deviceId = Yodo1GameUtils.getDeviceId(activity);
                deviceLogin(deviceId, true);
            }
        });
        // Both this button and the confirm button of the guest dialog go through deviceConvert.
        btn_guestconvert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceConvert();
            }
        });
        //第三方登录
        btn_third_qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByThirdParty("QQ");
            }
        });
        btn_third_wechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByThirdParty("WECHAT");
            }
        });
        btn_third_sina.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByThirdParty("SINA");
            }
        });
        btn_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        btn_getback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.selectView(2);
            }
        });

        // Username is set before password on purpose: setting the username fires the watcher,
        // which clears the password, and the saved password is written after that so it survives.
        // Swapping these two blocks would always wipe the prefilled password.
        String username = Yodo1SharedPreferences.getString(activity, "drateno_account_username");
        String password = Yodo1SharedPreferences.getString(activity, "drateno_account_password");

        if (!TextUtils.isEmpty(username)) {
            et_username.setText(username);
        }
        if (!TextUtils.isEmpty(password)) {
            et_password.setText(password);
        }
        // Guest controls follow two static flags. If isGuestConvert is true, all guest controls
        // and the name label are hidden whatever the device id is. If it is false and a device id
        // is known, the label shows the guest name and the small guest and convert buttons become
        // visible. With no device id and no conversion, those controls keep their layout defaults,
        // except the big button hidden above.
        if (!TextUtils.isEmpty(Yodo1AccountActivity.deviceId)) {
            if (Yodo1AccountActivity.isGuestConvert) {
                btn_guestloginbig.setVisibility(View.GONE);
                btn_guestlogin.setVisibility(View.GONE);
                btn_guestconvert.setVisibility(View.GONE);
                tv_guestname.setVisibility(View.GONE);
            } else {
                // The label text is built from the device id by the account activity, not read
                // from preferences.
                tv_guestname.setText(Yodo1AccountActivity.getGuestName(Yodo1AccountActivity.deviceId));
                btn_guestloginbig.setVisibility(View.GONE);
                btn_guestlogin.setVisibility(View.VISIBLE);
                btn_guestconvert.setVisibility(View.VISIBLE);
            }
        } else {
            if (Yodo1AccountActivity.isGuestConvert) {
                btn_guestloginbig.setVisibility(View.GONE);
                btn_guestlogin.setVisibility(View.GONE);
                btn_guestconvert.setVisibility(View.GONE);
                tv_guestname.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBack(Activity context) {
        // Back is reported as a cancel with an empty message.
        activity.callback(Yodo1AccountActivity.CODE_CANCEL, "");
    }

    /**
     * isFirst only decides what happens after a successful reply: true shows the guest prompt
     * dialog before reporting, false reports success at once.
     */
    private void deviceLogin(final String deviceId, final boolean isFirst) {
        YLog.i("device login begin ...");
        UIUtils.showLoadingDialog(activity);
        Yodo1OpsUserCenter.getInstance().userCenterDeviceLogin(deviceId,
                Yodo1OPSBuilder.getInstance().getGameAppKey(),
                Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                Yodo1Builder.getInstance().getChannelCode(), new Yodo1OpsCallback() {

                    @Override
                    public void onResult(ResultCode code, final String msg) {
                        // Hidden before any branching, so the spinner goes away on success,
                        // failure and parse errors alike.
                        UIUtils.hideLoadingDialog();
                        if (code == ResultCode.Success) {
                            try {
                                final JSONObject root = new JSONObject(msg);
                                // optInt yields 0 when error_code is absent or not numeric, so a
                                // reply without the field is treated as success here.
                                int err = root.optInt("error_code");
                                if (err == 0) {
                                    // data is read as a string and parsed again. If it is missing,
                                    // optString gives "" and new JSONObject("") throws, which
                                    // lands in the catch below and reports failure with the raw
                                    // reply.
                                    final JSONObject obj = new JSONObject(root.optString("data"));
                                    LoginYid = obj.optString("yid");
                                    final String uid = obj.optString("uid");
                                    LoginMsg = msg;
                                    Yodo1AccountHelper.getInstance().setYid(LoginYid);
                                    // Remembering the device id lets the next small-guest tap
                                    // reuse it, and the convert flag is reset to false for this
                                    // guest session.
                                    Yodo1SharedPreferences.put(activity, "drateno_account_guest_device_id", deviceId);
                                    Yodo1SharedPreferences.put(activity, "drateno_account_guest_isconvert", false);

                                    Yodo1AccountHelper.getInstance().setGuest(true);
                                    // These static fields on the account activity are what
                                    // initView reads the next time the screen is built, so they
                                    // decide which guest controls appear then.
                                    Yodo1AccountActivity.guestUid = uid;
                                    Yodo1AccountActivity.deviceId = deviceId;
                                    // Only the isFirst path shows this dialog; either of its two
                                    // buttons dismisses it, confirm moving on to deviceConvert and
                                    // cancel reporting success.
                                    if (isFirst) {
                                        View guestView = LayoutInflater.from(activity).inflate(RR.layout(activity, "drateno_games_layout_dialog_guest"),
                                                null, false);

                                        final Dialog dialog = new Dialog(activity,
                                                RR.style(activity, "Yodo1Dialog"));
                                        dialog.setContentView(guestView);

                                        TextView guestTitle = guestView
                                                .findViewById(RR.id(activity, "drateno_dialog_guest_title"));
                                        Button confirmBtn = guestView
                                                .findViewById(RR.id(activity, "drateno_dialog_guest_confirm"));
                                        Button cancelBtn = guestView.findViewById(RR
                                                .id(activity, "drateno_dialog_guest_cancel"));

                                        confirmBtn.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                deviceConvert();
                                            }
                                        });


                                        cancelBtn.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                activity.showToast(RR.stringTo(activity,
                                                        "drateno_string_account_msg_login_suc"));
                                                dialog.dismiss();
                                                // msg is the raw server reply, captured as final so
                                                // this listener can pass it on after the callback
                                                // has returned.
                                                activity.callback(Yodo1AccountActivity.CODE_SUCCESS, msg);
                                            }
                                        });
                                        // Not cancelable, so back or an outside touch cannot close
                                        // it; the user must press confirm or cancel.
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    } else {
                                        activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_suc"));
                                        activity.callback(Yodo1AccountActivity.CODE_SUCCESS, msg);
                                    }
                                } else {
                                    // A non-zero error_code is reported as failure and the raw
                                    // reply is passed on unchanged.
                                    activity.showToast(RR.stringTo(activity,
                                            "drateno_string_account_msg_login_failed"));
                                    activity.callback(Yodo1AccountActivity.CODE_FAILED, msg);
                                }
                            } catch (JSONException e) {
                                YLog.d("json解析异常 " + e.getMessage() + "   " + e.getCause());
                                activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_failed"));
                                activity.callback(Yodo1AccountActivity.CODE_FAILED, msg);
                            }
                        } else {
                            // Any result code other than Success is reported as failure without
                            // trying to parse msg.
                            activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_failed"));
                            activity.callback(Yodo1AccountActivity.CODE_FAILED, msg);
                        }
                    }
                });
    }


    private void deviceConvert() {
        activity.selectView(4);

    }


    /**
     * Each flag must equal exactly the string "true"; a missing value, null or any other spelling
     * such as "TRUE" hides that button.
     */
    private void checkThirdPartyLogin() {
        String wechat = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("thirdlogin_import_wechat");
        String qq = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("thirdlogin_import_qq");
        String sina = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("thirdlogin_import_sina");

        if ("true".equals(wechat)) {
            btn_third_wechat.setVisibility(View.VISIBLE);
        } else {
            btn_third_wechat.setVisibility(View.GONE);
        }
        if ("true".equals(sina)) {
            btn_third_sina.setVisibility(View.VISIBLE);
        } else {
            btn_third_sina.setVisibility(View.GONE);
        }
        if ("true".equals(qq)) {
            btn_third_qq.setVisibility(View.VISIBLE);
        } else {
            btn_third_qq.setVisibility(View.GONE);
        }
    }

    /**
     * Either field being null or having null text shows the not-null toast and stops. If either
     * text is empty, the method returns silently with no toast and no request.
     */
    private void login() {
        YLog.i("login begin ...");
        if (et_username == null || et_username.getText() == null) {
            ToastUtils.showToast(activity, RR.stringTo(activity, "drateno_string_account_msg_notnull"));
            return;
        }
        final String username = et_username.getText().toString();

        if (et_password == null || et_password.getText() == null) {
            ToastUtils.showToast(activity, RR.stringTo(activity, "drateno_string_account_msg_notnull"));
            return;
        }
        final String password = et_password.getText().toString();

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // The loading dialog is shown only once both fields are non-empty, and the callback
            // below hides it on every result.
            UIUtils.showLoadingDialog(activity);

            Yodo1OpsUserCenter.getInstance().userCenterGameUserLogin(username, password,
                    Yodo1OPSBuilder.getInstance().getGameAppKey(),
                    Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                    Yodo1Builder.getInstance().getChannelCode(), new Yodo1OpsCallback() {
                        @Override
                        public void onResult(ResultCode code, final String msg) {
                            UIUtils.hideLoadingDialog();
                            YLog.i("login, code = " + code + ", msg = " + msg);
                            if (code == ResultCode.Success) {
                                // The username is read from the field when the reply arrives, and
                                // the saved password is replaced with an empty string, so the next
                                // prefill restores only the name.
                                Yodo1SharedPreferences.put(activity, "drateno_account_username", et_username.getText()
                                        .toString());
                                Yodo1SharedPreferences.put(activity, "drateno_account_password", "");
                                // This toast appears as soon as the result code is Success, before
                                // the error_code check below.
                                activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_suc"));
                                try {
                                    JSONObject root = new JSONObject(msg);
                                    int err = root.optInt("error_code");
                                    // Only with error_code 0 does the method go on to report a
                                    // result; otherwise, or if parsing throws, nothing is passed
                                    // to the activity's callback and the screen stays as it is.
                                    if (err == 0) {
                                        JSONObject obj = new JSONObject(root.optString("data"));

                                        //是否完成实名制
                                        String isrealName = obj.optString("isRealName");
                                        //是否完成联网实名制
                                        String isOLRealName = obj.optString("isOLRealName");

                                        YLog.d("login  是否完成实名制: " + isrealName);
                                        YLog.d("login  是否完成联网实名制: " + isOLRealName);

                                        //获取yid 并保存
                                        LoginYid = obj.optString("yid");
                                        LoginMsg = msg;
                                        Yodo1AccountHelper.getInstance().setYid(LoginYid);

                                        // Outcome tree, for example: online verification on,
                                        // isOLRealName "0", real-name verification off and
                                        // isRealName "1" gives success. With online verification
                                        // off, success is immediate. With it on, isOLRealName "1"
                                        // gives success; otherwise real-name verification on
                                        // always leads to selectView(3), and off leads to success
                                        // only when isRealName is "1".
                                        if (YOnlineConfigUtils.isTrunOnNameVerifiedOnline() == false) {
                                            activity.callback(Yodo1AccountActivity.CODE_SUCCESS, msg);
                                        } else {
                                            if (!TextUtils.isEmpty(isOLRealName) && "1".equals(isOLRealName)) {//已完成联网实名制
                                                activity.callback(Yodo1AccountActivity.CODE_SUCCESS, msg);
                                            } else {
                                                if (YOnlineConfigUtils.isTrunOnRealNameVerified() == true) {//实名制开
                                                    activity.selectView(3);
                                                } else {//实名制关
                                                    if (!TextUtils.isEmpty(isrealName) && "1".equals(isrealName)) {
                                                        activity.callback(Yodo1AccountActivity.CODE_SUCCESS, msg);
                                                    } else {
                                                        activity.selectView(3);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    YLog.d("json解析异常 " + e.getMessage() + "   " + e.getCause());
                                }

                            } else {
                                // The failure path never calls back to the activity; it only picks
                                // one of two toast messages and leaves the form open.
                                try {
                                    // error_code is read as a string and parsed. A missing field
                                    // gives "", which makes parseInt throw, and that falls into
                                    // the catch below with the generic failure toast.
                                    String error_coder = new JSONObject(msg).optString("error_code");
                                    int error_code = Integer.parseInt(error_coder);
                                    // 1011 selects the account-specific failure message; any other
                                    // code uses the generic one.
                                    if (error_code != 1011) {
                                        activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_failed"));
                                    } else {
                                        activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_failed_account"));

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_failed"));
                                }
                            }

                        }
                    });
        }
    }


    /**
     * The account helper does the third-party sign-in with the given app name, and no loading
     * dialog is shown here. Only a Success result is handled, reporting the raw reply and then
     * showing the success toast; any other code is only logged, and LoginYid is not set on this
     * path.
     */
    private void loginByThirdParty(String appname) {
        Yodo1AccountHelper.getInstance().loginByThirdparty(activity, appname, new Yodo1OpsCallback() {
            @Override
            public void onResult(ResultCode code, String msg) {
                YLog.i("login, code = " + code + ", msg = " + msg);
                if (code == ResultCode.Success) {

                    activity.callback(Yodo1AccountActivity.CODE_SUCCESS, msg);
                    activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_suc"));
                }
            }
        });
    }
}
