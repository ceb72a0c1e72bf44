/*
 * Reads facts about the running app from the platform: its package name, its display label, a
 * process name by pid, and the first signing certificate's bytes. Lookups that can fail fall back
 * to the package name or null instead of throwing. A failed signature read is also logged through
 * YLog, and the null it returns becomes an empty string if passed to SHAUtils.getSHA.
 */
package com.drateno.sdk.kit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.List;

public final class SysUtils {

    private SysUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's label, or its package name when it has none. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? context.getPackageName() : label.toString();
    }

    /** The name of the running process with that id, or null when it is not found. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService can give null and getRunningAppProcesses can give null, so either
        // leaves processes null, the loop is skipped and the result is null.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /** The bytes of the app's first signing certificate, or null when they cannot be read. */
    @SuppressWarnings("deprecation")
    public static byte[] getSignature(Context context) {
        try {
            // GET_SIGNATURES is deprecated, hence the suppression. Only the first array entry is
            // returned, so with several signers the rest are ignored.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                return signatures[0].toByteArray();
            }
        } catch (Exception e) {
            YLog.e("signature not read: " + e);
        }
        return null;
    }
}
