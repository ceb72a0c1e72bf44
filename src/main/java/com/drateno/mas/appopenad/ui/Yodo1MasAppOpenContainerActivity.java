/*
 * Hosts an app-open ad. On create it listens for local "action_appopenad_callback" broadcasts and
 * asks the current app-open adapter to show over itself. It finishes when a broadcast reports the
 * ad closed or failed to show, and it unregisters the receiver when destroyed.
 */
package com.drateno.mas.appopenad.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drateno.mas.appopenad.Yodo1MasAppOpenAd;
import com.drateno.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.drateno.mas.appopenad.Yodo1MasBroadcastAdAction;

/**
 * Outside the Google Play area the app-open ad is shown over this activity; it closes when the ad
 * is closed or fails to show.
 */
public class Yodo1MasAppOpenContainerActivity extends Activity {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object action = intent.getSerializableExtra("adAction");
            // Serializable enums read back as the same constant, so identity comparison works.
            // AD_OPENED leaves the activity up under the ad.
            if (action == Yodo1MasBroadcastAdAction.AD_CLOSED || action == Yodo1MasBroadcastAdAction.AD_SHOW_FAIL) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the show starts, so an outcome sent during the show call is still
        // received.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("action_appopenad_callback"));
        Yodo1MasAppOpenAdapterBase adapter = Yodo1MasAppOpenAd.getInstance().getCurrentAppOpenAdapter();
        // With no adapter there is nothing to show. Finishing still leads to onDestroy, which
        // unregisters the receiver registered above.
        if (adapter == null) {
            finish();
            return;
        }
        adapter.showAppOpenAdvertFromActivity(this);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
