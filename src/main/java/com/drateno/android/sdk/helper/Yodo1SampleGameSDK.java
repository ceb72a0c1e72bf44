/*
 * Stands in for the core game SDK. Initialisation, debug and privacy setters, lifecycle hooks and
 * the version query all log their arguments or return fixed values. share and showUserConsent
 * instead pass showDialog labelled listeners, which answer through the bridge's sendMessage with
 * fixed JSON. The only shared state is the static activity field: onActivityCreated writes it, and
 * the application configuration hook reads it. The privacy getters return constants, so a value
 * given to a setter is never read back.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;

public class Yodo1SampleGameSDK implements Yodo1SDKInterface {
    /**
     * Static, so every instance shares it. It stays null until onActivityCreated runs, and each
     * activity created later replaces the one before; the destroy hook leaves it as it is.
     */
    public static Activity activity;

    @Override
    public void initSDK(String appKey, String regionCode) {
        // Both initSDK overloads and initWithConfig only log. Calling them changes no state, and
        // no other method here checks whether initialisation happened.
        Yodo1BridgeUtils.log("appKey:" + appKey + " regionCode:" + regionCode);
    }

    @Override
    public void initSDK(String appkey) {
        Yodo1BridgeUtils.log("appKey:" + appkey);
    }

    @Override
    public void initWithConfig(String sdkInitConfigJson) {
        Yodo1BridgeUtils.log("sdkInitConfigJson:" + sdkInitConfigJson);
    }

    @Override
    public void share(final String gameObject, final String callbackName, String shareObj) {
        // shareObj is not read. Both listeners reply with resulType 4001 and snsType 1, with code
        // 1 from the success button and code 0 from the failure one.
        SampleDialogCallback.showDialog("分享Api", "分享成功",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":4001,\"code\":1,\"snsType\":1}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callbackName, jsonInfo);
                }
            },
            "分享失败", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":4001,\"code\":0,\"snsType\":1}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callbackName, jsonInfo);
                }
            });
    }

    @Override
    public void setDebug(boolean debug) {
        Yodo1BridgeUtils.log("isdebug:" + debug);
    }

    @Override
    public void setTagForUnderAgeOfConsent(boolean underAge) {
        Yodo1BridgeUtils.log("setTagForUnderAgeOfConsent:" + underAge);
    }

    @Override
    public boolean getTagForUnderAgeOfConsent() {
        Yodo1BridgeUtils.log("getTagForUnderAgeOfConsent true return");
        // Returns true whatever setTagForUnderAgeOfConsent was given, since that setter only logs.
        return true;
    }

    @Override
    public void setUserConsent(boolean consent) {
        Yodo1BridgeUtils.log("setUserConsent isConsent:" + consent);
    }

    @Override
    public boolean getUserConsent() {
        Yodo1BridgeUtils.log("getUserConsent false return");
        // Always false, independent of setUserConsent; getDoNotSell below likewise returns false
        // whatever setDoNotSell received.
        return false;
    }

    @Override
    public void setDoNotSell(boolean notSell) {
        Yodo1BridgeUtils.log("setDoNotSell notSell:" + notSell);
    }

    @Override
    public boolean getDoNotSell() {
        Yodo1BridgeUtils.log("getDoNotSell false return");
        return false;
    }

    @Override
    public void showUserConsent(final String gameObject, final String callbackName) {
        // The dialog asks for an age, and its two buttons pick 2 or 30. Both replies use resulType
        // 8001 and set accept to true, so a caller can exercise both sides of an age check but
        // never a refusal.
        SampleDialogCallback.showDialog("年龄选择", "2岁",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":8001,\"age\":2,\"accept\":true}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callbackName, jsonInfo);
                }
            },
            "30岁", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":8001,\"age\":30,\"accept\":true}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callbackName, jsonInfo);
                }
            });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The parameter shadows the static field, so the class name is needed here; a bare
        // assignment would write the parameter to itself and leave the field null.
        Yodo1SampleGameSDK.activity = activity;
        Yodo1BridgeUtils.log("onActivityCreated activity:" + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This and the remaining activity and application hooks only log; no other hook touches
        // the activity field.
        Yodo1BridgeUtils.log("onActivityStarted activity:" + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Yodo1BridgeUtils.log("onActivityResumed activity:" + activity);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        Yodo1BridgeUtils.log("onActivityRestart activity:" + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Yodo1BridgeUtils.log("onActivityPaused activity:" + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Yodo1BridgeUtils.log("onActivityStopped activity:" + activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yodo1BridgeUtils.log("onActivityResult activity:" + activity);
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        Yodo1BridgeUtils.log("onActivityConfigurationChanged activity:" + activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Yodo1BridgeUtils.log("onActivitySaveInstanceState activity:" + activity);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        Yodo1BridgeUtils.log("onActivityNewIntent activity:" + activity);
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Yodo1BridgeUtils.log("onActivityRequestPermissionsResult activity:" + activity);
    }

    @Override
    public void onActivityBackPress(Activity activity) {
        Yodo1BridgeUtils.log("onActivityBackPress activity:" + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Yodo1BridgeUtils.log("onActivityDestroyed activity:" + activity);
    }


    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        Yodo1BridgeUtils.log("onApplicationAttachBaseContext application:" + application);
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        Yodo1BridgeUtils.log("onApplicationOnCreate application:" + application);
    }

    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        // Logs the static activity field rather than the application argument, so the logged value
        // is whatever onActivityCreated last stored, or null before that.
        Yodo1BridgeUtils.log("onApplicationConfigurationChanged activity:" + activity + " config:" + newConfig);
    }

    @Override
    public void onApplicationOnLowMemory(Application application) {
        Yodo1BridgeUtils.log("onApplicationOnLowMemory application:" + application);
    }

    @Override
    public void onApplicationOnTerminate(Application application) {
        Yodo1BridgeUtils.log("onApplicationOnTerminate application:" + application);
    }

    @Override
    public void onApplicationOnTrimMemory(Application application, int level) {
        Yodo1BridgeUtils.log("onApplicationOnTrimMemory application:" + application + " level:" + level);
    }

    @Override
    public String getSDKVersion() {
        // A fixed string, not derived from any build or configuration value.
        return "00000000";
    }
}
