/*
 * Wraps a plain Dialog built in code: a vertical layout holding a message and one hidden button,
 * configured through chained setters and shown last with show().
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with one positive button; the button closes the dialog and then runs its listener.
 */
public class MaterialDialog {

    /**
     * Created once in the constructor; every setter changes these views, so setters called after
     * show() also change the open dialog.
     */
    private final Dialog dialog;
    private final TextView messageView;
    private final Button positiveButton;

    public MaterialDialog(Activity activity) {
        dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        messageView = new TextView(activity);
        positiveButton = new Button(activity);
        // Hidden until setPositiveButton is called, so a dialog with only a message shows no
        // button.
        positiveButton.setVisibility(View.GONE);
        layout.addView(messageView);
        layout.addView(positiveButton);
        dialog.setContentView(layout);
    }

    public MaterialDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, final View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener finds the dialog already
                // closed; with a null listener the click only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * Passed straight to the Dialog, so the listener sees key presses, back included, while the
     * dialog is showing.
     */
    public MaterialDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
