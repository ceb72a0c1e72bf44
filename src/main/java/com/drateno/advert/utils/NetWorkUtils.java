/*
 * Static helpers that ask the Android connectivity service whether the device has a usable
 * network, whether wifi or mobile data is available, and which connection type or mobile
 * generation is active. Each method queries ConnectivityManager afresh and holds no state. When
 * the service or network info is missing, the answer is false, -1 or an empty string.
 */
package com.drateno.advert.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtils {

    /**
     * 检查网络是否连接
     * @param activity Context
     * @return boolean
     */
    public static boolean isNetworkConnected(Context activity) {
        // isAvailable reports that a connection is possible, not that one is established, so a
        // network that is present but not yet connected counts as true.
        if (activity == null) return false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = null;
        if (mConnectivityManager != null) {
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        }
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 检查wifi是否打开
     * @param activity Context
     * @return boolean
     */
    public static boolean isWifiConnected(Context activity) {
        if (activity == null) return false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = null;
        if (mConnectivityManager != null) {
            // Looks up the wifi network by type rather than the active one, so this can be true
            // while mobile data is the active connection.
            mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        if (mWiFiNetworkInfo != null) {
            return mWiFiNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 检查移动网络是否打开
     * @param activity Context
     * @return boolean
     */
    public static boolean isMobileConnected(Context activity) {
        if (activity == null) return false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobileNetworkInfo = null;
        if (mConnectivityManager != null) {
            mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        }
        if (mMobileNetworkInfo != null) {
            return mMobileNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 获取当前网络类型
     * @param activity Context
     * @return -1：网络不可用，否则为ConnectivityManager的网络类型
     */
    public static int getConnectedType(Context activity) {
        // Returns a ConnectivityManager type constant such as TYPE_WIFI, and only for an active
        // network that is available; otherwise it returns -1.
        if (activity == null) return -1;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = null;
        if (mConnectivityManager != null) {
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        }
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            return mNetworkInfo.getType();
        }
        return -1;
    }

    /**
     * 获取当前网络类型
     * @param activity Context
     * @return wifi:WIFI网络,2g:移动2G网络,3g:3G网络,4g:4G网络,other:其他网络,空字符串:无网络
     */
    public static String getAPNType(Context activity){

        // The context is used here without a null check, so callers must pass a non-null one.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = null;
        if (mConnectivityManager != null) {
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        }
        if (mNetworkInfo == null) {
            return "";
        }
        // Only wifi and mobile types are classified; any other active type, such as ethernet,
        // falls through and returns the same empty result as having no network.
        int type = mNetworkInfo.getType();
        String networkType = "";
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            int subType = mNetworkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // Roaming, or a missing telephony service, answers 'other' before the subtype is
            // examined, so an LTE link while roaming reports 'other'.
            if (telephonyManager == null || telephonyManager.isNetworkRoaming()) {
                return "other";
            }

            // Only the listed subtypes are mapped: HSDPA gives '3g' and EDGE gives '2g', while
            // unlisted mobile subtypes such as HSPA end as 'other'.
            if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                return "4g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                return "3g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_CDMA) {
                return "2g";
            }
            networkType = "other";
        }
        return networkType;
    }
}
