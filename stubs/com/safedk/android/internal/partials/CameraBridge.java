// Stand-in for the SafeDK runtime's camera gate: every SDK may use the camera.
package com.safedk.android.internal.partials;

import android.content.Intent;
import android.provider.MediaStore;

public class CameraBridge {

    public static boolean isCameraEnabled(String sdkPackage) {
        return true;
    }

    public static boolean isIntentCameraAction(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.ACTION_VIDEO_CAPTURE.equals(action);
    }
}
