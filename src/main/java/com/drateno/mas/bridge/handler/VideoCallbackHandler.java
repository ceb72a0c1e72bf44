/*
 * Reports video ad events to Unity as JSON strings. A Java dynamic proxy sends every interface
 * call to invoke, which selects one of four private senders by method name and, for the close and
 * failure events, also requires exactly one argument. Each sender builds a map with resulType 1003
 * and a code, serializes it with JSONObject, and delivers it through the Unity send-message helper
 * to the object and method set in the constructor. Only the close event lets its argument shape
 * the message: its Boolean chooses the code.
 */
package com.drateno.mas.bridge.handler;

import android.util.Log;

import com.drateno.mas.bridge.utils.UnityYodo1Tools;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoCallbackHandler implements InvocationHandler {

    private static final String TAG = "[Drateno-MAS-SDK] ";

    /**
     * These are compared with Method.getName() only; a name that differs from the interface method
     * is logged but never forwarded.
     */
    private static final String METHOD_SHOW_SUCCESS = "onVideoShow";
    private static final String METHOD_SHOW_FAILED = "onVideoShowFailed";
    private static final String METHOD_SHOW_CLOSED = "onVideoClosed";
    private static final String METHOD_SHOW_CLICKED = "onVideoClicked";

    /**
     * Fixed Unity destination for all of this handler's messages.
     */
    private String mGameObjectName;
    private String mCallbackName;

    public VideoCallbackHandler(String gameObjectName, String callbackName) {
        mGameObjectName = gameObjectName;
        mCallbackName = callbackName;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Log.d(TAG, method.getName());
        // The close callback must pass one Boolean, which is cast and unboxed into onVideoClosed's
        // boolean parameter; a close call with another argument count sends nothing.
        if (method.getName().equals(METHOD_SHOW_CLOSED) && args.length == 1) {
            onVideoClosed((Boolean) args[0]);
        } else if (method.getName().equals(METHOD_SHOW_SUCCESS)) {
            onVideoShow();
        } else if (method.getName().equals(METHOD_SHOW_FAILED) && args.length == 1) {
            onVideoShowFailed(args[0]);
        } else if (method.getName().equals(METHOD_SHOW_CLICKED)) {
            onVideoClicked();
        }
        return null;
    }

    /**
     * <b>功能描述：</b>
     * <p>
     * 视频广告展示关闭时，需要通过 onVideoClosed 回调函数来提供相关信息；
     * <p>
     * <b>参数描述：</b>
     * <p>
     * success：视频完整播放（成功播放后的奖励需要游戏自行判断，没有视频奖励相关API）与否表示； <blockquote>
     * <table border="1" summary="功能描述">
     * <tr>
     * <td>{@link Boolean#TRUE}</td>
     * <td>表示视频广告播放完毕；</td>
     * </tr>
     * <tr>
     * <td>{@link Boolean#FALSE}</td>
     * <td>表示视频广告播放中途关闭；</td>
     * </tr>
     * </table>
     * </blockquote>
     */
    private void onVideoClosed(boolean success) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1003);

        // Example: onVideoClosed(true) sends {"resulType":1003,"code":1} and false sends code 0;
        // the other handlers' close senders always use code 0.
        if (success) {
            param.put("code", 1);
        } else {
            param.put("code", 0);
        }

        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onVideoClosed : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1003,"code":4} to Unity.
     */
    private void onVideoShow() {
        Map<String, Object> param = new LinkedHashMap<>();
        // Show, failure and click all keep resulType 1003 and differ only in code: 4, -1 and 2.
        param.put("resulType", 1003);
        param.put("code", 4);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onVideoShow : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1003,"code":-1} to Unity.
     */
    private void onVideoShowFailed(Object args) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1003);
        param.put("code", -1);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onVideoShowFailed : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

    /**
     * Sends {"resulType":1003,"code":2} to Unity.
     */
    private void onVideoClicked() {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("resulType", 1003);
        param.put("code", 2);
        JSONObject jsonObject = new JSONObject(param);
        String msg = jsonObject.toString();
        Log.d(TAG, "onVideoClicked : " + msg);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, msg);
    }

}
