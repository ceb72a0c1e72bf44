/*
 * Links the SDK to a Unity player without compiling against it: the current activity is read by
 * reflection and messages go out through UnityYodo1Tools.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;

import com.drateno.mas.bridge.utils.UnityYodo1Tools;

/**
 * The game SDK's side of Unity: the activity the Unity player runs in, and messages back to Unity.
 */
public final class UnityYodo1SDK {

    private static final String UNITY_PLAYER = "com.unity3d.player.UnityPlayer";

    /**
     * Only static members, so the class is never instantiated.
     */
    private UnityYodo1SDK() {
    }

    /** The Unity player's current activity (its static field currentActivity), or null without Unity. */
    public static Activity getActivity() {
        try {
            // Any failure, such as the Unity class not being on the classpath, returns null
            // instead of throwing, so callers must check.
            return (Activity) Class.forName(UNITY_PLAYER).getField("currentActivity").get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void unitySendMessage(String gameObject, String method, String msg) {
        UnityYodo1Tools.unitySendMessage(gameObject, method, msg);
    }
}
