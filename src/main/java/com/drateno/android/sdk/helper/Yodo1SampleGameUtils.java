/*
 * Implements the bridge's utilities interface with fixed answers, so game-side calls can run
 * without any live service behind them. The informational getters return constant strings, and the
 * navigation-style methods only write a log line through the bridge. showAlert, exit and
 * verifyActivationcode instead open a dialog through SampleDialogCallback. When a button is
 * pressed, each replies asynchronously by sending a message to the given game object and callback
 * method. The caller therefore gets its result from that message, not from a return value.
 */
package com.drateno.android.sdk.helper;

import android.content.DialogInterface;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1UtilsInterface;

public class Yodo1SampleGameUtils implements Yodo1UtilsInterface {
    @Override
    public String getConfigParameter(String key) {
        // Echoes the key with a fixed six-character suffix and does no lookup: "volume" yields
        // "volume000000", and a null key yields "null000000" through string concatenation.
        return key + "000000";
    }

    @Override
    public void moreGame() {
        Yodo1BridgeUtils.log("moreGame");
    }

    @Override
    public void openCommunity() {
        Yodo1BridgeUtils.log("openCommunity");
    }

    @Override
    public boolean hasCommunity() {
        Yodo1BridgeUtils.log("hasCommunity,true");
        // Fixed answer, so callers that check this before openCommunity will always go on to a
        // call that only logs.
        return true;
    }

    @Override
    public void openBBS() {
        Yodo1BridgeUtils.log("openBBS");
    }

    @Override
    public void openFeedback() {
        Yodo1BridgeUtils.log("openFeedback");
    }

    @Override
    public void openReviewPage() {
        Yodo1BridgeUtils.log("openReviewPage。");
    }

    @Override
    public void openWebPage(String url, String valuePaireJson) {
        Yodo1BridgeUtils.log("url:" + url + " valuePaireJson:" + valuePaireJson);
    }

    @Override
    public void openWebPage(String url) {
        Yodo1BridgeUtils.log("url:" + url);
    }

    /**
     * All three buttons reply to the same objectName/callbackMethod pair, so the receiver tells
     * the choices apart only by the value sent: "1" for positive, "0" for negative and "2" for
     * neutral.
     */
    @Override
    public void showAlert(String title, String message, String positiveButton, String negativeButton, String neutralButton, final String objectName, final String callbackMethod) {
        // Title and message are joined into one text; title "Hi" with message "Go" shows as
        // "title:Hi msg:Go".
        SampleDialogCallback.showDialog("title:" + title + " msg:" + message, positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(objectName, callbackMethod, "1");
            }
        }, negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(objectName, callbackMethod, "0");
            }
        }, neutralButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(objectName, callbackMethod, "2");
            }
        });
    }

    /**
     * Replies with a JSON object whose code is 1 for the confirm button and 0 for the cancel
     * button, and the game acts on that reply.
     */
    @Override
    public void exit(final String gameObject, final String callbackName) {
        SampleDialogCallback.showDialog("退出游戏?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObject, callbackName, "{\"code\":1}");
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObject, callbackName, "{\"code\":0}");
            }
        });
    }

    /**
     * The activation code is only displayed as the dialog text and is never checked. Confirm sends
     * code 1 with reward 100 and cancel sends code 0 with reward 0, both under the same resulType.
     */
    @Override
    public void verifyActivationcode(String activationCode, final String gameObject, final String callbackName) {
        SampleDialogCallback.showDialog(activationCode, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObject, callbackName, "{\"resulType\":7001,\"code\":1,\"reward\":100,\"rewardDes\":\"么么哒\",\"errorMsg\":\"success\"}");
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObject, callbackName, "{\"resulType\":7001,\"code\":0,\"reward\":0,\"rewardDes\":\"\",\"errorMsg\":\"drateno console.\"}");
            }
        });
    }

    @Override
    public boolean hasMoreGame() {
        return true;
    }

    @Override
    public void setLocalLanguage(String language) {
        Yodo1BridgeUtils.log("language:" + language);
    }

    @Override
    public void saveToNativeRuntime(String key, String valuePaireJson) {
        Yodo1BridgeUtils.log("key:" + key + " valuePaireJson:" + valuePaireJson);
    }

    @Override
    public String getNativeRuntime(String key) {
        Yodo1BridgeUtils.log("getNativeRuntime key:" + key );
        // Derives the value from the key alone, so "lvl" returns "keylvl". Nothing passed to
        // saveToNativeRuntime is read back here, since that method only logs.
        return "key" + key;
    }

    /**
     * This getter and the ones below return fixed values that do not depend on the device or the
     * user.
     */
    @Override
    public String getChildPrivacy() {
        return "https://www.publisher.example/";
    }

    @Override
    public String getCountryCode() {
        return "CN";
    }

    @Override
    public String getDeviceId() {
        return "000000000000000";
    }

    @Override
    public String getPolicyLink() {
        return "https://www.publisher.example/";
    }

    @Override
    public String getPublishChannelCode() {
        return "drateno";
    }

    @Override
    public String getSdkcode() {
        return "offline";
    }

    @Override
    public String getTermsLink() {
        return "https://www.publisher.example/";
    }

    @Override
    public String getUserId() {
        return "123456789";
    }

    @Override
    public String getVersion() {
        return "10.10.10";
    }
}
