/*
 * Forwards permission requests and checks to Yodo1BaseUtils. hasPermission and checkSelfPermission
 * make the same call, so they always give the same answer.
 */
package com.drateno.sdk.kit;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.base.android.Yodo1BaseUtils;

public final class Yodo1PermissonUtils {

    private Yodo1PermissonUtils() {
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        Yodo1BaseUtils.requestPermission(activity, permissions, requestCode);
    }

    public static boolean checkSelfPermission(Context context, String permission) {
        return Yodo1BaseUtils.checkSelfPermission(context, permission);
    }

    public static boolean hasPermission(Context context, String permission) {
        return Yodo1BaseUtils.checkSelfPermission(context, permission);
    }
}
