/*
 * Hooks the Play Games channel into application and activity lifecycle events. When the
 * application is created it loads the publish key into GooglePlayConstants and initializes the
 * Play Games SDK, which must happen before any PlayGames client in the account adapter is used.
 * Activity create, destroy and result events go to the pay and account adapters of the channel the
 * factory returns for "GooglePlay". The remaining callbacks do nothing.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.google.android.gms.games.PlayGamesSdk;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.function.BasicAdapterBase;

public class GooglePlayBasicAdapter extends BasicAdapterBase {
    @Override
    public void onApplicationAttach(Application application, Context context) {
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Reads the config value named by GooglePlayConstants.publishKeyName, replacing the empty
        // default with whatever the properties lookup returns.
        GooglePlayConstants.publishKey = YPropertiesUtils.getInstance().getBasicConfigValue(GooglePlayConstants.publishKeyName);
        PlayGamesSdk.initialize(application);
    }

    @Override
    public void onApplicationLowMemory(Application application) {

    }

    @Override
    public void onApplicationTrimMemory(Application application, int i) {

    }

    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration configuration) {

    }

    /**
     * Initializes the pay adapter for each created activity. The cast requires the factory to hold
     * a GooglePlayPayAdapter, and the init result is only logged.
     */
    @Override
    public void onActivityCreate(final Activity activity) {
        ChannelAdapterBase channelAdapterBase = com.drateno.sdk.adapter.ChannelAdapterFactory.getInstance().getChannelAdapter("GooglePlay");
        if(channelAdapterBase.getPayAdapter() != null){
            YLog.i("ChannelAdapterGooglePlay", "Google getPayAdapter init");
            ((GooglePlayPayAdapter)channelAdapterBase.getPayAdapter()).init(activity, new Yodo1ResultCallback() {
                @Override
                public void onResult(Yodo1ResultCallback.ResultCode resultCode, String msg) {
                    YLog.i("ChannelAdapterGooglePlay", "onActivityCreate result:" + resultCode);
                }
            });
        }
    }

    /**
     * Counterpart of onActivityCreate: releases the pay adapter's work for this activity.
     */
    @Override
    public void onActivityDestroy(Activity activity) {
        ChannelAdapterBase channelAdapterBase = com.drateno.sdk.adapter.ChannelAdapterFactory.getInstance().getChannelAdapter("GooglePlay");
        if(channelAdapterBase.getPayAdapter() != null){
            YLog.i("ChannelAdapterGooglePlay", "Google getPayAdapter destroy");
            GooglePlayPayAdapter googlePlayPayAdapter =  ((GooglePlayPayAdapter)channelAdapterBase.getPayAdapter());
            googlePlayPayAdapter.destroy(activity);
        }
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityRestart(Activity activity) {

    }

    /**
     * Forwards every result, whatever its request code, to
     * GooglePlayAccountAdapter.handleActivityResult, which does its own filtering by code. The
     * cast requires the account adapter to be that class.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        ChannelAdapterBase channelAdapterBase = com.drateno.sdk.adapter.ChannelAdapterFactory.getInstance().getChannelAdapter("GooglePlay");
        if(channelAdapterBase.getAccountAdapter() != null){
            YLog.i("ChannelAdapterGooglePlay", "Google getAccountAdapter onActivityResult");
            GooglePlayAccountAdapter googleAccountAdapter =  ((GooglePlayAccountAdapter)channelAdapterBase.getAccountAdapter());
            googleAccountAdapter.handleActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityBackPressed(Activity activity) {

    }
}
