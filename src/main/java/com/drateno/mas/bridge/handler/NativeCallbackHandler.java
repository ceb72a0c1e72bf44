/*
 * Translates native ad callbacks into JSON messages for Unity. invoke is the proxy entry point: it
 * reads the called method's name, picks one of four private senders and always returns null. Each
 * sender fills a map with resulType 1005 and a fixed code, serializes it through JSONObject, and
 * delivers it to the Unity send-message helper using the target names captured by the constructor.
 * Names that match no constant are logged and otherwise ignored.
 */
package com.drateno.mas.bridge.handler;

import android.util.Log;

import com.drateno.mas.bridge.utils.UnityYodo1Tools;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class NativeCallbackHandler implements InvocationHandler {

    private static final String TAG = "[Drateno-MAS-SDK] ";

    /**
     * invoke compares these against Method.getName() only, so overloads sharing a name are handled
     * alike, apart from the argument count required for failure.
     */
    private static final String METHOD_SHOW_SUCCESS = "onNativeShow";
    private static final String METHOD_SHOW_FAILED = "onNativeShowFailed";
    private static final String METHOD_SHOW_CLOSED = "onNativeClosed";
    private static final String METHOD_SHOW_CLICKED = "onNativeClicked";

    /**
     * Unity target for all messages of this instance; kept unchanged after construction.
     */
    private String mGameObjectName;
    private String mCallbackName;

    public NativeCallbackHandler(String gameObjectName, String callbackName) {
        mGameObjectName = gameObjectName;
        mCallbackName = callbackName;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Log.d(TAG, method.getName());
        if (method.getName().equals(METHOD_SHOW_CLOSED)) {
            onNativeClosed();
        } else if (method.getName().equals(METHOD_SHOW_SUCCESS)) {
            onNativeShow();
        } else if (method.getName().equals(METHOD_SHOW_FAILED) && args.length == 1) {
            onNativeShowFailed(args[0]);
        } else if (method.getName().equals(METHOD_SHOW_CLICKED)) {
            onNativeClicked();
        }
        // Null is the result of every proxied call, whether or not a sender ran.
        return null;
    }

    /**
     * Sends {"resulType":1005,"code":0} to Unity.
     */
    private void onNativeClosed() {

        Map<String, Object> param = new LinkedHashMap<>();
        // Worked example: a click yields {"resulType":1005,"code":2}; closing, showing and failing
        // use codes 0, 4 and -1 with the same resulType.
        param.put("resulType", 1005);
        param.put("code", 0);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onNativeClosed : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1005,"code":4} to Unity.
     */
    private void onNativeShow() {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1005);
        param.put("code", 4);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onNativeShow : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1005,"code":-1} to Unity.
     */
    private void onNativeShowFailed(Object args) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1005);
        param.put("code", -1);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onNativeShowFailed : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1005,"code":2} to Unity.
     */
    private void onNativeClicked() {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1005);
        param.put("code", 2);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onNativeClicked : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }
}
