/*
 * Stops camera intents started by one SDK when camera access is off. Both methods start the
 * activity unless CameraBridge.isCameraEnabled is false for the package key and
 * CameraBridge.isIntentCameraAction reports the intent as a camera action.
 */
package com.safedk.android.internal.partials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class Yodo1SDKCameraBridge {
    public static void activityStartActivity(Context ctx, Intent intent) {
        Logger.d("Yodo1SDKCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/Yodo1SDKCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        // Non-camera intents pass even when camera access is denied. A blocked intent is dropped
        // without an exception, so the caller does not learn that it never started.
        if (CameraBridge.isCameraEnabled("com.drateno.android.sdk") || !CameraBridge.isIntentCameraAction(intent)) {
            ctx.startActivity(intent);
        }
    }

    public static void activityStartActivityForResult(Activity act, Intent intent, int requestCode) {
        Logger.d("Yodo1SDKCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/Yodo1SDKCameraBridge;->activityStartActivityForResult(Landroid/app/Activity;Landroid/content/Intent;I)V");
        // Same rule as above. When the intent is blocked, no activity starts, so no result ever
        // arrives for requestCode.
        if (CameraBridge.isCameraEnabled("com.drateno.android.sdk") || !CameraBridge.isIntentCameraAction(intent)) {
            act.startActivityForResult(intent,requestCode);
        }
    }
}
