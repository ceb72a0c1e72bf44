/*
 * Declares the account, leaderboard, achievement, cloud-save and screen-recording calls the bridge
 * makes on the user account side. It holds no logic, so every behaviour, including any order the
 * calls need, lies with the implementing class.
 */
package com.drateno.bridge.interfaces;

/**
 * What Unity's bridge calls on the UserAccount part.
 */
public interface Yodo1UserAccountInterface {

    void login(int loginType, String extra, String gameObject, String callback);

    void changeAccount(int loginType, String extra, String gameObject, String callback);

    void logout(String gameObject, String callback);

    void submitUser(String jsonData);

    /**
     * This overload takes no login type or extra data, only the object and method names that
     * receive the answer.
     */
    void login(String gameObjcetName, String callbackName);

    void leaderboardsOpen();

    void updateScore(String scoreId, long score);

    void achievementsOpen();

    void achievementsUnlock(String achievementStr);

    void achievementsUnlock(String achievementStr, int step);

    void getAchievementSteps(String gameObjcetName, String callbackName);

    void saveToCloud(String saveName, String saveValue);

    void loadToCloud(String name, String gameObjcetName, String callbackName);

    void screenRecording();

    void initRecord(String configJson);

    void showRecord();

    void stopRecord();

    void startRecord();

    void setRecordType(int type);

    boolean isRecordSupport();

    boolean isRecording();

    boolean isLogin();
}
