// Stand-in for the SafeDK runtime (SafeDK object): hands out the application context.
package com.safedk.android;

import android.content.Context;

public class SafeDK {

    private static final SafeDK instance = new SafeDK();

    public static SafeDK getInstance() {
        return instance;
    }

    /** The running application, as the platform knows it. */
    public Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
