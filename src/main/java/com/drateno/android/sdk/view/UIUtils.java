/*
 * Keeps at most one loading dialog in a static field; showing a new one first closes the old.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.ProgressDialog;

/** The account screen's waiting dialog: one at a time. */
public class UIUtils {
    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Activity activity) {
        hideLoadingDialog();
        // A finishing activity can no longer host a window, so nothing is shown and the field
        // stays null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("...");
        // Back presses and outside touches cannot close it; only hideLoadingDialog does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cleared even when already dismissed, so the old activity is no longer referenced.
            loadingDialog = null;
        }
    }
}
