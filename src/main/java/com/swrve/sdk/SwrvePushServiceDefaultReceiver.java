/*
 * Forwards each broadcast this receiver gets to SwrvePushServiceDefaultJobIntentService as a
 * wakeful service start, copying the incoming intent's extras onto a new service intent. onReceive
 * logs, then returns early when DexBridge reports the com.swrve SDK disabled; otherwise it wraps
 * the forwarding in StartTimeStats start and stop measurements. Two static helpers substitute a
 * DexBridge-generated object for a null intent instead of dereferencing it.
 */
package com.swrve.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Receiver that forwards incoming push intents to
 * SwrvePushServiceDefaultJobIntentService while holding a wake lock.
 */
public class SwrvePushServiceDefaultReceiver extends WakefulBroadcastReceiver {
    /**
     * Runs after logConstructionAndGetStats has already been evaluated, which lets the public
     * constructor execute a static call before delegating here.
     */
    private SwrvePushServiceDefaultReceiver(StartTimeStats stats) {
        super();
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/SwrvePushServiceDefaultReceiver;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.swrve|Lcom/swrve/sdk/SwrvePushServiceDefaultReceiver;-><init>()V");
    }

    public SwrvePushServiceDefaultReceiver() {
        // Order is: log through the helper, then log and start the measure in the private
        // constructor, then stop it below.
        this(logConstructionAndGetStats());
        StartTimeStats.getInstance().stopMeasure("Lcom/swrve/sdk/SwrvePushServiceDefaultReceiver;-><init>()V");
    }

    // Logs construction before delegating, since this(...) must be the first statement
    private static StartTimeStats logConstructionAndGetStats() {
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/SwrvePushServiceDefaultReceiver;-><init>()V");
        return StartTimeStats.getInstance();
    }

    public void safedk_SwrvePushServiceDefaultReceiver_onReceive_19bee120b892078719d42f6ed12e3f53(Context context, Intent intent) {
        // Only the extras are copied onto this explicit component intent; the incoming action and
        // data are not carried over.
        Intent service = new Intent(context, SwrvePushServiceDefaultJobIntentService.class);
        safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(service,
                safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(intent));
        // Holds a wake lock tied to this service intent so the device stays awake while the
        // service starts.
        startWakefulService(context, service);
    }

    public static Bundle safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        // A null intent yields DexBridge.generateEmptyObject's result cast to Bundle rather than a
        // null dereference.
        if (intent == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }

    public static Intent safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(Intent intent, Bundle extras) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtras(Landroid/os/Bundle;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtras(extras);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/SwrvePushServiceDefaultReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // When the SDK is disabled, no service is started and no measurement is recorded.
        if (!DexBridge.isSDKEnabled("com.swrve")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.swrve",
                "Lcom/swrve/sdk/SwrvePushServiceDefaultReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // If forwarding throws, the stopMeasure call below is skipped.
        safedk_SwrvePushServiceDefaultReceiver_onReceive_19bee120b892078719d42f6ed12e3f53(context, intent);
        stats.stopMeasure("Lcom/swrve/sdk/SwrvePushServiceDefaultReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
