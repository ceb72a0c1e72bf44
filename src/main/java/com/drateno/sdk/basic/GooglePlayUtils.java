/*
 * Static helpers that unpack pipe-delimited error messages and probe the device for the Play Store
 * and Play Services. Each probe catches its lookup failure and returns a fallback value instead of
 * throwing.
 */
package com.drateno.sdk.basic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayUtils {
    /**
     * 提取原始错误码
     *
     * @param errorCode 错误码
     * @param errorMessage   错误消息
     */
    public static String extractOriginalCode(int errorCode, String errorMessage) {
        // Expects at least three pipe-separated parts, with the code in the second. Example:
        // "E|OriginalCode: 42|OriginalMessage: x" yields "42", while "E|42" has only two parts and
        // yields errorCode as text. replace removes the label wherever it appears in that part.
        String code = errorCode + "";
        if(TextUtils.isEmpty(errorMessage) || !errorMessage.contains("|")){
            return code;
        }

        String[] arr = errorMessage.split("\\|");
        if(arr.length < 3){
            return code;
        }

        String originalCode = arr[1].replace("OriginalCode:", "").trim();
        if(TextUtils.isEmpty(originalCode)){
            return code;
        }

        return originalCode;
    }

    /**
     * 提取原始错误信息
     *
     * @param errorMessage   错误消息
     */
    public static String extractOriginalMessage(String errorMessage) {
        if(TextUtils.isEmpty(errorMessage) || !errorMessage.contains("|")){
            return errorMessage;
        }

        String[] arr = errorMessage.split("\\|");
        if(arr.length < 3){
            return errorMessage;
        }

        // Takes the third part, so the example above yields "x". Parts after the third are
        // dropped, which cuts short a message that itself contains a pipe.
        String message = arr[2].replace("OriginalMessage:", "").trim();
        if(TextUtils.isEmpty(message)){
            return errorMessage;
        }

        return message;
    }

    /**
     * 检测 设备是否安装有 Google Play Store 应用
     */
    public static boolean isPlayStoreInstalled(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检测 设备是否启用了 Google Play Store 应用
     */
    public static boolean isPlayStoreEnabled(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.android.vending",
                    PackageManager.GET_SERVICES);
            // Reports whether the Play Store package is enabled, not merely installed.
            return info.applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检测当前应用是否是从Play Store安装的
     */
    public static boolean isInstalledFromPlayStore(Context context) {
        try {
            // When no installer is recorded the name is null and equals returns false.
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return "com.android.vending".equals(installer);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取 Play Store 版本信息
     */
    public static String getPlayStoreVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return info.versionName + " (code: " + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "Play Store not installed";
        }
    }

    /**
     * 获取 Google Play Services 版本信息
     */
    public static String getGmsVersionName(Context context){
        try{
            PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return pInfo.versionName;
        }catch (PackageManager.NameNotFoundException e) {
            return "GMS not installed";
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Unlike checkPlayServices in the account adapter, this shows no resolution dialog and only
     * reports availability.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        try {
            int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            return result == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }
}
