/*
 * Lifecycle hooks a channel overrides as it needs; each does nothing by default.
 * ChannelAdapterFactory calls onApplicationCreate once and forwards the create, start, resume,
 * pause, stop and destroy of every activity. It calls none of the other hooks, such as attach, new
 * intent, activity result or back press.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/** A channel's application and activity lifecycle hooks; ChannelAdapterFactory hands the events on. */
public abstract class BasicAdapterBase {
    public void onApplicationAttach(Application application, Context context) {
    }

    public void onApplicationCreate(Application application) {
    }

    public void onApplicationLowMemory(Application application) {
    }

    public void onApplicationTrimMemory(Application application, int level) {
    }

    public void onApplicationConfigurationChanged(Application application, Configuration configuration) {
    }

    /**
     * Called for every activity of the app once the factory has registered its callbacks.
     */
    public void onActivityCreate(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityBackPressed(Activity activity) {
    }
}
