/*
 * Stands in for a user-account backend. Each call either logs its arguments or passes showDialog a
 * message and labelled listeners. The chosen listener answers the caller by handing a fixed JSON
 * string to the bridge's sendMessage, addressed with the gameObject and callback names given in
 * the call. No state is kept between calls, so login, changeAccount and logout can run in any
 * order. The login, account-change and logout replies share one shape: code 1 with a data object
 * for success, code 0 with error_code 11 for failure, and code 2 for cancel, while resulType tells
 * the operations apart.
 */
package com.drateno.android.sdk.helper;

import android.content.DialogInterface;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1UserAccountInterface;

/**
 * Implements the bridge's account interface with no fields, so one instance can serve any number
 * of calls without carrying anything from one to the next.
 */
public class Yodo1SampleAccount implements Yodo1UserAccountInterface {

    @Override
    public void login(int loginType, String extra, final String gameObject, final String callback) {
        SampleDialogCallback.showDialog("loginType:" + loginType + "  extra:" + extra,
            "成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The success reply nests a fixed placeholder profile under data, the same
                    // profile that changeAccount and the two-argument login send, so a game sees
                    // identical user fields whichever path it takes.
                    String jsonInfo = "{\"resulType\":3001,\"code\":1,\"error_code\":0," +
                        "\"data\":{\"playerId\":\"000000000\",\"userId\":11111111," +
                        "\"nickName\":\"yodo1\",\"level\":0,\"age\":10," +
                        "\"gender\":1,\"gameServerId\":\"001\"," +
                        "\"thirdpartyChannel\":2}}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callback, jsonInfo);
                }
            },
            "失败", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Failure carries code 0 and error_code 11 and has no data object, so a
                    // receiver can only read data when code is 1.
                    String jsonInfo = "{\"resulType\":3001,\"code\":0,\"error_code\":11}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callback, jsonInfo);
                }
            },
            "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel is code 2 with error_code 0, which keeps it apart from failure even
                    // though neither reply carries data.
                    String jsonInfo = "{\"resulType\":3001,\"code\":2,\"error_code\":0}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callback, jsonInfo);
                }
            });
    }

    @Override
    public void changeAccount(int loginType, String extra, final String gameObject, final String callback) {
        SampleDialogCallback.showDialog("loginType:" + loginType + "  extra:" + extra,
            "成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":3003,\"code\":1,\"error_code\":0," +
                        "\"data\":{\"playerId\":\"000000000\",\"userId\":11111111," +
                        "\"nickName\":\"yodo1\",\"level\":0,\"age\":10," +
                        "\"gender\":1,\"gameServerId\":\"001\"," +
                        "\"thirdpartyChannel\":2}}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callback, jsonInfo);
                }
            },
            "失败", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":3003,\"code\":0,\"error_code\":11}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callback, jsonInfo);
                }
            },
            "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":3003,\"code\":2,\"error_code\":0}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callback, jsonInfo);
                }
            });
    }

    @Override
    public void logout(final String gameObject, final String callback) {
        // Logout takes no login parameters, so the dialog message is fixed. Its three replies use
        // resulType 3002 and carry no data, even on success.
        SampleDialogCallback.showDialog("logout",
            "成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":3002,\"code\":1,\"error_code\":0}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callback, jsonInfo);
                }
            },
            "失败", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":3002,\"code\":0,\"error_code\":11}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callback, jsonInfo);
                }
            },
            "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":3002,\"code\":2,\"error_code\":0}";
                    Yodo1BridgeUtils.sendMessage(gameObject, callback, jsonInfo);
                }
            });
    }

    @Override
    public void submitUser(String jsonData) {
        // Only logs the JSON it receives; nothing is stored, so later calls never see the
        // submitted user.
        Yodo1BridgeUtils.log("sumbitUser : " + jsonData);
    }

    @Override
    public void login(final String gameObjcetName,
                      final String callbackName) {
        SampleDialogCallback.showDialog("login", "成功",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":3001,\"code\":1,\"error_code\":0," +
                        "\"data\":{\"playerId\":\"000000000\",\"userId\":11111111," +
                        "\"nickName\":\"yodo1\",\"level\":0,\"age\":10," +
                        "\"gender\":1,\"gameServerId\":\"001\"," +
                        "\"thirdpartyChannel\":2}}";
                    Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, jsonInfo);
                }
            },
            "失败", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":3001,\"code\":0,\"error_code\":11}";
                    Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, jsonInfo);
                }
            },
            "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":3001,\"code\":2,\"error_code\":0}";
                    Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, jsonInfo);
                }
            });
    }

    @Override
    public void leaderboardsOpen() {
        // This and the score and achievement calls below only log their arguments and send nothing
        // back to the game.
        Yodo1BridgeUtils.log("leaderboardsOpen");
    }

    @Override
    public void updateScore(String scoreId, long score) {
        Yodo1BridgeUtils.log("updateScore,ScoreId:" + scoreId + "  score:" + score);
    }

    @Override
    public void achievementsOpen() {
        Yodo1BridgeUtils.log("achievementsOpen");
    }

    @Override
    public void achievementsUnlock(String achievementStr) {
        Yodo1BridgeUtils.log("achievementsUnlock,achievementStr: " + achievementStr);
    }

    @Override
    public void achievementsUnlock(String achievementStr, int step) {
        Yodo1BridgeUtils.log("achievementsUnlock,achievementStr:" + achievementStr + "  step:" + step);
    }

    @Override
    public void getAchievementSteps(final String gameObjcetName, final String callbackName) {
        SampleDialogCallback.showDialog("getAchievementSteps", "成功",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"code\":1,\"data\":\"drateno number1.\"}";
                    Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, jsonInfo);
                }
            },
            "失败", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"code\":0,\"data\":\"drateno number1.\"}";
                    Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, jsonInfo);
                }
            });
    }

    @Override
    public void saveToCloud(String saveName, String saveValue) {
        Yodo1BridgeUtils.log("saveToCloud,saveName: " + saveName + "  saveValue:" + saveValue);
    }

    @Override
    public void loadToCloud(String name, final String gameObjcetName, final String callbackName) {
        SampleDialogCallback.showDialog("loadToCloud", "成功",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String jsonInfo = "{\"resulType\":6001,\"code\":1,\"saveValue\":\"saveValue\",\"saveName\":\"saveName\"}";
                    Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, jsonInfo);
                }
            },
            "失败", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Unlike the account replies, failure here is code 2, and both save fields
                    // come back as empty strings.
                    String jsonInfo = "{\"resulType\":6001,\"code\":2,\"saveValue\":\"\",\"saveName\":\"\"}";
                    Yodo1BridgeUtils.sendMessage(gameObjcetName, callbackName, jsonInfo);
                }
            });
    }

    @Override
    public void screenRecording() {
        // This and the other recording calls only log; none of them starts or stops anything.
        Yodo1BridgeUtils.log("screenRecording");
    }

    @Override
    public void initRecord(String configJson) {
        Yodo1BridgeUtils.log("initRecord:" + configJson);
    }

    @Override
    public void showRecord() {
        Yodo1BridgeUtils.log("showRecord");
    }

    @Override
    public void stopRecord() {
        Yodo1BridgeUtils.log("stopRecord");
    }

    @Override
    public void startRecord() {
        Yodo1BridgeUtils.log("startRecord");
    }

    @Override
    public void setRecordType(int type) {
        Yodo1BridgeUtils.log("setRecordType:" + type);
    }

    @Override
    public boolean isRecordSupport() {
        Yodo1BridgeUtils.log("isRecordSupport");
        // Returns true on every call, so a caller never reaches its unsupported branch.
        return true;
    }

    @Override
    public boolean isRecording() {
        Yodo1BridgeUtils.log("isRecording");
        // Reports true even if startRecord was never called or stopRecord already ran, because no
        // recording state is kept.
        return true;
    }

    @Override
    public boolean isLogin() {
        // Reports logged in even before any login and after logout, because no login state is
        // kept.
        return true;
    }
}
