/*
 * Uses a content provider's onCreate, which Android runs at app startup before the Application's
 * own onCreate, to attach activity lifecycle callbacks and start the analytics adapters. The
 * lifecycle listener is registered in every process. Only in the main process does it load
 * properties, build adapters through the factory, hand each one the Application and log its SDK
 * version. The query, insert, update, delete and getType methods just return 0 or null, so the
 * provider serves no data.
 */
package com.drateno.analytics.factory;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.Map;

public class Yodo1AnalyticsProvider extends ContentProvider {
    private ActivityLifecycleListener lifecycleCallbacks;
    /**
     * Unregisters the listener from any earlier call before registering a new one, so repeated
     * calls leave a single listener attached.
     */
    private void registerCallbacks(Application application) {
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = new ActivityLifecycleListener();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The cast expects the provider's context to be the Application, and this line runs in
        // every process, unlike the block below.
        registerCallbacks((Application)getContext());
        // Only initialize the SDK in the main process.
        final String processName = SysUtils.getProcessName(getContext(), android.os.Process.myPid());
        // The main process has the package name as its process name, so secondary processes get a
        // different name and skip all adapter setup.
        if (getContext().getPackageName().equals(processName)) {
            Log.d("drateno-games-sdk", "[Yodo1AnalyticsProvider] onCreate");
            // Order matters here: properties load first, then the factory creates adapters, then
            // each adapter receives the Application.
            Yodo1PropertiesUtils.getInstance().initProperties(getContext());
            Yodo1AnalyticsAdapterFactory.getInstance().initAnalyticsAdapter();

            // Log the SDK version of each analytics adapter
            for(Map.Entry<String, AdapterAnalyzeBase> adapterAnalyzeBase : Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
                // Map entries with a null adapter are skipped.
                if(adapterAnalyzeBase.getValue() != null){
                    adapterAnalyzeBase.getValue().onCreateApplication((Application)getContext());
                    String adapterCode = adapterAnalyzeBase.getValue().getAnalyzeCode();
                    String sdkVersion = adapterAnalyzeBase.getValue().getSdkVersion();
                    // Falls back to getSDKVesion when getSdkVersion returns null or empty. If both
                    // are empty, the log says no version has been set.
                    if(TextUtils.isEmpty(sdkVersion)){
                        sdkVersion = adapterAnalyzeBase.getValue().getSDKVesion();
                    }

                    StringBuilder msg = new StringBuilder();
                    if(TextUtils.isEmpty(sdkVersion)){
                        msg.append("[Yodo1AnalyticsProvider] 统计SDK[").append(adapterCode).append("]暂未设置版本号");
                    }
                    else{
                        msg.append("[Yodo1AnalyticsProvider] 统计SDK[").append(adapterCode).append("]版本号为: ").append(sdkVersion);
                    }
                    YLog.v(msg.toString());
                }
            }
        }

        // Returns true in every process, so the provider always counts as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
