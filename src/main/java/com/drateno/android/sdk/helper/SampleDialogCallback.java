/*
 * Shows a non-cancellable alert with two or three buttons on the game's current activity, posting
 * the work to that activity's UI thread because Android dialogs must be built there.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Opens the sample bridges' dialogs on the game's activity (the one Yodo1SampleGameSDK recorded), on its UI thread.
 */
public class SampleDialogCallback {

    public static void showDialog(String text, String button1, DialogInterface.OnClickListener listener1,
                                  String button2, DialogInterface.OnClickListener listener2) {
        // Passing null as the third label drops the neutral button.
        showDialog(text, button1, listener1, button2, listener2, null, null);
    }

    public static void showDialog(final String text, final String button1, final DialogInterface.OnClickListener listener1,
                                  final String button2, final DialogInterface.OnClickListener listener2,
                                  final String button3, final DialogInterface.OnClickListener listener3) {
        final Activity activity = Yodo1SampleGameSDK.activity;
        // With no recorded activity nothing is shown, and no listener ever runs.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not cancellable, so the back key or a tap outside cannot close it; the player
                // must pick a button.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage(text)
                        .setCancelable(false)
                        .setPositiveButton(button1, listener1)
                        .setNegativeButton(button2, listener2);
                if (button3 != null) {
                    builder.setNeutralButton(button3, listener3);
                }
                builder.show();
            }
        });
    }
}
