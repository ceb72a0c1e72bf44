/*
 * Builds each channel's adapters by reflection and caches them per channel code for the life of
 * the process. On a cache miss, getChannelAdapter tries up to three class names. A channel with at
 * least one adapter is stored, and its lifecycle adapter, if any, is wired to the application at
 * once. All lookups go through the synchronized singleton, so two callers never build the same
 * channel twice.
 */
package com.drateno.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes each channel's adapters by class name, once: for channel code C, com.drateno.sdk.basic.C + "PayAdapter",
 * "AccountAdapter" and "BasicAdapter" (a class that is not there leaves that part null). A channel's lifecycle
 * adapter gets the application's create and the activities' lifecycle events from here on.
 */
public class ChannelAdapterFactory {
    private static final String ADAPTER_PACKAGE = "com.drateno.sdk.basic.";
    private static ChannelAdapterFactory instance;
    /**
     * Holds only channels that had at least one adapter; a channel with none is not remembered and
     * is searched again on every call.
     */
    private final Map<String, ChannelAdapterBase> channels = new HashMap<>();

    public static synchronized ChannelAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    public synchronized ChannelAdapterBase getChannelAdapter(String channelCode) {
        if (TextUtils.isEmpty(channelCode)) {
            return null;
        }
        ChannelAdapterBase channel = channels.get(channelCode);
        if (channel == null) {
            PayAdapterBase pay = create(channelCode + "PayAdapter", PayAdapterBase.class);
            AccountAdapterBase account = create(channelCode + "AccountAdapter", AccountAdapterBase.class);
            // For code "GooglePlay" this tries com.drateno.sdk.basic.GooglePlayBasicAdapter.
            BasicAdapterBase basic = create(channelCode + "BasicAdapter", BasicAdapterBase.class);
            if (pay == null && account == null && basic == null) {
                YLog.i("ChannelAdapterFactory, no adapter for channel " + channelCode);
                return null;
            }
            channel = new ChannelAdapterBase(pay, account);
            channels.put(channelCode, channel);
            if (basic != null) {
                // Runs only when the channel is first built, so each lifecycle adapter registers
                // its callbacks once.
                attach(basic);
            }
        }
        return channel;
    }

    private static <T> T create(String simpleName, Class<T> type) {
        try {
            // Needs a public no-argument constructor; a class of the wrong type fails the cast and
            // gives null.
            return type.cast(Class.forName(ADAPTER_PACKAGE + simpleName).newInstance());
        } catch (Throwable e) {
            return null;
        }
    }

    private static void attach(final BasicAdapterBase basic) {
        Application application = Yodo1Builder.getInstance().getApplication();
        if (application == null) {
            // Without an application, the lifecycle adapter gets neither the create call nor any
            // activity events.
            return;
        }
        basic.onApplicationCreate(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                basic.onActivityCreate(activity);
            }

            public void onActivityStarted(Activity activity) {
                basic.onActivityStart(activity);
            }

            public void onActivityResumed(Activity activity) {
                basic.onActivityResume(activity);
            }

            public void onActivityPaused(Activity activity) {
                basic.onActivityPause(activity);
            }

            public void onActivityStopped(Activity activity) {
                basic.onActivityStop(activity);
            }

            // Saving instance state is not forwarded; BasicAdapterBase has no hook for it.
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                basic.onActivityDestroy(activity);
            }
        });
    }
}
