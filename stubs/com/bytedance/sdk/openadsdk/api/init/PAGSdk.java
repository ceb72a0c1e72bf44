// Stand-in for Pangle (com.bytedance.sdk.openadsdk.api.init): SDK start. It answers on the main looper; an app id
// containing "fail" is refused. The context it was started with is where its banner views are made.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.BiConsumer;

public class PAGSdk {
    private static boolean initSuccess;
    private static Context context;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        PAGSdk.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = !config.appId.contains("fail");
            if (initSuccess) callback.success();
            else callback.fail(4000, "invalid app id");
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static String getSDKVersion() {
        return "6.2.0.5";
    }

    /** Stand-in's own: the context the SDK was started with. */
    public static Context getContext() {
        return context;
    }

    /** Stand-in's own: answers an ad load on the main looper: an error before start or for an ad unit id containing "fail", else loaded. */
    public static void answerLoad(String adUnitId, BiConsumer<Integer, String> error, Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isInitSuccess()) error.accept(10000, "sdk not initialized");
            else if (adUnitId.contains("fail")) error.accept(20001, "no fill");
            else loaded.run();
        });
    }
}
