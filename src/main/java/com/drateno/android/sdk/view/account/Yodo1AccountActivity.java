/*
 * Hosts the account screens: login, registration, password recovery, real-name verification and
 * guest binding. They are fragments swapped into one container, while four tab layouts and two bar
 * buttons show which screen is current. onCreate copies the orientation and the verification flags
 * from the launching intent into static fields, which the fragments and callback read later. It
 * then picks the first screen: binding when a guest must convert before paying, verification when
 * requested, and login otherwise. selectView drives every later screen change. callback closes the
 * activity and sends the result to the pay helper as a cancel, to no one during init verification,
 * or to the account helper.
 */
package com.drateno.android.sdk.view.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.ToastUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

public class Yodo1AccountActivity extends Activity  {

	/**
	 * Result codes for callback and registCallback. The back button reports CODE_CANCEL whenever
	 * no verified login message is present.
	 */
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_FAILED = 0;
	public static final int CODE_CANCEL = 2;
	public static final int RESULT_CODE = 9987;
	
	/**
	 * Keys used both as intent extras and as shared-preference names. The guest device ID and
	 * convert flag are read from preferences, and the verification and pay flags from the intent.
	 */
	public static final String KEY_USERNAME = "drateno_account_username";// 用户名
	public static final String KEY_PASSWORD = "drateno_account_password";// 密码
	public static final String KEY_VERIFIED = "drateno_account_nameverified";// 实名
	public static final String KEY_VERIFIED_PAY = "drateno_account_nameverified_pay";
	public static final String KEY_VERIFIED_INIT = "drateno_account_nameverified_init";

	public static final String KEY_GUEST_CONVERT_PAY = "drateno_account_guest_convert_pay";// 游客强制转正判断
	public static final String KEY_GUEST_DEVICE_ID = "drateno_account_guest_device_id";
	public static final String KEY_GUEST_IS_CONVERT = "drateno_account_guest_isconvert";

	public static final String KEY_VERIFIED_NUM = "drateno_account_nameverified_num";
	public static final String KEY_VERIFIED_TIME = "drateno_account_nameverified_time";

	/**
	 * These are static so the fragments can read them. onCreate rewrites most of them, so they
	 * hold the values of the most recently created instance.
	 */
	public static boolean needNameVerfied = false;// 是否需要实名认证
	public static boolean needNameVerfied_force = false;// 是否需要强制实名认证
	public static boolean needNameVerfied_pay = false;// 是否为支付时实名
	public static boolean needNameVerfied_init = false;// 是否为初始化强制实名
	public static boolean needGuestConvert_pay = false;// 游客强制判断
	public static boolean isGuestConvert = false;// 是否绑定游客
	public static String deviceId = "";// 游客ID
	public static String guestUid = "";

	/**
	 * Static, and set in onCreate. changeFragment always goes through it, so it belongs to the
	 * latest instance.
	 */
	public static FragmentManager fm;

	private LinearLayout layout_tab_1;
	private RelativeLayout layout_tab_2;
	private RelativeLayout layout_tab_3;
	private RelativeLayout layout_tab_4;

	private ImageButton btn_back;
	private Button btn_login;
	private Button btn_regist;
	private ImageButton btn_modify_back;
	
	private boolean isVerified = false;

	private Yodo1Fragment selectFragment;

	/**
	 * Returns an empty string for null, empty or fewer than 8 characters. Otherwise it puts the
	 * guest label in front of the first 7 characters; for example, "abcdef123" gives the label
	 * followed by "abcdef1".
	 */
	public static String getGuestName (String guestId) {
		if (TextUtils.isEmpty(guestId) || guestId.length() < 8) {
			return "";
		} else {
			guestId = guestId.substring(0, 7);
			return "游客" + guestId;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RR.layout(this, "drateno_games_layout_account"));

		fm = getFragmentManager();

		initView();

		Intent intent = getIntent();
		// The default of 1 means portrait, and any other value, 0 included, locks landscape.
		int orientation = intent.getIntExtra("orientation", 1);
		if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		
		needNameVerfied = intent.getBooleanExtra(KEY_VERIFIED, false);
		needNameVerfied_pay = intent.getBooleanExtra(KEY_VERIFIED_PAY, false);
		needNameVerfied_init = intent.getBooleanExtra(KEY_VERIFIED_INIT, false);
		
		needNameVerfied_force = YOnlineConfigUtils.isForceTrunOnNameVerified();
		needGuestConvert_pay = intent.getBooleanExtra(KEY_GUEST_CONVERT_PAY, false);
		
		deviceId = Yodo1SharedPreferences.getString(Yodo1AccountActivity.this, KEY_GUEST_DEVICE_ID);
		isGuestConvert = Yodo1SharedPreferences.getBoolean(Yodo1AccountActivity.this, KEY_GUEST_IS_CONVERT);
		// Guest conversion at pay time also forces both verification flags on. callback then
		// reports a cancel to the pay helper whatever the result.
		if (needGuestConvert_pay) {//支付强制游客转正
			needNameVerfied = true;
			needNameVerfied_pay = true;
			selectView(4);
		} else if (needNameVerfied) {
			selectView(3);
		} else {
			Yodo1LoginFragment loginFragment = new Yodo1LoginFragment();
			loginFragment.setActivity(this);
			// This first login fragment goes on the back stack (isRemove is false), unlike the
			// fragments that selectView shows.
			changeFragment(loginFragment, false);
		}
	}
	
	private void initView() {
		layout_tab_1 = findViewById(RR.id(this, "drateno_tab_1"));
		layout_tab_2 = findViewById(RR.id(this, "drateno_tab_2"));
		layout_tab_3 = findViewById(RR.id(this, "drateno_tab_3"));
		layout_tab_4 = findViewById(RR.id(this, "drateno_tab_4"));
		
		btn_back = findViewById(RR.id(this, "drateno_account_btn_back"));
		btn_login = findViewById(RR.id(this, "drateno_account_bar_login"));
		btn_regist = findViewById(RR.id(this, "drateno_account_bar_regist"));
		btn_modify_back = findViewById(RR.id(this, "drateno_account_btn_modify_back"));
		
		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(0);
			}
		});
		
		btn_regist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(1);
			}
		});
		
		btn_modify_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectView(0);
			}
		});
		
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast is only a warning: the callback below still runs and closes the
				// activity.
				if (needGuestConvert_pay) {
					ToastUtils.showToast(Yodo1AccountActivity.this, RR.stringTo(Yodo1AccountActivity.this, "drateno_string_account_msg_guest_needconvert"));
				}
				// isVerified is true only while the verification screen is shown, so a stored
				// login message is reported as a success only from that screen.
				if (isVerified && !TextUtils.isEmpty(Yodo1LoginFragment.LoginMsg)) {
					callback(CODE_SUCCESS, Yodo1LoginFragment.LoginMsg);
				} else {
					callback(CODE_CANCEL, "");
				}
			}
		});
	}
	
	public void selectView(int num) {
		// Reset on every switch; only case 3 sets it back to true.
		isVerified = false;
		Yodo1Fragment changeFragment;
		// Case numbers: 1 is register, 2 is password recovery, 3 is verification and 4 is guest
		// binding. Any other value shows login; the bar buttons pass 0.
		if (num == 1) {//游客注册
			// An unconverted guest with a stored device ID first gets a dialog that cannot be
			// cancelled. Confirm opens binding, and decline shows registration as usual.
			if (!TextUtils.isEmpty(deviceId) && !isGuestConvert) {
				View view = LayoutInflater.from(this).inflate(RR.layout(this, "drateno_games_layout_dialog_guest"), null, false);
				
				final Dialog dialog = new Dialog(this, RR.style(this, "Yodo1Dialog"));
				dialog.setContentView(view);
				TextView textView_title = view.findViewById(RR.id(this, "drateno_dialog_guest_title"));
				Button btn_confirm = view.findViewById(RR.id(this, "drateno_dialog_guest_confirm"));
				Button btn_cancel = view.findViewById(RR.id(this, "drateno_dialog_guest_cancel"));
				
				textView_title.setText(RR.string(this, "drateno_string_account_msg_guest_remind2"));
				btn_confirm.setText("要绑定");
				btn_cancel.setText("不绑定");
				
				btn_confirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						selectView(4);
					}
				});
				
				btn_cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						layout_tab_1.setVisibility(View.VISIBLE);
						layout_tab_2.setVisibility(View.GONE);
						layout_tab_3.setVisibility(View.GONE);
						layout_tab_4.setVisibility(View.GONE);
						
						// The login bar turns plain and the register bar turns enabled, the
						// reverse of the login branch.
						btn_login.setBackgroundResource(RR.drawable(Yodo1AccountActivity.this, "drateno_account_bar_login"));
						btn_login.setTextColor(RR.colorTo(Yodo1AccountActivity.this, "drateno_gary"));
						btn_regist.setBackgroundResource(RR.drawable(Yodo1AccountActivity.this, "drateno_account_bar_regist_enable"));
						btn_regist.setTextColor(Color.WHITE);
						Yodo1Fragment registFragment = new Yodo1RegistFragment();
						registFragment.setActivity(Yodo1AccountActivity.this);
						changeFragment(registFragment, true);
					}
				});
				
				dialog.setCancelable(false);
				dialog.show();
			} else {
				layout_tab_1.setVisibility(View.VISIBLE);
				layout_tab_2.setVisibility(View.GONE);
				layout_tab_3.setVisibility(View.GONE);
				layout_tab_4.setVisibility(View.GONE);
				
				btn_login.setBackgroundResource(RR.drawable(this, "drateno_account_bar_login"));
				btn_login.setTextColor(RR.colorTo(this, "drateno_gary"));
				btn_regist.setBackgroundResource(RR.drawable(this, "drateno_account_bar_regist_enable"));
				btn_regist.setTextColor(Color.WHITE);
				changeFragment = new Yodo1RegistFragment();
				changeFragment.setActivity(this);
				changeFragment(changeFragment, true);
			}
		} else if (num == 2) {//找回密码
			layout_tab_1.setVisibility(View.GONE);
			layout_tab_2.setVisibility(View.VISIBLE);
			layout_tab_3.setVisibility(View.GONE);
			layout_tab_4.setVisibility(View.GONE);
			changeFragment = new Yodo1GetBackFragment();
			changeFragment.setActivity(this);
			changeFragment(changeFragment, true);
		} else if (num == 3) {//实名
			isVerified = true;
			layout_tab_1.setVisibility(View.GONE);
			layout_tab_2.setVisibility(View.GONE);
			layout_tab_3.setVisibility(View.VISIBLE);
			layout_tab_4.setVisibility(View.GONE);
			changeFragment = new Yodo1VerifiedFragment();
			changeFragment.setActivity(this);
			changeFragment(changeFragment, true);
			// Under forced verification the back button is hidden, and no other branch shows it
			// again for this activity.
			if (needNameVerfied_force) {
				btn_back.setVisibility(View.GONE);
			}
		} else if (num == 4) {//绑定
			layout_tab_1.setVisibility(View.GONE);
			layout_tab_2.setVisibility(View.GONE);
			layout_tab_3.setVisibility(View.GONE);
			layout_tab_4.setVisibility(View.VISIBLE);
			changeFragment = new Yodo1ConvertFragment();
			changeFragment.setActivity(this);
			changeFragment(changeFragment, true);
		} else {// 登录
			layout_tab_1.setVisibility(View.VISIBLE);
			layout_tab_2.setVisibility(View.GONE);
			layout_tab_3.setVisibility(View.GONE);
			layout_tab_4.setVisibility(View.GONE);
			
			btn_login.setBackgroundResource(RR.drawable(this, "drateno_account_bar_login_enable"));
			btn_login.setTextColor(Color.WHITE);
			btn_regist.setBackgroundResource(RR.drawable(this, "drateno_account_bar_regist"));
			btn_regist.setTextColor(RR.colorTo(this, "drateno_gary"));
			changeFragment = new Yodo1LoginFragment();
			changeFragment.setActivity(this);
			changeFragment(changeFragment, true);
		}
	}
	
	public void changeFragment(Yodo1Fragment changeFragment, boolean isRemove) {
		// Kept so that onBackPressed can hand the back action to the fragment currently shown.
		selectFragment = changeFragment;
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(RR.id(this, "drateno_account_layout"), changeFragment);
		// When isRemove is true the fragment is replaced without a back-stack entry, so the stack
		// cannot return to the previous fragment.
		if (!isRemove)
			ft.addToBackStack(null);
		ft.commit();
	}
	
	public void callback(int code, String msg) {
		YLog.d("是否为支付时实名取消： " + needNameVerfied_pay);
		YLog.d("是否为初始化实名取消： " + needNameVerfied_init);

		// Pay-related flows report a cancel to the pay helper even when code is a success.
		// Init-time verification reports nothing, and all other flows pass code and msg through.
		// Every path then closes the activity.
		if (needNameVerfied_pay || needGuestConvert_pay) {
			Yodo1PayHelper.getInstance().purchased(CODE_CANCEL, null, null, null);
		} else if (needNameVerfied_init) {
			YLog.d("初始化时登录取消  不做任何处理");
		} else {
			Yodo1AccountHelper.getInstance().callbackForYodo1View(code, msg);
		}
		finish();
	}
	
	public void registCallback(int code, String msg) {
		// Unlike callback, this leaves the activity open.
		Yodo1AccountHelper.getInstance().callbackForYodo1RegistView(code, msg);
	}
	
	public void showToast(String msg) {
		ToastUtils.showToast(Yodo1AccountActivity.this, msg);
	}
	
	@Override
	public void onBackPressed() {
		// onCreate always reaches changeFragment, directly or through selectView, so after
		// creation the back action goes to the current fragment's onBack.
		if (selectFragment != null) {
			selectFragment.onBack(this);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While verification is shown during a pay flow, any key press jumps to binding. The
		// screen is recognised by the fragment's simple class name.
		Fragment fragment = getFragmentManager().findFragmentById(RR.id(this, "drateno_account_layout"));
		if (fragment != null && fragment.getClass().getSimpleName().equals("Yodo1VerifiedFragment") && needNameVerfied_pay) {
			selectView(4);
			return true;
		}
		
		// The back key press is consumed here, so the default key handling for it does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
