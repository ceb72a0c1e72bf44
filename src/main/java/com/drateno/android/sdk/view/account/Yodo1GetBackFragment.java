/*
 * Runs a password-reset screen where the user enters a phone number, a new password and a
 * verification code. The send-code button checks the number, disables itself, starts a one-second
 * Timer whose ticks are handed to a main-looper Handler that relabels the button with a countdown,
 * and then requests a code from the user center. The modify button validates all three fields and
 * calls the user center to update the password; on success it saves the username, blanks the
 * stored password and selects view 0. The Handler is created in onCreateView, so the send-code
 * button only works after the view is built, and onDestroy stops the Timer and drops the Handler.
 */
package com.drateno.android.sdk.view.account;

import android.annotation.SuppressLint;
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
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.ToastUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 类描述：重置密码
 */
@SuppressLint("InflateParams")
public class Yodo1GetBackFragment extends Yodo1Fragment {

    private EditText et_username, et_password, et_code;
    private Button btn_sendcode, btn_modify;
    private ImageView iv_check_username, iv_check_password;
    private TextView tv_error_title;

    /**
     * A new Timer is created for each accepted send-code request and is cancelled when the
     * countdown ends or the fragment is destroyed.
     */
    private Timer sendTimer;
    private Handler sendHandler;
    /**
     * Seconds left in the countdown; requestCode sets it to 60 and the Handler lowers it once per
     * tick.
     */
    private int time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent ViewGroup, which is what the InflateParams lint
        // suppression on the class covers.
        View view = inflater.inflate(RR.layout(activity, "drateno_games_layout_getback"), null);
        initView(view);
        // Timer ticks run on a background thread, so they are forwarded here to the main looper,
        // where the button's views may be changed.
        sendHandler = new Handler(getActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Starting from 60, ticks show 60s down to 1s, and the 61st tick finds time at
                    // 0, restores the plain label, re-enables the button and stops the Timer.
                    if (time <= 0) {
                        btn_sendcode.setText(RR.stringTo(activity, "drateno_string_account_sendcode_again_txt"));
                        btn_sendcode.setEnabled(true);
                        sendTimer.cancel();
                    } else {
                        // The post-decrement shows the current value and then lowers it, so the
                        // first tick displays 60s.
                        btn_sendcode.setText(RR.stringTo(activity, "drateno_string_account_sendcode_again_txt") + "(" + time-- + "s)");
                    }
                }
            }
        };
        return view;
    }

    private void initView(View view) {
        et_username = view.findViewById(RR.id(activity, "drateno_getback_et_username"));
        et_password = view.findViewById(RR.id(activity, "drateno_getback_et_password"));
        et_code = view.findViewById(RR.id(activity, "drateno_account_getback_et_code"));
        btn_sendcode = view.findViewById(RR.id(activity, "drateno_account_getback_btn_sendcode"));
        btn_modify = view.findViewById(RR.id(activity, "drateno_account_getback_btn_modify"));
        iv_check_username = view.findViewById(RR.id(activity, "drateno_getback_check_username_icon"));
        iv_check_password = view.findViewById(RR.id(activity, "drateno_getback_check_password_icon"));
        tv_error_title = view.findViewById(RR.id(activity, "drateno_getback_error_txt"));
        btn_sendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestModify();
            }
        });
        // Gives live feedback on the phone number: the check icon becomes visible on the first
        // edit, and tv_error_title is set or cleared with each change.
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
                // Text shorter than 11 characters is marked wrong at once, without calling
                // isMobile.
                if (temp.length() < 11) {
                    iv_check_username.setBackgroundResource(RR.drawable(activity, "drateno_account_check_error"));
                    tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
                    return;
                }
                if (Yodo1CommonUtils.isMobile(temp.toString())) {
                    iv_check_username.setBackgroundResource(RR.drawable(activity, "drateno_account_check_succ"));
                    tv_error_title.setText("");
                } else {
                    iv_check_username.setBackgroundResource(RR.drawable(activity, "drateno_account_check_error"));
                    tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
                }
            }
        });

        // Live password feedback that shares tv_error_title with the username watcher, so
        // whichever field was edited last decides the message shown.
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
                // The accepted length is 6 to 18 characters inclusive, the same range
                // requestModify enforces.
                if (temp.length() >= 6 && temp.length() <= 18) {
                    iv_check_password.setBackgroundResource(RR.drawable(activity, "drateno_account_check_succ"));
                    tv_error_title.setText("");
                } else {
                    iv_check_password.setBackgroundResource(RR.drawable(activity, "drateno_account_check_error"));
                    tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_password"));
                }
            }
        });
    }

    /**
     * Back navigation needs no extra handling on this screen.
     */
    @Override
    public void onBack(Activity fragmentActivity) {

    }

    private void requestModify() {
        // Each field is read null-safely, so an unfound view or missing text becomes a null string
        // rather than an exception here.
        String username = et_username != null && et_username.getText() != null ? et_username.getText().toString() : null;
        String password = et_password != null && et_password.getText() != null ? et_password.getText().toString() : null;
        String code = et_code != null && et_code.getText() != null ? et_code.getText().toString() : null;

        // Checks run as phone, code, then password; the first failure writes its message and
        // returns, so only one error is shown and no request is sent.
        if (!Yodo1CommonUtils.isMobile(username)) {
            tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_code"));
            return;
        }
        if (password == null || password.length() < 6 || password.length() > 18) {
            tv_error_title.setText(RR.stringTo(activity, "drateno_string_account_msg_password"));
            return;
        }
        // The game app key and region come from the ops builder and the channel code from the SDK
        // builder; the result is delivered to the callback below.
        Yodo1OpsUserCenter.getInstance().userCenterUpdatePwd(username, password,
                code,
                Yodo1OPSBuilder.getInstance().getGameAppKey(),
                Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                Yodo1Builder.getInstance().getChannelCode(),
                new Yodo1OpsCallback() {
                    @Override
                    public void onResult(Yodo1OpsCallback.ResultCode opsResultCode, String msg) {
                        YLog.i("drateno, getBack, updatePwd, resultCode = " + opsResultCode + ", msg = " + msg);
                        Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
                        if (opsResultCode == Yodo1OpsCallback.ResultCode.Success) {
                            // The username is reread from the field, and the saved password is
                            // replaced with an empty string so the old one is not reused, before
                            // returning to view 0.
                            Yodo1SharedPreferences.put(activity, "drateno_account_username", et_username.getText().toString());
                            Yodo1SharedPreferences.put(activity, "drateno_account_password", "");
                            showToast(RR.stringTo(activity, "drateno_string_account_msg_modify_suc"));
                            activity.selectView(0);
                        } else {
                            try {
                                // On failure msg is parsed as JSON and its error_code compared
                                // with 0X0402 to choose between the code message and the generic
                                // failure toast.
                                JSONObject jsonObject = new JSONObject(msg);
                                String errorCode = jsonObject.optString("error_code");
                                if (Integer.parseInt(errorCode) == 0X0402) {
                                    showToast(RR.stringTo(activity, "drateno_string_account_msg_code"));
                                } else {
                                    showToast(RR.stringTo(activity, "drateno_string_account_msg_modify_failed"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Shows a toast against the hosting activity.
     */
    private void showToast(String text) {
        ToastUtils.showToast(activity, text);
    }

    private void requestCode() {
        String username = et_username != null && et_username.getText() != null ? et_username.getText().toString() : null;
        // An invalid number clears the field and returns before the button is disabled or a timer
        // started.
        if (!Yodo1CommonUtils.isMobile(username)) {
            ToastUtils.showToast(activity, RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
            et_username.setText("");
            return;
        }
        // The button is disabled before scheduling, so repeated taps cannot start a second
        // countdown until the Handler re-enables it.
        btn_sendcode.setEnabled(false);
        sendTimer = new Timer();
        TimerTask sendTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                sendHandler.sendMessage(message);
            }
        };
        time = 60;
        // The first tick fires immediately and then every 1000 ms, so the label changes as soon as
        // the button is pressed.
        sendTimer.schedule(sendTimerTask, 0, 1000);

        // The request is sent after the countdown has started, and its callback only logs the
        // result, so the countdown runs whether or not the code was sent.
        Yodo1OpsUserCenter.getInstance().userCenterGetVerificationCode(username,
                Yodo1OPSBuilder.getInstance().getGameAppKey(),
                Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                Yodo1Builder.getInstance().getChannelCode(),
                "2",
                "+86",
                new Yodo1OpsCallback() {
                    @Override
                    public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                        YLog.i("drateno getback, verificationCode, msg = " + msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops further ticks, and clearing the Handler releases the one that
        // refers to this fragment's views.
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
        sendHandler = null;
    }
}
