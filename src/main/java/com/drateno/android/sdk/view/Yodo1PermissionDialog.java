/*
 * Shows permission notices whose texts are string resources looked up by name through RR. show
 * uses a plain, non-cancelable AlertDialog whose message depends on the channel code, and
 * showSetting uses a MaterialDialog whose button text points the user to settings. In both, the
 * callback gets onResult(1, 0, "") when the positive button is pressed. showSetting also sends
 * that result on a back key press.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;

public class Yodo1PermissionDialog {


    public static void show(final Activity activity, final ChannelSDKCallback callback) {
        String channelCode = Yodo1Builder.getInstance().getChannelCode();
        String resName = "drateno_string_permisson_hint";
        // Any non-empty channel code other than GooglePlay switches to the "_needs" hint; an empty
        // code or GooglePlay keeps the default hint.
        if (!TextUtils.isEmpty(channelCode) && !channelCode.equals("GooglePlay")) {
            resName = "drateno_string_permisson_hint_needs";
        }
        new AlertDialog.Builder(activity)
                .setMessage(RR.stringTo(activity, resName))
                .setPositiveButton(RR.stringTo(activity, "drateno_string_ok"), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (null != callback) {
                            callback.onResult(1, 0, "");
                        }
                    }
                })
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        // Consumes the search key and lets every other key through; back is
                        // already blocked by setCancelable(false).
                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        }
                        return false;
                    }
                }).show();
    }


    public static void showSetting(Activity activity, final ChannelSDKCallback callback) {
        new MaterialDialog(activity)
                .setMessage(RR.stringTo(activity, "drateno_string_permisson_hint"))
                .setPositiveButton(RR.stringTo(activity, "drateno_string_permission_go_setting"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != callback) {
                            callback.onResult(1, 0, "");
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Reacts only to the first down event of a back press, so a held key or
                        // its up event does not fire the callback again. Returning false leaves
                        // the key to the dialog's normal handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            YLog.i("ExitDialog, back down");

                            if (null != callback) {
                                callback.onResult(1, 0, "");
                            }
                        }
                        return false;
                    }
                }).show();
    }


}
