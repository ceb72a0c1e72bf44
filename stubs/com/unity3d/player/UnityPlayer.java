// Stand-in for the Unity player (the host engine is not rebuilt): it prints each message sent to Unity and keeps it
// where the example and the tests can read it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** The activity that hosts the game; the host sets it. */
    public static Activity currentActivity;

    private static final List<String[]> MESSAGES = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + "): " + message);
        MESSAGES.add(new String[]{gameObject, method, message});
    }

    /** The messages sent so far, each as {gameObject, method, message}. */
    public static synchronized List<String[]> getMessages() {
        return new ArrayList<>(MESSAGES);
    }

    public static synchronized void clearMessages() {
        MESSAGES.clear();
    }
}
