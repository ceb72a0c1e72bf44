/*
 * Reads ad settings from the online configuration and from shared preferences: on/off switches,
 * timing intervals converted to milliseconds, test-device flags and placement validity. A switch
 * counts as on only when its value, trimmed and lowercased, equals 'on'; an empty value counts as
 * off. Every method is static, reads the current values on each call and caches nothing.
 */
package com.drateno.advert.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.onlineconfig.AdPlacementEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.List;
import java.util.Locale;

public class YOnlineConfigUtils {

    private final static String TAG = "[YOnlineConfigUtils] ";
    private final static String KEY_PLATFORM_AD_SWITCH_IN_CHINESE = "Platform_AdSwitchInChinese";
    /**
     * Key behind isTrunOnErrorUpdataSwitch, which the error report helper checks before each
     * upload.
     */
    private final static String KEY_PLATFORM_AD_SWITCH_IN_ERROR_UPDATE = "Platform_Feedback_SwitchAd";
    private final static String KEY_PLATFORM_REQUEST_PERMISSION = "Platform_RequestPermisson";

    /**
     * ' On ' and 'ON' both turn the ad type on; an empty, absent or any other value leaves it off.
     */
    public static boolean isTrunOnYodo1Ads(Yodo1OnlineConfigAgent.AdvertType type) {
        String switchString = Yodo1OnlineConfigAgent.getActiveConfigParam(type);
        return !TextUtils.isEmpty(switchString) && "on".equals(switchString.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * The config holds seconds, so '30' gives 30000 ms. An empty or non-numeric value gives 0, and
     * a negative number passes through, multiplied like any other.
     */
    public static long getIntervalAdvertInterstitial() {
        String intervalString = Yodo1OnlineConfigAgent.getIntervalConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        if (!TextUtils.isEmpty(intervalString)) {
            long interval;
            try {
                interval = Long.parseLong(intervalString);
            } catch (NumberFormatException e) {
                YLog.e(TAG + "获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
                return 0L;
            }
            return interval * 1000;
        }
        return 0L;
    }

    /**
     * Same parsing as the interstitial interval but for the native ad type, with the same fallback
     * to 0.
     */
    public static long getNativeAdvertInterstitial() {
        String intervalString = Yodo1OnlineConfigAgent.getIntervalConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
        if (!TextUtils.isEmpty(intervalString)) {
            long interval;
            try {
                interval = Long.parseLong(intervalString);
            } catch (NumberFormatException e) {
                YLog.e(TAG + "获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
                return 0L;
            }
            return interval * 1000;
        }
        return 0L;
    }

    /**
     * Unlike the two intervals above, this falls back to 30000 ms when the value is empty or not a
     * number, so '45' gives 45000 and 'abc' gives 30000.
     */
    public static long getSwitchingCycle() {
        String intervalString = Yodo1OnlineConfigAgent.getSwitchingCycleConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        if (!TextUtils.isEmpty(intervalString)) {
            long interval;
            try {
                interval = Long.parseLong(intervalString);
            } catch (NumberFormatException e) {
                YLog.e(TAG + "获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
                return 30000L;
            }
            return interval * 1000;
        }
        return 30000L;
    }

    /**
     * True only when the switch is on and the country is not 'CN'. With the switch off or absent
     * it is false everywhere; with it on, a US locale gives true and a CN locale false.
     */
    public static boolean isTrunOnAdForChina(Context context) {
        Yodo1OnlineConfig onlineConfig = Yodo1OnlineConfig.getInstance();
        String switchString = onlineConfig.getConfigParam(KEY_PLATFORM_AD_SWITCH_IN_CHINESE, "off");
        if (!TextUtils.isEmpty(switchString) && "on".equals(switchString.trim().toLowerCase(Locale.getDefault()))) {
            // Takes the country from the app resources' configured locale, so the answer follows
            // the locale setting rather than the network or SIM.
            String mCountryCode = context.getResources().getConfiguration().locale.getCountry();
            return !("CN".equals(mCountryCode));
        }
        return false;
    }

    public static boolean isNeedRequestPermisson() {
        Yodo1OnlineConfig onlineConfig = Yodo1OnlineConfig.getInstance();
        String switchString = onlineConfig.getConfigParam(KEY_PLATFORM_REQUEST_PERMISSION, "off");
        YLog.d(TAG + "权限请求开关: " + switchString);
        return !TextUtils.isEmpty(switchString) && "on".equals(switchString.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * With the key absent, the 'off' default keeps error uploads disabled.
     */
    public static boolean isTrunOnErrorUpdataSwitch() {
        Yodo1OnlineConfig onlineConfig = Yodo1OnlineConfig.getInstance();
        String switchString = onlineConfig.getConfigParam(KEY_PLATFORM_AD_SWITCH_IN_ERROR_UPDATE, "off");
        YLog.d(TAG + "错误信息收集: " + switchString);
        return !TextUtils.isEmpty(switchString) && "on".equals(switchString.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * These are plain reads of preference values stored elsewhere; nothing in this class writes
     * them.
     */
    public static boolean isTestModule(Context context) {
        return Yodo1SharedPreferences.getBoolean(context, "OnlineConfigParams_TestDevice");
    }

    public static String testDeviceSource(Context context) {
        return Yodo1SharedPreferences.getString(context, "OnlineConfigParams_TestDeviceSource");
    }

    public static String getAppKey(Context context) {
        return Yodo1SharedPreferences.getString(context, "game_appkey");
    }

    /**
     * True only if none of the five ad types has test info, that is, every lookup returns null.
     */
    public static boolean isEmptyTestAdList(){
        return Yodo1OnlineConfigAgent.getYodo1AdTestInfo(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd) == null
                && Yodo1OnlineConfigAgent.getYodo1AdTestInfo(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd) == null
                && Yodo1OnlineConfigAgent.getYodo1AdTestInfo(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd) == null
                && Yodo1OnlineConfigAgent.getYodo1AdTestInfo(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd) == null
                && Yodo1OnlineConfigAgent.getYodo1AdTestInfo(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd) == null;
    }

    /**
     * The first placement whose code equals the given name decides the result: false if it is
     * disabled, true if it is enabled.
     */
    public static boolean isValidityPlacement(Yodo1OnlineConfigAgent.AdvertType advertCode, String placement){
        List<AdPlacementEntity> placementList = Yodo1OnlineConfigAgent.getPlacements(advertCode);
        for (int i = 0; i < placementList.size(); i++) {
            AdPlacementEntity entity = placementList.get(i);
            if(entity.getCode().equals(placement)){
                if(entity.isDisabled()){
                    YLog.v(TAG + "'" + placement + "' placement has been disabled");
                    return false;
                }else{
                    YLog.v(TAG + "'" + placement + "' placement is available");
                    return true;
                }
            }
        }
        // A name that is not in the list is valid only when it is 'default', so 'default' works
        // without being configured, while any other unknown name is rejected.
        if(placement.equals("default")){
            return true;
        }else{
            YLog.v(TAG + "'" + placement + "' placement is invalid");
            return false;
        }
    }
}
