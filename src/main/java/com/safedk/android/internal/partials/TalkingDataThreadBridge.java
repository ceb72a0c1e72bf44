/*
 * Reports the thread use of one SDK package key: each method logs, calls
 * ThreadBridge.sendThreadReport, and then forwards the call.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class TalkingDataThreadBridge {

	public static void threadStart(Thread targetInstance) {
		Logger.d("TalkingDataThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/TalkingDataThreadBridge;->threadStart(Ljava/lang/Thread;)V");
		// No gate here. The report is sent before start, and the thread starts regardless; an
		// exception from start still reaches the caller after the report.
		ThreadBridge.sendThreadReport("com.tendcloud.tenddata");
		targetInstance.start();
	}

	public static void executorExecute(Executor targetInstance, Runnable runnable) {
		Logger.d("TalkingDataThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/TalkingDataThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
		ThreadBridge.sendThreadReport("com.tendcloud.tenddata");
		targetInstance.execute(runnable);
	}
}
