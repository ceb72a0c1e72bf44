// Stand-in for Google Mobile Ads (play-services-ads): the SDK entry; initialize answers on the main looper with every adapter READY.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class MobileAds {

    private static final Map<String, AdapterStatus> statusMap = new HashMap<>();
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean mediationAdapterInitializationDisabled;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (statusMap) {
                statusMap.put(MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY, "Ready", 0));
            }
            if (listener != null) {
                listener.onInitializationComplete(getInitializationStatus());
            }
        });
    }

    public static InitializationStatus getInitializationStatus() {
        synchronized (statusMap) {
            return new InitializationStatus(new HashMap<>(statusMap));
        }
    }

    public static void disableMediationAdapterInitialization(Context context) {
        // Only sets a flag that nothing here reads, so initialize still reports READY, unlike the
        // SDK, where this stops mediation adapters from being initialized.
        mediationAdapterInitializationDisabled = true;
    }

    public static VersionInfo getVersion() {
        return new VersionInfo(23, 6, 0);
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
