/*
 * Relays interstitial ad callbacks to Unity. A Java dynamic proxy routes each interface call into
 * invoke, which selects one of four private senders by method name alone. Each sender puts
 * resulType 1002 and an event code into an insertion-ordered map, turns it into a JSON string, and
 * hands it to the Unity send-message helper with the game object and callback names stored at
 * construction. The handler changes no state after construction, so calls may come in any order
 * and each yields at most one message.
 */
package com.drateno.mas.bridge.handler;

import android.util.Log;

import com.drateno.mas.bridge.utils.UnityYodo1Tools;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class InterstitialCallbackHandler implements InvocationHandler {

    private static final String TAG = "[Drateno-MAS-SDK] ";

    /**
     * These must match the proxied interface's method names character for character, since invoke
     * compares nothing else.
     */
    private static final String METHOD_SHOW_SUCCESS = "onInterstitialShowSucceeded";
    private static final String METHOD_SHOW_FAILED = "onInterstitialShowFailed";
    private static final String METHOD_SHOW_CLOSED = "onInterstitialClosed";
    private static final String METHOD_SHOW_CLICKED = "onInterstitialClicked";

    private String mGameObjectName;
    /**
     * Name of the Unity method that receives the JSON string; paired with mGameObjectName on every
     * send.
     */
    private String mCallbackName;

    public InterstitialCallbackHandler(String gameObjectName, String callbackName) {
        mGameObjectName = gameObjectName;
        mCallbackName = callbackName;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Every call is logged by name first, which also records calls that no branch handles.
        Log.d(TAG, method.getName());
        if (method.getName().equals(METHOD_SHOW_CLOSED)) {
            onInterstitialClosed();
        } else if (method.getName().equals(METHOD_SHOW_SUCCESS)) {
            onInterstitialShowSucceeded();
        } else if (method.getName().equals(METHOD_SHOW_FAILED) && args.length == 1) {
            onInterstitialShowFailed(args[0]);
        } else if (method.getName().equals(METHOD_SHOW_CLICKED)) {
            onInterstitialClicked();
        }
        return null;
    }

    /**
     * Sends {"resulType":1002,"code":0} to Unity.
     */
    private void onInterstitialClosed() {

        Map<String, Object> param = new LinkedHashMap<>();
        // 1002 marks interstitial messages; code then takes 0 on close, 4 on show, -1 on failure
        // and 2 on click.
        param.put("resulType", 1002);
        param.put("code", 0);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onInterstitialClosed : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1002,"code":4} to Unity.
     */
    private void onInterstitialShowSucceeded() {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1002);
        param.put("code", 4);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onInterstitialShowSucceeded : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1002,"code":-1} to Unity.
     */
    private void onInterstitialShowFailed(Object args) {

        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1002);
        param.put("code", -1);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onInterstitialShowFailed : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1002,"code":2} to Unity.
     */
    private void onInterstitialClicked() {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1002);
        param.put("code", 2);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onInterstitialClicked : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }
}
