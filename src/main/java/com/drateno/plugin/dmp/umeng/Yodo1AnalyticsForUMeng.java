/*
 * Analytics adapter that forwards game, payment and account events to the UMeng SDK through
 * MobclickAgent and UMGameAgent once configuration checks pass. verifyInitialConfiguration loads
 * the app key, channel and log flag into static fields shared by every instance. preInit and the
 * full UMConfigure.init in onCreate then use those fields. onCreateApplication only
 * pre-initialises; onCreate also honours the privacy report-data flag and sets isInitialized. Each
 * reporting method checks isInitialized first, so calls made before a successful onCreate are
 * silently dropped, and negative amounts are clamped to zero before being sent.
 */
package com.drateno.plugin.dmp.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1DeviceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class Yodo1AnalyticsForUMeng extends AdapterAnalyzeBase {
    private static final String TAG = "[Yodo1AnalyticsForUMeng] ";

    private static final String KEY_UMENG_APP_KEY = "UMENG_APPKEY";
    private static final String KEY_UMENG_CHANNEL = "UMENG_CHANNEL";
    private static final String KEY_UMENG_LOG_ENABLED = "UMENG_LOG_ENABLED";

    /**
     * These are static, so values loaded by one instance are seen by all instances; channel keeps
     * "GooglePlay" unless a lookup returns another value.
     */
    private static String appKey;
    private static String channel = "GooglePlay";
    private static boolean logEnabled = false;

    /**
     * Set only at the end of onCreate after the full SDK init; it gates every reporting call and
     * onDestroy.
     */
    private boolean isInitialized = false;
    /**
     * Guards preInit so the SDK pre-init runs at most once per instance, even when both
     * onCreateApplication and onCreate reach it.
     */
    private boolean isPreInitialized = false;

    @Override
    public String getAnalyzeCode() {
        return "UMeng";
    }

    @Override
    public String getAdapterVersion() {
        return "9.1.6.1";
    }

    @Override
    public String getSdkVersion() {
        return "9.1.0+G";
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
        // Verification reloads the static config on each call, so onCreate uses fresh values even
        // after onCreateApplication already ran.
        if (!verifyInitialConfiguration(activity.getApplicationContext())) {
            YLog.d("[Yodo1AnalyticsForUMeng] onCreate failed");
            return;
        }
        // A null privacy object counts as consent; only an explicit isReportData() of false stops
        // here, before preInit, so nothing reaches the SDK.
        if (null != getPrivacy() && !getPrivacy().isReportData()) {
            return;
        }
        // No-op if onCreateApplication already pre-initialised this instance.
        preInit(activity.getApplicationContext());
        UMConfigure.init(activity.getApplicationContext(), appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        isInitialized = true;
        YLog.i("[Yodo1AnalyticsForUMeng] Initialize UMeng SDK with AppKey(" + appKey + ") and Channel(" + channel + ")");
    }

    @Override
    public void onCreateApplication(Application application) {
        if (!verifyInitialConfiguration(application.getApplicationContext())) {
            YLog.d("[Yodo1AnalyticsForUMeng] onCreateApplication failed");
            return;
        }
        // Pre-init only, without the privacy check; isInitialized stays false until onCreate
        // completes.
        preInit(application.getApplicationContext());
        YLog.d("[Yodo1AnalyticsForUMeng] onCreateApplication preInit success");
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!isInitialized) {
            return;
        }
        // Skipped when onCreate never completed the full init.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onChargeSuccess(Yodo1DMPPay pay) {
        if (!isInitialized) {
            return;
        }
        double coin = 0;
        double pricedenoment = pay.getProductPrice();
        int paytype = 2;
        coin = pay.getCoin();
        // Maps the pay channel to the SDK pay type: 1 gives 4, 2 gives 2, 4 gives 5, and any other
        // value gives 1, so channel 3 reports type 1; the initial 2 is always overwritten.
        switch (pay.getPayChannel()) {
            case 1:
                paytype = 4;
                break;

            case 2:
                paytype = 2;
                break;

            case 4:
                paytype = 5;
                break;
            default:
                paytype = 1;
                break;
        }
        // A negative price or coin count is clamped to 0, so a price of -1.5 is reported as 0.
        if (pricedenoment < 0) pricedenoment = 0;
        if (coin < 0) coin = 0;
        UMGameAgent.pay(pricedenoment, coin, paytype);
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, Object> attributes) {
        if (!isInitialized) {
            return;
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        YLog.d("[Yodo1AnalyticsForUMeng] onEvent, eventId: " + eventId);
        // Null or empty attributes use the overload without attributes; otherwise each value is
        // turned into a String with toString(), a null value becomes "", and each key is cast to
        // String.
        if (null != attributes && 0 != attributes.size()) {
            HashMap<String, String> stringAttributes = new HashMap<>(attributes.size());
            Iterator iiterator = attributes.entrySet().iterator();
            for (; iiterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iiterator.next();
                String value = (entry.getValue() != null) ? entry.getValue().toString() : "";
                stringAttributes.put((String) entry.getKey(), value);
            }
            MobclickAgent.onEvent(context, eventId, stringAttributes);
        } else {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    @Override
    public void missionBegin(String id) {
        if (!isInitialized) {
            return;
        }
        YLog.i("[Yodo1AnalyticsForUMeng] missionBegin, id: " + id);
        UMGameAgent.startLevel(id);
    }

    @Override
    public void missionCompleted(String id) {
        if (!isInitialized) {
            return;
        }
        YLog.i("[Yodo1AnalyticsForUMeng] missionCompleted id: " + id);
        UMGameAgent.finishLevel(id);
    }

    @Override
    public void missionFailed(String id, String cause) {
        if (!isInitialized) {
            return;
        }
        YLog.i("[Yodo1AnalyticsForUMeng] missionFailed id: " + id + ", cause: " + cause);
        // The cause is only logged; the SDK call receives just the level id.
        UMGameAgent.failLevel(id);
    }

    @Override
    public void onUse(String itemId, int number, double value) {
        if (!isInitialized) {
            return;
        }
        // Negative quantities and values are clamped to 0, as in onPurchanse.
        if (number < 0) number = 0;
        if (value < 0) value = 0;
        UMGameAgent.use(itemId, number, value);
    }

    @Override
    public void onPurchanse(String itemId, int number, double value) {
        if (!isInitialized) {
            return;
        }
        if (number < 0) number = 0;
        if (value < 0) value = 0;
        UMGameAgent.buy(itemId, number, value);
    }

    @Override
    public void setPlayerLevel(int level) {
        if (!isInitialized) {
            return;
        }
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void setAccount(Yodo1DMPAccount account) {
        if (!isInitialized) {
            return;
        }
        String playerId = account.getAccountId();
        String provider = account.getAccountType();
        int level = account.getLevel();
        // The provider "REGISTERED" signs in with the player id alone; any other provider, null
        // included, is passed as the sign-in source.
        if ("REGISTERED".equals(provider)) {
            MobclickAgent.onProfileSignIn(playerId);
        } else {
            MobclickAgent.onProfileSignIn(provider, playerId);
        }

        // -100 means no level was set
        if (level != -100) {
            // Goes through setPlayerLevel, which repeats the isInitialized check.
            setPlayerLevel(level);
        }
    }

    @Override
    public void logout() {
        if (!isInitialized) {
            return;
        }
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onReward(double virtualMoney, int triggerType, String triggerDescription) {
        if (!isInitialized) {
            return;
        }
        if (virtualMoney < 0) virtualMoney = 0;
        // Trigger types outside 1..10 fall back to 1, so 0 or 11 become 1; a negative amount
        // becomes 0.
        if (triggerType < 1 || triggerType > 10) triggerType = 1;
        UMGameAgent.bonus(virtualMoney, triggerType);
    }

    /**
     * Returns true only when a non-empty app key is found. A null context and a restricted country
     * fail first. Then the key, channel and log flag are read through the common utils. If the key
     * is empty, all three are read again from online config, with each channel lookup keeping the
     * current channel as its default. For example, no local key but an online key "abc" gives
     * true, with the online channel and log flag.
     */
    private boolean verifyInitialConfiguration(Context context) {
        if (null == context) {
            return false;
        }
        if (checkInitialCountry(context)) {
            return false;
        }

        appKey = Yodo1CommonUtils.getMetedataStr(context, KEY_UMENG_APP_KEY, "");
        channel = Yodo1CommonUtils.getMetedataStr(context, KEY_UMENG_CHANNEL, channel);
        logEnabled = Yodo1CommonUtils.getMetedataStr(context, KEY_UMENG_LOG_ENABLED, false);

        if (!TextUtils.isEmpty(appKey)) {
            return true;
        } else {
            appKey = Yodo1OnlineConfig.getInstance().getConfigParam(KEY_UMENG_APP_KEY, "");
            channel = Yodo1OnlineConfig.getInstance().getConfigParam(KEY_UMENG_CHANNEL, channel);
            // Only the exact string "on" enables logging; a missing key defaults to "off".
            logEnabled = Yodo1OnlineConfig.getInstance().getConfigParam(KEY_UMENG_LOG_ENABLED, "off").equals("on");

            if (!TextUtils.isEmpty(appKey)) {
                return true;
            }
        }

        YLog.i(TAG + "Verify the initial configuration failed, AppKey is null.");
        return false;
    }

    /**
     * Returns true, meaning init must be skipped, when the device country code equals Locale.US's
     * country "US" or "IN"; the comparison uses equals, so it is case-sensitive.
     */
    private boolean checkInitialCountry(Context context) {
        String countryCode = Yodo1DeviceUtils.getCountryCode(context);
        boolean isLimited = countryCode.equals(Locale.US.getCountry());
        if (countryCode.equals("IN")) {
            isLimited = true;
        }

        YLog.i(TAG + "Initialization is limited, " + isLimited + ", country code: " + countryCode);
        return isLimited;
    }

    private void preInit(Context context) {
        if (isPreInitialized) {
            return;
        }
        // Uses the log flag, key and channel stored by the last verifyInitialConfiguration, so
        // verification has to run before this.
        UMConfigure.setLogEnabled(logEnabled);
        UMConfigure.preInit(context, appKey, channel);
        isPreInitialized = true;
    }
}
