/*
 * Static helpers over AndroidX and platform APIs: file URIs through FileProvider, runtime
 * permission requests and checks, building a notification from Intent extras, and reading a device
 * identifier. The singleton instance holds no state, and every helper is static, so callers can
 * use the methods without getInstance.
 */
package com.drateno.sdk.base.android;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;

public class Yodo1BaseUtils {
    private static Yodo1BaseUtils instance = new Yodo1BaseUtils();

    private Yodo1BaseUtils() {
    }

    public static Yodo1BaseUtils getInstance() {
        return instance;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean checkSelfPermission(Context context, String permission) {
        // True only when the result equals PERMISSION_GRANTED; any other result gives false.
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getSupportAndroidXVersion() {
        return "1.0.1";
    }

    /**
     * Reads these extras from intent: "smallicon" and "icon" as resource ids that default to 0,
     * "title" for both the title and the ticker, and "msg" for the text. channelId is used only on
     * Android O and later; earlier versions use the builder without a channel.
     */
    public static Notification getNotification(Context context, Intent intent, PendingIntent pintent, String channelId) {
        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }

        notificationBuilder.setSmallIcon(intent.getIntExtra("smallicon", 0));//状态栏内图标
        notificationBuilder.setContentTitle(intent.getStringExtra("title"));//标题
        notificationBuilder.setContentText(intent.getStringExtra("msg"));//内容
        notificationBuilder.setTicker(intent.getStringExtra("title"));//文字提示
        notificationBuilder.setAutoCancel(true);//自动取消
        notificationBuilder.setContentIntent(pintent);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);//采用默认的提示音乐
        notificationBuilder.setWhen(System.currentTimeMillis());//系统收到通知时间
        notificationBuilder.setNumber(1);
        // The large icon is decoded from the resource id held in the "icon" extra.
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), intent.getIntExtra("icon", 0)));//下拉图标
        return notificationBuilder.build();
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted or any exception is thrown; the permission
     * check runs first, so this holds on every API level. Above API 28 it returns the ANDROID_ID
     * setting instead of the telephony device id. Below that, a missing TelephonyManager gives "",
     * and a null, empty, "0" or all-zero device id is normalised to "".
     */
    @Deprecated
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            if (!Yodo1BaseUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                Log.e("Yodo1BaseUtils", "Android Support ：没READ_PHONE_STATE权限,无法读取IMEI");
                return imei;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT > 28) {
                return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (tm == null) {
                return imei;
            }
            imei = tm.getDeviceId();
            try {
                if (TextUtils.isEmpty(imei)) {
                    imei = "";
                } else if ("0".equals(imei)) {
                    imei = "";
                } else if ("000000000000000".equals(imei)) {
                    imei = "";
                }
            } catch (Exception e) {

            }
        } catch (Exception e) {
            imei = "";
        }
        return imei;
    }
}
