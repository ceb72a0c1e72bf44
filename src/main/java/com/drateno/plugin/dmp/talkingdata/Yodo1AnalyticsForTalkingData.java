/*
 * Reports game analytics to TalkingData. onCreate initialises the SDK from the app id and channel
 * code in basic config, and isInitialized becomes true only if both are present. Every method here
 * that does work checks that flag first, so until onCreate succeeds, all such calls are silent
 * no-ops. setAccount stores the account id that setPlayerLevel needs later. The remaining calls
 * map the shared account and payment models onto TalkingData's currency, item and mission calls,
 * clamping negative amounts to zero.
 */
package com.drateno.plugin.dmp.talkingdata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;
import java.util.Map;

public class Yodo1AnalyticsForTalkingData extends AdapterAnalyzeBase {

    private final static String TAG = "[Yodo1AnalyticsForTalkingData] ";

    @SuppressWarnings("SpellCheckingInspection")
    private final String CONFIG_KEY_DMP_TDGA_APPID = "dmp_key_talkingdata_appid";        //key
    private final String CONFIG_KEY_CHANNEL_CODE_DMP = "CHANNEL_CODE_DMP";    //渠道号

    /**
     * Set by setAccount and read by setPlayerLevel, which refuses to run while it is empty.
     */
    private String accountId;
    /**
     * Only onCreate sets this, and only when both config values are non-empty. Nothing here sets
     * it back to false.
     */
    private boolean isInitialized = false;

    @Override
    public String getAdapterVersion() {
        return "4.0.27.2";
    }

    @Override
    public String getAnalyzeCode() {
        return "TalkingData";
    }

    @Override
    public String getSdkVersion() {
        return "4.0.27";
    }

    @Override
    public void onCreate(Activity activity) {
        //init
        String appId = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(CONFIG_KEY_DMP_TDGA_APPID);
        String channelId = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(CONFIG_KEY_CHANNEL_CODE_DMP);
        // Both values are required. For example, an app id with an empty channel code leaves the
        // SDK uninitialised and logs a failure.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channelId)) {
            TalkingDataGA.init(activity, appId, channelId);
            isInitialized = true;
        }
        YLog.i(TAG + "Initialize TalkingData SDK " + (isInitialized ? "with" : "failure,") + " AppId(" + appId + ") and ChannelId(" + channelId + ")");
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, Object> values) {
        if (!isInitialized) return;
        // A null map is replaced by an empty one, so the event is still sent, with no parameters.
        Map<String, Object> map = values == null ? new HashMap<String, Object>() : values;
        TalkingDataGA.onEvent(eventId, map); //Talkingdata 事件统计
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        if (!isInitialized) return;
        TalkingDataGA.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!isInitialized) return;
        TalkingDataGA.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setAccount(Yodo1DMPAccount account) {
        if (!isInitialized) return;
        // Stored before the other steps so that later setPlayerLevel calls can reuse it. account
        // must be non-null here.
        accountId = account.getAccountId();
        String accountName = account.getAccountName();
        int level = account.getLevel();
        int gender = account.getGender().getValue();
        int age = account.getAge();
        String gameServer = account.getGameServer();

        TDGAAccount tdgaAccount = TDGAAccount.setAccount(accountId);

        // The switch selector below is the constant 0, which matches no case, so the type passed
        // to setAccountType is ANONYMOUS.
        TDGAAccount.AccountType type = TDGAAccount.AccountType.ANONYMOUS;

        switch (0)
        {
            case 1:
                type = TDGAAccount.AccountType.REGISTERED;
                break;
            case 2:
                type = TDGAAccount.AccountType.SINA_WEIBO;
                break;
            case 3:
                type = TDGAAccount.AccountType.QQ;
                break;
            case 4:
                type = TDGAAccount.AccountType.QQ_WEIBO;
                break;
            case 5:
                type = TDGAAccount.AccountType.ND91;
                break;
            case 6:
                type = TDGAAccount.AccountType.TYPE1;
                break;
            case 7:
                type = TDGAAccount.AccountType.TYPE2;
                break;
            case 8:
                type = TDGAAccount.AccountType.TYPE3;
                break;
            case 9:
                type = TDGAAccount.AccountType.TYPE4;
                break;
            case 10:
                type = TDGAAccount.AccountType.TYPE5;
                break;
            case 11:
                type = TDGAAccount.AccountType.TYPE6;
                break;
            case 12:
                type = TDGAAccount.AccountType.TYPE7;
                break;
            case 13:
                type = TDGAAccount.AccountType.TYPE8;
                break;
            case 14:
                type = TDGAAccount.AccountType.TYPE9;
                break;
            case 15:
                type = TDGAAccount.AccountType.TYPE10;
                break;
        }
        tdgaAccount.setAccountType(type);
        if (!TextUtils.isEmpty(accountName)) tdgaAccount.setAccountName(accountName);

        // -100 counts as "not provided" for both level and age, and nothing is set in that case.
        // Any other number, including 0 or a negative, is sent.
        if (level != -100) tdgaAccount.setLevel(level);

        // Gender code 1 maps to MALE and 2 maps to FEMALE. Any other code stays UNKNOW.
        TDGAAccount.Gender tdgaGender = TDGAAccount.Gender.UNKNOW;
        switch (gender){
            case 1:
                tdgaGender = TDGAAccount.Gender.MALE;
                break;
            case 2:
                tdgaGender = TDGAAccount.Gender.FEMALE;
                break;
        }

        tdgaAccount.setGender(tdgaGender);

        if (age != -100) tdgaAccount.setAge(age);
        if (!TextUtils.isEmpty(gameServer)) tdgaAccount.setGameServer(gameServer);
    }

    @Override
    public void setPlayerLevel(int level) {
        if (!isInitialized) return;
        if (TextUtils.isEmpty(accountId)) {
            YLog.e(TAG + "Call setPlayerLevel failed, accountId为空, 请先设置accountId");
            return;
        }

        // Looks up the account again by the stored id and sets only its level.
        TDGAAccount.setAccount(accountId).setLevel(level);
    }

    @Override
    public void onChargeRequest(Yodo1DMPPay pay) {
        if (!isInitialized) return;
        String orderId = pay.getOrderId();
        String iapId = pay.getProductName();
        double currencyAmount = pay.getProductPrice();
        String currencyType = pay.getCurrencyType();
        double virtualCurrencyAmount = pay.getCoin();
        int value = pay.getPayChannel();
        String paymentType;
        // Pay channels 1, 2 and 4 each get their own label. Every other channel, including 3,
        // falls back to the default label.
        switch (value){
            case 1:
                paymentType = "\u5fae\u4fe1";
                break;
            case 2:
                paymentType = "\u652f\u4ed8\u5b9d";
                break;
            case 4:
                paymentType = "\u8fd0\u8425\u5546";
                break;
            default:
                paymentType = "\u6e20\u9053";
                break;
        }

        // Negative amounts are clamped, e.g. a price of -1.5 is sent as 0.
        if (currencyAmount < 0) currencyAmount = 0;
        if (virtualCurrencyAmount < 0) virtualCurrencyAmount = 0;

        TDGAVirtualCurrency.onChargeRequest(orderId,iapId,currencyAmount,currencyType,virtualCurrencyAmount,paymentType);
    }

    @Override
    public void onChargeSuccess(Yodo1DMPPay pay) {
        if (!isInitialized) return;
        YLog.d(TAG + "onChargeSuccess, orderId: " + pay.getOrderId());
        TDGAVirtualCurrency.onChargeSuccess(pay.getOrderId());
    }

    @Override
    public void onPurchanse(String item, int num, double priceInVirtualCurrency) {
        if (!isInitialized) return;
        // Negative counts and prices are raised to zero before reporting, e.g. num -3 becomes 0.
        if (num < 0) num = 0;
        if (priceInVirtualCurrency < 0) priceInVirtualCurrency = 0;

        TDGAItem.onPurchase(item, num, priceInVirtualCurrency);
    }

    @Override
    public void onUse(String item, int num, double priceInVirtualCurrency) {
        if (!isInitialized) return;
        if (num < 0) num = 0;
        // Only item and count are reported. priceInVirtualCurrency is accepted but not sent.
        TDGAItem.onUse(item, num);
    }

    @Override
    public void missionBegin(String mission) {
        if (!isInitialized) return;
        TDGAMission.onBegin(mission);
    }

    @Override
    public void missionCompleted(String mission) {
        if (!isInitialized) return;
        TDGAMission.onCompleted(mission);
    }

    @Override
    public void missionFailed(String mission, String reason) {
        if (!isInitialized) return;
        TDGAMission.onFailed(mission, reason);
    }

    @Override
    public void onReward(double virtualCurrencyAmount, int level, String reason) {
        if (!isInitialized) return;
        if (virtualCurrencyAmount < 0) virtualCurrencyAmount = 0;
        // level is accepted but not sent. Only the clamped amount and the reason reach
        // TalkingData.
        TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
    }
}
