/*
 * Starts Bugly crash reporting once, using an app id read from online config, and passes channel,
 * user id and key/value user data straight to CrashReport. None of the setters check whether
 * initSdk has succeeded.
 */
package com.drateno.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

public class Yodo1ExceptionHandler {

    private static final String  Tag = "[Yodo1ExceptionHandler Bugly]";

    private static final String Oline_Config_App_Id = "BuglyAnalytic_AppId";
    private static Yodo1ExceptionHandler mHandler;

    public static Yodo1ExceptionHandler getInstance(){

        if(mHandler == null){
            mHandler = new Yodo1ExceptionHandler();
        }

        return mHandler;
    }

    /**
     * Set only after Bugly starts, so an empty id leaves it false and a later initSdk call repeats
     * the config lookup.
     */
    private boolean isInited = false;

    public void initSdk(Context context){
        YLog.i(Tag + " initSdk called!");

        if(!isInited) {

            String BuglyAppId = Yodo1OnlineConfig.getInstance().getConfigParam(Oline_Config_App_Id,"");

            YLog.i(Tag + " BuglyAppId:" + BuglyAppId);

            // The "" default sends a missing config key down this skip path too.
            if(!TextUtils.isEmpty(BuglyAppId)) {

                CrashReport.initCrashReport(context, BuglyAppId, false);

                YLog.i(Tag + " Bugly init done.Bugly Version: " + CrashReport.getBuglyVersion(context));

                isInited = true;
            }
        }
    }

    public void setChannel(Context context,String channel){

        CrashReport.setAppChannel(context,channel);
    }

    public void setUserId(Context context,String userId){
        CrashReport.setUserId(context,userId);
    }

    public void setUserProperties(Context context, String key, String value){
        // A null key or value is silently dropped instead of reaching Bugly.
        if(key == null  || value == null)
            return;
        CrashReport.putUserData(context,key,value);
    }

    /**
     * Same effect as setUserProperties: both store the pair as Bugly user data.
     */
    public void addSuperProperties(Context context, String key, String value){

        if(key == null  || value == null)
            return;
        CrashReport.putUserData(context,key,value);
    }
}
