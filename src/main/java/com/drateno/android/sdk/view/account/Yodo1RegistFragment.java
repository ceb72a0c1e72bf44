/*
 * Runs a phone-number registration screen: it checks the phone and password fields as the user
 * types, asks the user center service for a verification code, then submits phone, password and
 * code to create an account. A one-second Timer on a background thread posts messages to a
 * main-looper Handler, which drives a 60-second countdown on the send-code button. The
 * registration callback re-enables the form, stores the username, and reads the yid from the JSON
 * reply into shared login state before switching views. onDestroy stops the timer and clears the
 * handler so no countdown message reaches a destroyed view.
 */
package com.drateno.android.sdk.view.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.ToastUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class Yodo1RegistFragment extends Yodo1Fragment {


    private Button btn_regist, btn_sendcode;
    private EditText et_username, et_password, et_code;
    private ImageView iv_check_username, iv_check_password;
    private TextView tv_error_title;

    /**
     * Created again on each accepted code request and cancelled by the handler when the countdown
     * reaches zero, or by onDestroy.
     */
    private Timer sendTimer;
    /**
     * Built in onCreateView on the main looper, so the timer thread never touches views directly;
     * it is nulled in onDestroy.
     */
    private Handler sendHandler;
    /**
     * Seconds left in the countdown; only the handler decrements it, on the main thread.
     */
    private int time;
    /**
     * Guards against a second registration request while one is in flight; it is cleared by the
     * callback whatever the result.
     */
    private boolean isRegisting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(RR.layout(activity, "drateno_games_layout_regist"), null);
        initView(view);

        // Each message with what == 1 is one countdown tick. With time starting at 60, the first
        // tick shows "(60s)" and leaves 59, and the sixtieth shows "(1s)" and leaves 0. The
        // sixty-first tick restores the plain label, re-enables the button and stops the timer.
        sendHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (time <= 0) {
                        btn_sendcode.setText(RR.stringTo(activity, "drateno_string_account_sendcode_again_txt"));
                        btn_sendcode.setEnabled(true);
                        sendTimer.cancel();
                    } else {
                        // Post-decrement: the label shows the current value before it is reduced.
                        btn_sendcode.setText(RR.stringTo(activity, "drateno_string_account_sendcode_again_txt") + "(" + time-- + "s)");
                    }
                }
            }
        };
        return view;
    }

    private void initView(View view) {
        et_username = view.findViewById(RR.id(activity, "drateno_regist_et_username"));
        et_password = view.findViewById(RR.id(activity, "drateno_regist_et_password"));
        et_code = view.findViewById(RR.id(activity, "drateno_account_regist_et_code"));
        btn_sendcode = view.findViewById(RR.id(activity, "drateno_account_regist_btn_sendcode"));
        btn_regist = view.findViewById(RR.id(activity, "drateno_account_regist_btn_reg"));

        iv_check_username = view.findViewById(RR.id(activity, "drateno_regist_check_username_icon"));
        iv_check_password = view.findViewById(RR.id(activity, "drateno_regist_check_password_icon"));
        tv_error_title = view.findViewById(RR.id(activity, "drateno_regist_error_txt"));

        btn_sendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        btn_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRegist();
            }
        });

        // Both watchers write to the same error label, so the message shown belongs to whichever
        // field was edited last.
        et_username.addTextChangedListener(new TextWatcher() {

            private CharSequence temp = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                iv_check_username.setVisibility(View.VISIBLE);
                // Anything shorter than 11 characters fails at once without calling isMobile.
                // Longer input is accepted only if isMobile returns true.
                if (temp.length() < 11) {
                    iv_check_username.setBackgroundResource(RR.drawable(activity, "drateno_account_check_error"));
                    tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
                } else {
                    if (Yodo1CommonUtils.isMobile(temp.toString())) {
                        iv_check_username.setBackgroundResource(RR.drawable(activity, "drateno_account_check_succ"));
                        tv_error_title.setText("");
                    } else {
                        iv_check_username.setBackgroundResource(RR.drawable(activity, "drateno_account_check_error"));
                        tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
                    }
                }
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {

            private CharSequence temp = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                iv_check_password.setVisibility(View.VISIBLE);
                // The inclusive 6–18 length range matches the check in requestRegist, so the live
                // icon and the submit-time check agree.
                if (temp.length() < 6 || temp.length() > 18) {
                    iv_check_password.setBackgroundResource(RR.drawable(activity, "drateno_account_check_error"));
                    tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_password"));
                } else {
                    iv_check_password.setBackgroundResource(RR.drawable(activity, "drateno_account_check_succ"));
                    tv_error_title.setText("");
                }
            }
        });
    }

    /**
     * Only the phone number is checked here. An invalid number shows an error and leaves the
     * button and timer untouched.
     */
    private void requestCode() {
        String userName = null;
        if (et_username != null && et_username.getText() != null) {
            userName = et_username.getText().toString();
        }

        if (!Yodo1CommonUtils.isMobile(userName)) {
            tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
            return;
        }

        // The button is disabled and the countdown started before the network call, and the
        // callback only logs. The user therefore waits the full 60 seconds to resend, whatever the
        // service replies.
        btn_sendcode.setEnabled(false);
        sendTimer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                if (sendHandler != null) {
                    Message msg = Message.obtain(sendHandler, 1);
                    sendHandler.sendMessage(msg);
                }
            }
        };
        // Reset before scheduling so the first tick, which runs with no delay, shows 60.
        time = 60;
        sendTimer.schedule(task, 0, 1000);

        Yodo1OpsUserCenter.getInstance().userCenterGetVerificationCode(
                userName,
                Yodo1OPSBuilder.getInstance().getGameAppKey(),
                Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                Yodo1Builder.getInstance().getChannelCode(),
                "1", "+86", new Yodo1OpsCallback() {
                    @Override
                    public void onResult(ResultCode resultCode, String msg) {
                        YLog.i("regist, resultCode = " + resultCode + ", msg = " + msg);
                    }
                });
    }

    /**
     * Fields are checked in order (phone, code, password), and only the first failure is shown.
     * Nothing is sent unless all three pass.
     */
    private void requestRegist() {
        if (isRegisting) {
            return;
        }
        String userName = null;
        if (et_username != null && et_username.getText() != null) {
            userName = et_username.getText().toString();
        }
        String password = null;
        if (et_password != null && et_password.getText() != null) {
            password = et_password.getText().toString();
        }
        String code = null;
        if (et_code != null && et_code.getText() != null) {
            code = et_code.getText().toString();
        }

        if (!Yodo1CommonUtils.isMobile(userName)) {
            tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_code"));
            return;
        }

        // A null password fails here as well, so the length checks below never see null.
        if (password == null || password.length() < 6 || password.length() > 18) {
            tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_password"));
            return;
        }

        // The flag and the disabled button are set only after validation passes, so a rejected
        // form can be submitted again at once.
        isRegisting = true;
        if (btn_regist != null) {
            btn_regist.setEnabled(false);
            btn_regist.setText(RR.stringTo(activity, "drateno_string_account_regist_loading_txt"));
        }
        Yodo1OpsUserCenter.getInstance().userCenterGameUserRegisterForPhonenumber(
                userName,
                password,
                code,
                Yodo1OPSBuilder.getInstance().getGameAppKey(),
                Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                Yodo1Builder.getInstance().getChannelCode(),
                new Yodo1OpsCallback() {
                    @Override
                    public void onResult(ResultCode resultCode, String msg) {
                        YLog.i("regist, resultCode = " + resultCode + ", msg = " + msg);
                        // The form is restored before the result is inspected, so success and
                        // every failure path leave it usable.
                        isRegisting = false;
                        if (btn_regist != null) {
                            btn_regist.setEnabled(true);
                            btn_regist.setText(RR.stringTo(activity, "drateno_string_account_regist_txt"));
                        }
                        if (resultCode == ResultCode.Success) {

                            // The username is read from the field when the reply arrives, not from
                            // the value that was submitted.
                            Yodo1SharedPreferences.put(activity, "drateno_account_username"
                                    , et_username.getText().toString());
                            Yodo1SharedPreferences.put(activity, "drateno_account_password", "");
                            // The success toast comes before the reply is parsed, so a parse
                            // failure shows a second toast after it.
                            showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_suc"));

                            try {
                                JSONObject jsonObject = new JSONObject(msg);
                                // optInt returns 0 when error_code is absent, so a success reply
                                // without that key is still treated as a success.
                                int errorCode = jsonObject.optInt("error_code");
                                if (errorCode == 0) {
                                    // The data member is read as a string and parsed again; a
                                    // missing or malformed value throws JSONException and goes to
                                    // the catch below.
                                    JSONObject data = new JSONObject(jsonObject.optString("data"));
                                    // The yid and the raw reply are stored in static fields of the
                                    // login fragment and also given to the account helper, so
                                    // later screens can read them.
                                    Yodo1LoginFragment.LoginYid = data.optString("yid");
                                    Yodo1LoginFragment.LoginMsg = msg;
                                    Yodo1AccountHelper.getInstance().setYid(Yodo1LoginFragment.LoginYid);
                                    //实名认证
                                    if (YOnlineConfigUtils.isTrunOnNameVerifiedOnline()) {
                                        activity.selectView(0x03);
                                    } else {
                                        activity.selectView(0x05);
                                    }
                                    // The caller is notified only when error_code is 0; a success
                                    // reply with another code leaves the view and the callback
                                    // unchanged.
                                    activity.registCallback(1, msg);
                                }
                            } catch (JSONException e) {
                                showToast("数据解析异常，请重试");
                                YLog.d("json解析异常 " + e.getMessage() + "   " + e.getCause());
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(msg);
                                // If error_code is absent, optString returns an empty string and
                                // parseInt throws. The catch then shows the generic failure
                                // message.
                                String error_code = jsonObject.optString("error_code");
                                switch (Integer.parseInt(error_code)) {
                                    // Code 1021 maps to the repeat-registration message resource
                                    // and 1026 to the code message; any other code gets the
                                    // generic failure text.
                                    case 1021:
                                        showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_failed_repeat"));
                                        break;
                                    case 1026:
                                        showToast(RR.stringTo(activity, "drateno_string_account_msg_code"));
                                        break;
                                    default:
                                        showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_failed"));
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_failed"));
                            }
                        }
                    }
                });
    }

    private void showToast(String message) {
        ToastUtils.showToast(activity, message);
    }

    @Override
    public void onBack(Activity activity) {
        Yodo1LoginFragment fragment = new Yodo1LoginFragment();
        fragment.setActivity(this.activity);
        this.activity.changeFragment(fragment, true);
        this.activity.selectView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so no new tick is scheduled. Pending handler messages are
        // then removed, and nulling the handler makes any task still running skip its send.
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
        sendHandler.removeCallbacksAndMessages(null);
        sendHandler = null;
    }
}
