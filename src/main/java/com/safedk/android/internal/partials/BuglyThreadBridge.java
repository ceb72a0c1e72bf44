/*
 * Reports each Bugly thread start and executor submission to
 * ThreadBridge.sendThreadReport("com.tencent.bugly") and then makes the real call. There is no
 * enable check, so the thread or task always runs. The report is sent first, so it goes out even
 * if start() or execute() then throws.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class BuglyThreadBridge {

    public static void threadStart(final Thread handler) {
        Logger.d("BuglyThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/BuglyThreadBridge;->threadStart(Ljava/lang/Thread;)V");
        ThreadBridge.sendThreadReport("com.tencent.bugly");
        handler.start();
    }

    public static void executorExecute(final Executor handler, final Runnable command) {
        Logger.d("BuglyThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/BuglyThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
        ThreadBridge.sendThreadReport("com.tencent.bugly");
        handler.execute(command);
    }
}
