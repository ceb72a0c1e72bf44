/*
 * Returns the activity's current Configuration orientation value, such as portrait or landscape.
 */
package com.drateno.mas.utils;

import android.app.Activity;

public class Yodo1MasSystemUtil {

    public static int getCurOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }
}
