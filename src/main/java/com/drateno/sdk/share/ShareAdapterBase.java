/*
 * Gives every share adapter empty hooks for the application and activity lifecycle, so a subclass
 * overrides only the events it uses. The hooks keep no state and receive the application or
 * activity the caller passes. onActivityResult carries the request code, result code and returned
 * intent of a finished activity, and onActivityNewIntent carries the intent delivered to one
 * already running.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * The lifecycle of a share adapter, as Yodo1ShareHelper hands it on; each step does nothing unless the adapter
 * needs it.
 */
public abstract class ShareAdapterBase {

    public void onApplicationCreate(Application application) {
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }
}
