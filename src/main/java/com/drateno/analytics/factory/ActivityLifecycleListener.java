/*
 * Forwards the main activity's start, resume, pause, stop and destroy to each analytics adapter,
 * in the factory's order. Callbacks for any other activity are ignored, and create and save-state
 * are never forwarded. Each callback asks the factory for its adapters anew and gets a copy.
 * Adapters made again by initAnalyticsAdapter are therefore reached from the next callback on, and
 * a re-make during a loop does not disturb it.
 */
package com.drateno.analytics.factory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

/**
 * Follows the game's main activity (the one analytics was started on, kept as "DRATENO_MAIN_CLASS") and passes its
 * start, resume, pause, stop and destroy to every analytics adapter. The adapters' onCreate is run by analytics
 * start-up itself (Yodo1AnalyticsHelper.initSDK).
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Compares the activity's fully qualified class name with the stored one, which is read again
     * on every call. A subclass or another activity of the same app never matches.
     */
    private static boolean isMain(Activity activity) {
        return activity.getClass().getName().equals(Yodo1SharedPreferences.getString(activity, "DRATENO_MAIN_CLASS"));
    }

    /**
     * Creation and saved state are not forwarded to the adapters from here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!isMain(activity)) return;
        // Adapters run in DMPType declaration order, because the factory keeps them in a
        // LinkedHashMap filled by walking the enum.
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().values()) {
            adapter.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!isMain(activity)) return;
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().values()) {
            adapter.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!isMain(activity)) return;
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().values()) {
            adapter.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!isMain(activity)) return;
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().values()) {
            adapter.onStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!isMain(activity)) return;
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().values()) {
            adapter.onDestroy(activity);
        }
    }
}
