/*
 * Collects a real name and an ID card number, validates them locally and submits them to the user
 * center's verification call. The confirm button first makes sure a yid exists. If
 * Yodo1LoginFragment.LoginYid is empty, it logs in by device, stores the returned yid and only
 * then calls verified(); otherwise it verifies directly. verified() keeps a submission counter in
 * shared preferences that caps attempts, and on success reports to the activity with the saved
 * login message. A failed check highlights the offending input; when that input loses focus, its
 * normal background returns and the error line clears.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.utils.RegexUtils;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.android.sdk.view.UIUtils;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only view references. The attempt count and the verified flag live in shared preferences,
 * so they outlast the fragment.
 */
public class Yodo1VerifiedFragment extends Yodo1Fragment {

    private EditText et_username, et_idcard;
    private TextView tv_error;
    private RelativeLayout rel_username, rel_idcard;
    /**
     * The name field's clear button is hidden while that field has focus and shown again when it
     * loses focus. The ID card field's clear button is only ever made visible here.
     */
    private ImageButton ib_name_clear,ib_idcard_clear;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(RR.layout(activity, "drateno_games_layout_verified"), null);

        initView(view);

        return view;
    }

    private void initView(View view) {

        ImageButton ib_back = view.findViewById(RR.id(activity, "drateno_btn_verified_cancel"));

        et_username = view.findViewById(RR.id(activity, "drateno_layout_verified_username"));
        et_idcard = view.findViewById(RR.id(activity, "drateno_layout_verified_idcard"));

        rel_username = view.findViewById(RR.id(activity, "drateno_layout_rel_verified_username"));
        rel_idcard = view.findViewById(RR.id(activity, "drateno_layout_rel_verified_idcard"));

        tv_error = view.findViewById(RR.id(activity, "drateno_layout_verified_errortxt"));
        ib_idcard_clear = view.findViewById(RR.id(activity, "drateno_layout_verified_idcard_clear"));
        ib_name_clear = view.findViewById(RR.id(activity, "drateno_layout_verified_name_clear"));

        Button btn_confirm = view.findViewById(RR.id(activity, "drateno_layout_verified_confrim"));

        // Leaving a field clears the error line and resets its frame to the normal drawable,
        // undoing the highlight that verified() applies on a failed check.
        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ib_name_clear.setVisibility(View.GONE);
                    YLog.d("et_username获取焦点");
                } else {
                    YLog.d("et_username失去焦点");
                    tv_error.setText("");
                    ib_name_clear.setVisibility(View.VISIBLE);
                    rel_username.setBackground(activity.getResources().getDrawable(RR.drawable(activity, "drateno_verified_input_normal")));
                }
            }
        });

        et_idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    YLog.d("et_idcard获取焦点");
                } else {
                    YLog.d("et_idcard失去焦点");
                    tv_error.setText("");
                    ib_idcard_clear.setVisibility(View.VISIBLE);
                    rel_idcard.setBackground(activity.getResources().getDrawable(RR.drawable(activity, "drateno_verified_input_normal")));
                }
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //首先进行一次登录

                if (TextUtils.isEmpty(Yodo1LoginFragment.LoginYid)) {
                    // The verification request is keyed by LoginYid, so with no yid, verified()
                    // runs only from this callback after the device login has stored one.
                    Yodo1AccountHelper.getInstance().loginByDevice(activity, new Yodo1OpsCallback() {
                        @Override
                        public void onResult(ResultCode resultCode, String msg) {
                            YLog.d("Login msg : " + msg);
                            if (resultCode == ResultCode.Success) {
                                try {
                                    JSONObject jsonObject = new JSONObject(msg);
                                    int errorCode = jsonObject.optInt("error_code");

                                    if (errorCode == 0) {

                                        Yodo1LoginFragment.LoginYid = jsonObject.optJSONObject("data").optString("yid");
                                        Yodo1AccountHelper.getInstance().setYid(Yodo1LoginFragment.LoginYid);

                                        verified();
                                    } else {
                                        // A success result with a non-zero error_code is only
                                        // logged. The user sees no message and verification is not
                                        // attempted.
                                        YLog.d("设备登录数据异常 " + msg);
                                    }
                                } catch (JSONException e) {
                                    YLog.d("json解析异常 " + e.getMessage() + "   " + e.getCause());
                                }
                            } else {
                                // A failed device login shows the verification-failed toast.
                                activity.showToast(RR.stringTo(activity, "drateno_string_account_verified_failed"));
                            }
                        }
                    });
                } else {
                    verified();
                }
            }
        });

        ib_idcard_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_idcard.setText("");
            }
        });

        ib_name_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_username.setText("");
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, highlighting that field's frame. The
     * trimmed name must be non-empty, pass RegexUtils.checkChinese and be at least 2 characters
     * long. The trimmed card must be non-empty and pass RegexUtils.checkIdCard.
     */
    private void verified() {
        String name = et_username.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            rel_username.setBackground(activity.getResources().getDrawable(RR.drawable(activity, "drateno_verified_input_select")));
            tv_error.setText(RR.stringTo(activity, "drateno_string_account_verified_name_error"));
            return;
        }

        if (!RegexUtils.checkChinese(name)) {
            rel_username.setBackground(activity.getResources().getDrawable(RR.drawable(activity, "drateno_verified_input_select")));
            tv_error.setText(RR.stringTo(activity, "drateno_string_account_verified_name_error"));
            return;
        }

        if (name.length() < 2) {
            rel_username.setBackground(activity.getResources().getDrawable(RR.drawable(activity, "drateno_verified_input_select")));
            tv_error.setText(RR.stringTo(activity, "drateno_string_account_verified_name_error"));
            return;
        }

        String card = et_idcard.getText().toString().trim();
        if (TextUtils.isEmpty(card)) {
            rel_idcard.setBackground(activity.getResources().getDrawable(RR.drawable(activity, "drateno_verified_input_select")));
            tv_error.setText(RR.stringTo(activity, "drateno_string_account_verified_idcard_error"));
            return;
        }

        if (!RegexUtils.checkIdCard(card)) {
            rel_idcard.setBackground(activity.getResources().getDrawable(RR.drawable(activity, "drateno_verified_input_select")));
            tv_error.setText(RR.stringTo(activity, "drateno_string_account_verified_idcard_error"));
            return;
        }



        // Counts submissions that passed validation. It rises on each one whatever the server
        // answers.
        int verifiedNum = Yodo1SharedPreferences.getInt(activity, "drateno_account_nameverified_num");


        // At count 0 the time of the first attempt is stored under
        // drateno_account_nameverified_time.
        if(verifiedNum == 0){
            //首次进入实名认证，
            Yodo1SharedPreferences.put(activity,"drateno_account_nameverified_time",System.currentTimeMillis());
        }

        // Counts 0, 1 and 2 are allowed and stored as 1, 2 and 3. The fourth submission sees 3,
        // resets the count to 0, reports CODE_FAILED with the saved login message and shows a
        // timeout toast without calling the server.
        if(verifiedNum > 2){
            Yodo1SharedPreferences.put(activity,"drateno_account_nameverified_num",0);
            activity.callback(Yodo1AccountActivity.CODE_FAILED, Yodo1LoginFragment.LoginMsg);
            activity.showToast(RR.stringTo(activity, "drateno_string_account_verified_timeout"));
            return;
        }

        // The pre-increment stores the new value before the request is sent; for example, a count
        // of 0 is saved as 1.
        Yodo1SharedPreferences.put(activity,"drateno_account_nameverified_num",++verifiedNum);

        String isOnline  = "";

        // isOnline becomes "online" only when the real-name config switch is on. It is passed as
        // the second argument to the verification call.
        if (YOnlineConfigUtils.isTrunOnRealNameVerified()) {
            isOnline = "online";
        }

        //实名认证
        UIUtils.showLoadingDialog(activity);
        // Sends the yid, the mode flag, a fixed "1", the card and the name. The loading dialog
        // shown just above is hidden first in every callback path.
        Yodo1OpsUserCenter.getInstance().userCenterVerifiedUserInfo(
                Yodo1LoginFragment.LoginYid
                , isOnline
                , "1"
                , card
                , name
                , new Yodo1OpsCallback() {
                    @Override
                    public void onResult(ResultCode resultCode, String msg) {
                        UIUtils.hideLoadingDialog();
                        YLog.d("verifiedUserInfo, code = " + resultCode + ", msg = " + msg);
                        if (resultCode == ResultCode.Success) {
                            try {
                                JSONObject jsonObject = new JSONObject(msg);
                                int errorCode = jsonObject.optInt("error_code");
                                // Only error_code 0 reports CODE_SUCCESS, marks the account
                                // verified in preferences and shows the success toast. A non-zero
                                // code just closes the dialog, with no message or callback.
                                if (errorCode == 0) {
                                    activity.callback(Yodo1AccountActivity.CODE_SUCCESS, Yodo1LoginFragment.LoginMsg);
                                    Yodo1SharedPreferences.put(activity, "drateno_account_nameverified", true);
                                    activity.showToast(RR.stringTo(activity, "drateno_string_account_verified_success"));
                                }
                            } catch (JSONException e) {
                                YLog.d("json解析异常 " + e.getMessage() + "   " + e.getCause());
                                activity.showToast(RR.stringTo(activity, "drateno_string_account_verified_failed"));
                            }
                        } else {
                            activity.showToast(RR.stringTo(activity, "drateno_string_account_verified_failed"));
                        }
                    }
                });
    }

    /**
     * Back presses are ignored on this screen, so the user leaves only through the confirm flow.
     */
    @Override
    public void onBack(Activity activity) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
