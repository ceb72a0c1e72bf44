/*
 * Shows a short toast with the given text; the caller needs a thread with a Looper, normally the
 * main thread.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
