/*
 * Forwards TalkingData's startActivity unless camera access for "com.tendcloud.tenddata" is
 * disabled and CameraBridge.isIntentCameraAction accepts the intent; a blocked launch does nothing
 * and raises no error.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class TalkingDataCameraBridge {
    public static void activityStartActivity(final Context activity, final Intent intent) {
        Logger.d("TalkingDataCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/TalkingDataCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (CameraBridge.isCameraEnabled("com.tendcloud.tenddata") || !CameraBridge.isIntentCameraAction(intent)) {
            activity.startActivity(intent);
        }
    }
}
