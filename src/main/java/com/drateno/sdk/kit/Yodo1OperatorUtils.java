/*
 * Deprecated helpers that read device and network facts through Android system services. They
 * return the local IP address, IMEI and IMSI, the connection type as text or as an analytics code,
 * an operator code from the IMSI prefix, and whether the screen counts as tablet size. Phone-state
 * reads are gated on a permission check and fall back to empty or null values. getNetworkType
 * builds on getNetWorkType, which uses isMobileNetwork, and getOperatorType checks isTablet first.
 * The static telephonyManager and imsi fields are overwritten by the methods that use them, so
 * they hold whatever the last such call stored.
 */
package com.drateno.sdk.kit;

import android.Manifest.permission;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

@Deprecated
public class Yodo1OperatorUtils {
    /**
     * Codes returned by getOperatorType; 0 also covers tablets, a missing permission, an empty
     * IMSI and any unmatched prefix.
     */
    public static final int CHANNEL_ID_default = 0; // 未知
    public static final int CHANNEL_ID_cmcc = 1; //移动
    public static final int CHANNEL_ID_telecom = 2; // 电信
    public static final int CHANNEL_ID_unicom = 4; // 联通
    /**
     * Shared by several static methods, each of which reassigns it before use; getOperatorType
     * shadows it with a local variable.
     */
    private static TelephonyManager telephonyManager;
    /**
     * Written only by getProvidersName, which also reads it back; getIMSI uses its own local of
     * the same name.
     */
    private static String imsi = "";

    /**
     * GPRS, CDMA, EDGE and unknown or unlisted radio types give false. UMTS, the EVDO types, the
     * HSPA family, LTE and eHRPD give true, so an LTE link ends up labelled "3g" by
     * getNetWorkType.
     */
    private static boolean isMobileNetwork(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the first non-loopback address across all interfaces in enumeration order, which may
     * be IPv4 or IPv6. It returns null when there is none or enumeration throws.
     */
    public static String getHostIp() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()){
                NetworkInterface networkInterface =  en.nextElement();
                Enumeration<InetAddress> networkInterfaceAddressesEnum  = networkInterface.getInetAddresses();
                while (networkInterfaceAddressesEnum.hasMoreElements()){
                    InetAddress inetAddress = networkInterfaceAddressesEnum.nextElement();
                    if(inetAddress.isLoopbackAddress()){
                        continue;
                    }else{
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Returns "" when the telephony service is absent, READ_PHONE_STATE is not granted, the call
     * throws, or the id is empty, "0" or fifteen zeros; otherwise it returns the raw device id.
     */
    public static String getIMEI(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (telephonyManager != null) {
            // 有权限的方法调用
            if (!Yodo1PermissonUtils.hasPermission(context, permission.READ_PHONE_STATE)) {
                return imei;
            }
            try {
                imei = telephonyManager.getDeviceId();
                // 判断是否imei是否有效
                if (TextUtils.isEmpty(imei) || "0".equals(imei) || "000000000000000".equals(imei)) {
                    imei = "";
                }
                YLog.d("Android Q 适配无法获取IMEI");
            } catch (Exception e) {
                imei = "";
            }
        }
        return imei;
    }

    /**
     * Unlike getIMEI, returns null when the permission or the telephony service is missing, and ""
     * for an unusable id.
     */
    public static String getIMSI(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi;
        if (telephonyManager != null) {
            // 有权限的方法调用
            if (!Yodo1PermissonUtils.hasPermission(context, permission.READ_PHONE_STATE)) {
                imsi = null;
                return imsi;
            }
            try {
                imsi = telephonyManager.getSubscriberId();
                // 判断是否imsi是否有效
                if (TextUtils.isEmpty(imsi) || "0".equals(imsi) || "000000000000000".equals(imsi)) {
                    imsi = "";
                }
                YLog.d("Android Q 适配无法获取IMSI");
            } catch (Exception e) {
                imsi = "";
            }
        } else {
            imsi = null;
        }
        return imsi;
    }

    /**
     * A connected mobile link yields "wifi", "2g", "3g" or "wap", and other connected types yield
     * "". When no connected network can be read, including a missing ACCESS_NETWORK_STATE
     * permission, the result is "NETWORKTYPE_INVALID".
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo;
        if (cm != null) {
            // 有权限的方法调用
            if (!Yodo1PermissonUtils.hasPermission(context, permission.ACCESS_NETWORK_STATE)) {
                activeNetworkInfo = null;
            } else {
                activeNetworkInfo = cm.getActiveNetworkInfo();
            }
        } else {
            activeNetworkInfo = null;
        }
        String netWorkType;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            String typeName = activeNetworkInfo.getTypeName();
            if ("WIFI".equalsIgnoreCase(typeName)) {
                netWorkType = "wifi";
            } else if ("MOBILE".equalsIgnoreCase(typeName)) {
                // A mobile link with a default proxy host is reported as "wap" before the radio
                // type is checked; otherwise isMobileNetwork chooses "3g" or "2g".
                if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
                    if (isMobileNetwork(context)) {
                        netWorkType = "3g";
                    } else {
                        netWorkType = "2g";
                    }
                } else {
                    netWorkType = "wap";
                }
            } else {
                netWorkType = "";
            }
        } else {
            netWorkType = "NETWORKTYPE_INVALID";
        }
        return netWorkType;
    }

    /**
     * 网络类型 Analytics[100:wifi,2:移动2G,3:移动3G,4:移动4G,5:移动5G,0:其他]
     */
    public static int getNetworkType(Context context) {
        // Example: Wi-Fi gives "wifi" and then 100, and an EDGE link gives "2g" and then 2. "wap",
        // "" and "NETWORKTYPE_INVALID" all fall to the default 0.
        String netWorkType = getNetWorkType(context);
        int networkType;
        switch (netWorkType) {
            case "wifi":
                networkType = 100;
                break;
            case "2g":
                networkType = 2;
                break;
            case "3g":
                networkType = 3;
                break;
            case "4g":
                networkType = 4;
                break;
            case "5g":
                networkType = 5;
                break;
            default:
                networkType = 0;
                break;
        }
        return networkType;
    }

    /**
     * 获得运营商 0:unknown 1:移动 2:电信 4:联通
     */
    public static int getOperatorType(Context ctx) {
        // 暂时不支持平板
        if(isTablet(ctx)){
            return CHANNEL_ID_default;
        }

        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // The local stays null when the service is absent or permission is missing. The check
        // below then returns 0 before getSimState is ever called on a null manager.
        String imsi = null;
        if (telephonyManager != null) {
            // 有权限的方法调用
            if (Yodo1PermissonUtils.hasPermission(ctx, permission.READ_PHONE_STATE)) {
                imsi = telephonyManager.getSubscriberId();
            }
        }
        // Returns 0 for a null or empty IMSI or a SIM state equal to 1; otherwise the IMSI is
        // matched by its five-character prefix.
        if (imsi == null || 1 > imsi.length() || 1 == telephonyManager.getSimState()) {
            return CHANNEL_ID_default;
        }
        // Prefix groups are tested in order and the first match wins. For example, an IMSI
        // starting "46001" misses this group and returns CHANNEL_ID_unicom (4), while an unlisted
        // prefix ends at 0.
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46020")) {
            return CHANNEL_ID_cmcc;
        }
        if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
            return CHANNEL_ID_unicom;
        }
        if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            return CHANNEL_ID_telecom;
        }
        return CHANNEL_ID_default;
    }

    /**
     * Returns the first five characters of the IMSI, or null when it is null or empty or the SIM
     * state is 1.
     */
    public static String getProvidersName(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // 有权限的方法调用
            if (Yodo1PermissonUtils.hasPermission(context, permission.READ_PHONE_STATE)) {
                // Stores into the static field rather than a local, so a value read by an earlier
                // call is used again when permission is missing.
                imsi = telephonyManager.getSubscriberId();
            }
        }
        Log.i("Yodo1OperatorUtils", "IMSI == " + imsi);
        if (imsi == null || 1 > imsi.length() || 1 == telephonyManager.getSimState()) {
            return null;
        }
        return imsi.substring(0, 5);
    }

    /**
     * 判断当前设备是否是平板
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout and compares them with SCREENLAYOUT_SIZE_LARGE, so
        // large and xlarge screens count as tablets and small or normal ones do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
