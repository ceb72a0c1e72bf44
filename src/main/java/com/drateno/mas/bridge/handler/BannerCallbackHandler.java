/*
 * Forwards banner ad events to Unity as small JSON strings. Instances act as the handler of a Java
 * dynamic proxy: each call on the proxy reaches invoke, which compares the method name with four
 * constants and runs the matching private sender. Every sender builds a map of resulType 1001 and
 * an event code, serializes it with JSONObject, and passes it to the Unity send-message helper.
 * The message is addressed by the object and method names given to the constructor; calls with any
 * other name are logged and produce no message.
 */
package com.drateno.mas.bridge.handler;

import android.util.Log;

import com.drateno.mas.bridge.utils.UnityYodo1Tools;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BannerCallbackHandler implements InvocationHandler {

    private static final String TAG = "[Drateno-MAS-SDK] ";

    /**
     * Only the method name is compared, never parameter types, so these strings must equal the
     * interface's method names exactly; a renamed method would be logged but not forwarded.
     */
    private static final String METHOD_SHOW_SUCCESS = "onBannerShow";
    private static final String METHOD_SHOW_FAILED = "onBannerShowFailed";
    private static final String METHOD_SHOW_CLOSED = "onBannerClosed";
    private static final String METHOD_SHOW_CLICKED = "onBannerClicked";

    /**
     * Target object and method in Unity for every message; assigned once in the constructor and
     * not changed afterwards.
     */
    private String mGameObjectName;
    private String mCallbackName;

    public BannerCallbackHandler(String gameObjectName, String callbackName) {
        mGameObjectName = gameObjectName;
        mCallbackName = callbackName;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Log.d(TAG, method.getName());
        if (method.getName().equals(METHOD_SHOW_CLOSED)) {
            onBannerClosed();
        } else if (method.getName().equals(METHOD_SHOW_SUCCESS)) {
            onBannerShow();
        } else if (method.getName().equals(METHOD_SHOW_FAILED) && args.length == 1) {
            onBannerShowFailed(args[0]);
        } else if (method.getName().equals(METHOD_SHOW_CLICKED)) {
            onBannerClicked();
        }
        return null;
    }


    /**
     * Sends {"resulType":1001,"code":0} to Unity.
     */
    private void onBannerClosed() {
        Map<String, Object> param = new LinkedHashMap<>();
        // resulType stays 1001 for each banner message, while the code differs per event: 0
        // closed, 4 shown, -1 failed, 2 clicked.
        param.put("resulType", 1001);
        param.put("code", 0);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onBannerClosed : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1001,"code":4} to Unity.
     */
    private void onBannerShow() {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1001);
        param.put("code", 4);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onBannerShow : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1001,"code":-1} to Unity.
     */
    private void onBannerShowFailed(Object args) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1001);
        param.put("code", -1);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onBannerShowFailed : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1001,"code":2} to Unity.
     */
    private void onBannerClicked() {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1001);
        param.put("code", 2);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onBannerClicked : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }
}
