/*
 * Works out which runtime permissions the app still needs and asks the user for them.
 * checkPermission takes the caller's list or picks a default by channel code, and keeps only
 * entries the app declares in its manifest that are not yet granted. request hands that list to
 * Yodo1PermissonUtils. requestedPermissions shows a confirmation dialog first and reports whether
 * anything was still pending.
 */
package com.drateno.android.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PermissonUtils;

import java.util.ArrayList;

public class YPermissionUtils {
	
	/**
	 * This request code is attached to every permission request made through request().
	 */
	public static final int RESULT_CODE_PERMISSON = 5014;
	public static final String FLAG = "hint_permisson_flag";
	
	private static final String[] permissionList = new String[] {
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	/**
	 * This default list is used for channels other than GooglePlay and adds the phone-state
	 * permission to the two storage permissions.
	 */
	private static final String[] phoneAndStoragePermissions = new String[] {
		Manifest.permission.READ_PHONE_STATE,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	public static String[] checkPermission(Activity context, String[] permissionArray) {
		
		// Defaults apply only when the list is null or empty. Channel "GooglePlay" or an empty
		// code yields the two storage permissions; any other code yields all three.
		if (null == permissionArray || permissionArray.length == 0) {
			String channelCode = Yodo1Builder.getInstance().getChannelCode();
			// 读取手机状态权限只有除了googleplay之外的渠道才申请
			if (TextUtils.isEmpty(channelCode) || channelCode.equals("GooglePlay")) {
				permissionArray = permissionList;
			} else {
				permissionArray = phoneAndStoragePermissions;
			}
		}
		for (int i = 0; i < permissionArray.length; i++) {
			YLog.i("YPermissionUtils, permissionList:" + permissionArray[i]);
		}
		
		PackageManager packageManager = context.getPackageManager();
		PackageInfo pi;
		try {
			// GET_PERMISSIONS fills requestedPermissions with the manifest's declared permissions.
			// If the package lookup fails, the method falls through and returns null, the same
			// result as "nothing missing".
			pi = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			return getRequestPermission(context, pi.requestedPermissions, permissionArray);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void request(Activity activity, String[] permissionArray) {
		if (null != permissionArray && permissionArray.length > 0) {
			Yodo1PermissonUtils.requestPermission(activity, permissionArray, RESULT_CODE_PERMISSON);
		}
	}
	
	/**
	 * Keeps a wanted permission only if the manifest declares it and it is not yet granted, in
	 * manifest order. For example, with both storage permissions declared and READ granted, the
	 * result is [WRITE_EXTERNAL_STORAGE]. Returns null rather than an empty array.
	 */
	private static String[] getRequestPermission(Context context, String[] requestedPermission, String[] permissionList) {
		ArrayList<String> array = new ArrayList<String>();
		
		for (int i = 0; i < requestedPermission.length; i++) {
			String permission = requestedPermission[i];
			
			for (int j = 0; j < permissionList.length; j++) {
				String wanted = permissionList[j];
				
				if (permission.equals(wanted)) {
					if (!Yodo1PermissonUtils.checkSelfPermission(context, permission)) {
						array.add(permission);
						YLog.i("YPermissionUtils, getRequestPermission, add: " + permission);
					}
				}
			}
		}
		
		if (array.size() > 0) {
			return array.toArray(new String[array.size()]);
		}
		
		return null;
	}

	/**
	 * @Description: 当前版本登录时所需要的权限读取
	 * 当前渠道登录时所需要的权限读取，
	 * @param context
	 * @param permissions
	 * @return boolean true, 当前渠道登录时所需权限都已经拥有
	 * false, 当前渠道登录时所需要的权限还未请求
	 */
	public static boolean requestedPermissions(final Activity context, String[] permissions) {
		// Below API 23, permissions are granted at install time, so there is nothing to ask.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0版本
			YLog.i("YPermissionUtils, Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT + ", 无需处理权限问题 ...");
			return true;
		}

		if (null == permissions || permissions.length == 0) {
			YLog.i("YPermissionUtils, 所需申请权限列表为空, 无需处理权限问题 ...");
			return true;
		}

		final String[] requestPermissions = checkPermission(context, permissions);
		if (null != requestPermissions && requestPermissions.length > 0) {
			// The dialog is asynchronous. Only the positive button calls request(); the negative
			// button just dismisses it and leaves the permissions unrequested.
			new AlertDialog.Builder(context)
				.setMessage(RR.stringTo(context, "drateno_string_permisson_hint_login"))
				.setPositiveButton(RR.stringTo(context, "drateno_string_ok"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							request(context, requestPermissions);
						}
					})
				.setNegativeButton(RR.stringTo(context, "drateno_string_exit_no"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
				.setCancelable(false)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					// Together with setCancelable(false), swallowing the search key means only the
					// two buttons can close the dialog.
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_SEARCH) {
							return true;
						}
						return false;
					}
				}).show();
			// This returns false as soon as the dialog is shown, before the user picks a button or
			// any grant result arrives.
			return false;
		} else {
			YLog.i("YPermissionUtils, 当前渠道登录时所需权限都已经拥有, 无需处理权限问题 ...");
			return true;
		}
	}
}
