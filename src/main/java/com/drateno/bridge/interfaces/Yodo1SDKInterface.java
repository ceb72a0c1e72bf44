/*
 * Declares the SDK part of the Unity bridge: start-up, privacy flags, sharing and consent, plus
 * one hook for each Activity and Application lifecycle event the host forwards.
 */
package com.drateno.bridge.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What Unity's bridge calls on the SDK part.
 */
public interface Yodo1SDKInterface {

    /**
     * Three ways to start: key plus region, key alone, or a JSON config string.
     */
    void initSDK(String appKey, String regionCode);

    void initSDK(String appkey);

    void initWithConfig(String sdkInitConfigJson);

    /**
     * share and showUserConsent take a game object and callback name, the target pair used for
     * replies to Unity.
     */
    void share(String gameObject, String callbackName, String shareObj);

    void setDebug(boolean debug);

    /**
     * Each privacy flag comes as a setter and getter pair.
     */
    void setTagForUnderAgeOfConsent(boolean underAge);

    boolean getTagForUnderAgeOfConsent();

    void setUserConsent(boolean consent);

    boolean getUserConsent();

    void setDoNotSell(boolean notSell);

    boolean getDoNotSell();

    void showUserConsent(String gameObject, String callbackName);

    /**
     * Activity hooks receive the activity on every call, along with the Android arguments of the
     * matching callback, such as request and result codes.
     */
    void onActivityCreated(Activity activity, Bundle bundle);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    /**
     * Unlike the other activity hooks, restart and back press have no
     * Application.ActivityLifecycleCallbacks event.
     */
    void onActivityRestart(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityNewIntent(Activity activity, Intent intent);

    void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityBackPress(Activity activity);

    void onActivityDestroyed(Activity activity);

    /**
     * Application hooks follow Application's own methods, from attachBaseContext to onTrimMemory
     * with its level.
     */
    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationOnCreate(Application application);

    void onApplicationConfigurationChanged(Application application, Configuration newConfig);

    void onApplicationOnLowMemory(Application application);

    void onApplicationOnTerminate(Application application);

    void onApplicationOnTrimMemory(Application application, int level);

    String getSDKVersion();
}
