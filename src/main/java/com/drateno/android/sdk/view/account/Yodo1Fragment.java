/*
 * Base for the account screen's views; setActivity must be called before a view uses activity for
 * navigation, results or toasts, since the field is null until then.
 */
package com.drateno.android.sdk.view.account;

import android.app.Activity;
import android.app.Fragment;

/** One view of the account screen; it reaches the screen (selectView, callback, toasts) through activity. */
public abstract class Yodo1Fragment extends Fragment {
    protected Yodo1AccountActivity activity;

    public void setActivity(Yodo1AccountActivity activity) {
        this.activity = activity;
    }

    /** The back action on this view. */
    public abstract void onBack(Activity activity);
}
