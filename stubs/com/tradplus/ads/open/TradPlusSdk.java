// Stand-in for the TradPlus SDK entry point (com.tradplus.ads.open.TradPlusSdk): init and privacy.
package com.tradplus.ads.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TradPlusSdk {
    private static boolean isInit;
    private static TradPlusInitListener initListener;
    private static boolean ccpaDoNotSell;
    private static boolean coppaAgeRestricted;

    public interface TradPlusInitListener {
        void onInitSuccess();
    }

    private TradPlusSdk() {
    }

    public static String getSdkVersion() {
        return "12.5.10";
    }

    public static boolean getIsInit() {
        return isInit;
    }

    /** Completes on the main looper and tells the listener set by then; an app id containing "fail" never completes. */
    public static void initSdk(Context context, String appId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId.contains("fail")) {
                return;
            }
            isInit = true;
            if (initListener != null) {
                initListener.onInitSuccess();
            }
        });
    }

    public static void setTradPlusInitListener(TradPlusInitListener listener) {
        initListener = listener;
    }

    public static void setCCPADoNotSell(Context context, boolean value) {
        ccpaDoNotSell = value;
    }

    public static void setCOPPAIsAgeRestrictedUser(Context context, boolean value) {
        coppaAgeRestricted = value;
    }
}
