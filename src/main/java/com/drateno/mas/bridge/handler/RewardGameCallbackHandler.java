/*
 * Passes rewarded-game callbacks from a Java dynamic proxy to Unity as JSON. invoke handles two
 * one-argument methods and casts the argument to String. Each sender builds a map of resulType
 * 1007 plus that string under an event-specific key, then sends it to the Unity object and method
 * given to the constructor.
 */
package com.drateno.mas.bridge.handler;

import android.util.Log;

import com.drateno.mas.bridge.utils.UnityYodo1Tools;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class RewardGameCallbackHandler implements InvocationHandler {

    private static final String TAG = "[Drateno-MAS-SDK] ";

    /**
     * Only these two names are forwarded; other calls are logged and get null back.
     */
    private static final String METHOD_SHOW_FAILED = "onRewardGameShowFailed";
    private static final String METHOD_REWARDED = "onRewardGameRewarded";
    private String mGameObjectName;
    private String mCallbackName;

    public RewardGameCallbackHandler(String gameObjectName, String callbackName) {
        mGameObjectName = gameObjectName;
        mCallbackName = callbackName;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Log.d(TAG, method.getName());
        if (method.getName().equals(METHOD_REWARDED) && args.length == 1) {
            // The argument must be a String; any other type makes this cast throw
            // ClassCastException out of invoke.
            onRewardGameRewarded((String) args[0]);
        }
        else if (method.getName().equals(METHOD_SHOW_FAILED) && args.length == 1) {
            onRewardGameShowFailed((String) args[0]);
        }
        return null;
    }

    /**
     * <b>功能描述：</b>
     * <p>
     * 激励广告展示失败时，需要通过 onRewardGameShowFailed 回调函数来提供相关信息；
     */
    private void onRewardGameShowFailed(String error) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1007);
        param.put("error", error);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onRewardGameShowFailed : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Unlike the other handlers, no code field is sent: the caller's string goes in unchanged
     * under the key reward, next to resulType 1007, while failures use the key error instead.
     */
    private void onRewardGameRewarded(String reward) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1007);
        param.put("reward", reward);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onRewardGameRewarded : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }
}
