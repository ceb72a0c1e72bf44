// Stand-in for Unity Ads (com.unity3d.ads): SDK start, load and show by placement. Start answers on the main looper
// (a game id containing "fail" is refused). A load answers loaded, or no fill when the placement id contains "fail";
// a loaded placement shows once: start, click, complete (COMPLETED); all on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, ALREADY_SHOWING, INTERNAL_ERROR, TIMEOUT }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> LOADED = new HashSet<>();
    private static boolean initialized;

    /**
     * This stub ignores the context and testMode arguments; Unity Ads uses them to start its
     * services.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        MAIN.post(() -> {
            initialized = !gameId.contains("fail");
            if (listener == null) return;
            if (initialized) listener.onInitializationComplete();
            else listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "invalid game id");
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getVersion() {
        return "4.12.2";
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        MAIN.post(() -> {
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
            } else if (placementId.contains("fail")) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "no fill");
            } else {
                LOADED.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    /**
     * This stub ignores the activity and options and plays nothing; Unity Ads shows the ad in the
     * given activity.
     */
    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        boolean ready = LOADED.remove(placementId);
        MAIN.post(() -> {
            if (!ready) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not ready");
                return;
            }
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowClick(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
