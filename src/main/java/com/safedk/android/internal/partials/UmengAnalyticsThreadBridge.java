/*
 * Reports an AsyncTask execution for a fixed package key through ThreadBridge.sendThreadReport,
 * then runs the task without any gate and returns what execute returns.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

public class UmengAnalyticsThreadBridge {

	public static AsyncTask<Object,Object,Object> asyncTaskExecute(AsyncTask targetInstance, Object... params) {
        Logger.d("UmengAnalyticsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/UmengAnalyticsThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport("com.umeng");
        return targetInstance.execute(params);
    }

}
