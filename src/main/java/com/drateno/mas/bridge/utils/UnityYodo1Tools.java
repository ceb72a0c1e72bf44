/*
 * Sends a message to the Unity player by looking up UnityPlayer.UnitySendMessage through
 * reflection, so this code needs no compile-time reference to the Unity classes. The looked-up
 * method is cached in a static field. The lookup is retried on each call until it succeeds, and
 * while it keeps failing, messages are dropped after an error log.
 */
package com.drateno.mas.bridge.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnityYodo1Tools {

    /**
     * Null until a lookup succeeds. Once it is non-null, the value is reused for every later send.
     */
    private static Method mMethod = null;

    private static final String UNITY_MSG_CLAZZ = "com.unity3d.player.UnityPlayer";
    private static final String UNITY_MSG_METHOD = "UnitySendMessage";

    /**
     * If the class is missing, mMethod is never assigned and stays null, which the caller treats
     * as failure.
     */
    private static void initialise() {
        try {
            Class<?> clazz = Class.forName(UNITY_MSG_CLAZZ);
            mMethod = clazz.getMethod(UNITY_MSG_METHOD, String.class, String.class, String.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            mMethod = null;
            e.printStackTrace();
        }
    }


    public static void unitySendMessage(String gameObject, String method, String data) {
        if (mMethod == null) {
            initialise();
        }

        if (mMethod == null) {
            Log.e("[Drateno-MAS-SDK] ", "initialise UnitySendMessage failed ！");
            return;
        }

        // Invoked with a null target, which requires UnitySendMessage to be static. Reflective
        // exceptions are printed and swallowed, so the caller never sees them.
        try {
            mMethod.invoke(null, gameObject, method, data);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
