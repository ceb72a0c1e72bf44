/*
 * Lets an adapter follow the host activity's lifecycle, with one method for each stage from create
 * to destroy; create also receives the saved state.
 */
package com.drateno.mas.mediation;

import android.app.Activity;
import android.os.Bundle;

public interface Yodo1MasAdapterLifecycle {
    void onActivityCreate(Activity activity, Bundle savedInstanceState);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);
}
