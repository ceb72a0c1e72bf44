/*
 * Fans each analytics call out to the registered analytics adapters, after gating most calls on a
 * check of the app's signing certificate. initSDK must run first: it stores the Context that
 * check() and the adapters read, and it fires each adapter's onCreate. Most event, account,
 * mission, payment and item methods call check() and then loop over every non-null adapter from
 * Yodo1AnalyticsAdapterFactory. The extension methods near the end look up one adapter by the name
 * of a Yodo1AnalyticsBuilder.DMPType constant. The tracking, super-property and custom-dimension
 * extensions skip the signature check.
 */
package com.drateno.analytics.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.analytics.exception.Yodo1CheckSignException;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SHAUtils;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared instance comes from getInstance(), but the public constructor still lets callers
 * create more instances. Those instances share the static context and each keep their own
 * initialized flag.
 */
public class Yodo1AnalyticsHelper {

    /**
     * Static, so the context set by any instance's initSDK is seen by every instance, including by
     * check() and every adapter call.
     */
    private static Context context;
    private static final String TAG = "[Yodo1AnalyticsHelper] ";
    /**
     * Key read from the basic config. Its value is a comma-separated list of accepted digests of
     * the signing certificate.
     */
    private static final String CONFIG_KEY_DMP_SIGN = "check_sign";
    private static Yodo1AnalyticsHelper instance = null;

    /**
     * Synchronized, so concurrent first calls still create only one shared instance.
     */
    public synchronized static Yodo1AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsHelper();
        }
        return instance;
    }

    /**
     * Per-instance guard that makes initSDK run its body once, so adapters get onCreate a single
     * time per instance.
     */
    private boolean initialized;

    public Yodo1AnalyticsHelper() {

    }

    /**
     * 供Android使用
     *
     * @param context
     */
    public void initSDK(Context context) {
        // Later calls return here without touching the stored context, even if they pass a
        // different Context.
        if (initialized) return;
        initialized = true;
        this.context = context;
        // Records the runtime class name of the passed context in shared preferences under a fixed
        // key, before any adapter is created.
        Yodo1SharedPreferences.put(context,"DRATENO_MAIN_CLASS",context.getClass().getName());
        // Adapters with a null value in the factory map are skipped here and in every other loop
        // below.
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                // The context is cast to Activity, so initSDK must be given an Activity rather
                // than an application Context.
                item.getValue().onCreate((Activity) context);
            }
        }
    }

    /**
     * Passes only if the certificate digest matches one entry of the configured list. It throws
     * when there is no stored context (initSDK not yet called), when the config value is empty, or
     * when nothing matches. Every method that calls it does so before any adapter is touched, so a
     * failure means no adapter sees the call.
     */
    private void check() throws Yodo1CheckSignException {

        // 校验签名
        boolean isValid = false;
        if (context != null) {
            // Hashes the app's signing certificate with SHAUtils.getSHA. The result is then
            // normalised before comparison.
            String sign = SHAUtils.getSHA(SysUtils.getSignature(context));
            // All dashes are removed before the MD5 step, so the configured entries must be MD5
            // digests of the dash-free hash string.
            String md5 = MD5EncodeUtil.MD5Encode(sign.replace("-", ""));
            String valids = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(CONFIG_KEY_DMP_SIGN);
            if (!TextUtils.isEmpty(valids)) {
                // Entries are trimmed before comparison, so a config value of "a, b" yields the
                // entries "a" and "b". A digest equal to "b" then matches on the second pass and
                // the loop stops.
                String[] arr = valids.split(",");
                for (String s : arr) {
                    // The comparison is exact and case-sensitive, so an entry written in a
                    // different letter case than MD5Encode's output will not match.
                    if (md5.equals(s.trim())) {
                        isValid = true;
                        break;
                    }
                }
            }
        }

        // Reached with isValid false in all three cases: no context, empty config, or no matching
        // entry.
        if (!isValid) {
            YLog.e( TAG + "验证签名失败! 将导致统计全部失效, 请检查你的包签名");
            throw new Yodo1CheckSignException();
        }
    }

    /**
     * Not gated by check(), so privacy settings reach the adapters even when the signature fails.
     * If called before initSDK, the adapters receive a null context.
     */
    public void setPrivacy(Yodo1Privacy privacy) {
        YLog.i( TAG + " setPrivacy call ...");
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().setPrivacy(privacy, context);
            }
        }
    }

    /**
     * Forwards a named event to every adapter, using the context stored by initSDK rather than one
     * passed in.
     */
    public void event(String eventId, Map<String, Object> attributes) throws Yodo1CheckSignException {
        YLog.i( TAG + "event call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                // The attribute map is cast to HashMap, so callers must pass a HashMap or null.
                // Any other Map implementation fails the cast.
                item.getValue().onEvent(context, eventId, (HashMap) attributes);
            }
        }
    }

    /**
     * Same flow as the String overload, but with a numeric event id. Adapters receive the int
     * through their own onEvent overload.
     */
    public void event(int eventId, Map<String, Object> attributes) throws Yodo1CheckSignException{
        YLog.i( TAG + "event call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().onEvent(context, eventId, (HashMap) attributes);
            }
        }
    }

    /**
     * missionBegin, missionCompleted and missionFailed each pass their ids straight through after
     * the check. Nothing here pairs a begin with a later completion or failure.
     */
    public void missionBegin(String missionId) throws Yodo1CheckSignException {
        YLog.i( TAG + "missionBegin call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().missionBegin(missionId);
            }
        }
    }

    public void missionCompleted(String missionId) throws Yodo1CheckSignException {
        YLog.i( TAG + "missionCompleted call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().missionCompleted(missionId);
            }
        }
    }

    public void missionFailed(String missionId, String failedCause)  throws Yodo1CheckSignException {
        YLog.i( TAG + "missionFailed call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().missionFailed(missionId, failedCause);
            }
        }
    }

    /**
     * setAccount and login pass the same account object to each adapter in turn. Any change an
     * adapter makes to it is visible to the adapters after it.
     */
    public void setAccount(Yodo1DMPAccount Yodo1DMPAccount) throws Yodo1CheckSignException {
        YLog.i( TAG + "setAccount call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().setAccount(Yodo1DMPAccount);
            }
        }
    }

    public void login(Yodo1DMPAccount Yodo1DMPAccount) throws Yodo1CheckSignException {
        YLog.i( TAG + "login call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().login(Yodo1DMPAccount);
            }
        }
    }

    public void logout() throws Yodo1CheckSignException {
        YLog.i( TAG + "logout call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().logout();
            }
        }
    }

    /**
     * The level is forwarded unchanged. No range check is applied here.
     */
    public void setPlayerLevel(int level) throws Yodo1CheckSignException {
        YLog.i( TAG + "setPlayerLevel call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().setPlayerLevel(level);
            }
        }
    }

    /**
     * Packs the payment request into a Yodo1DMPPay before the fan-out. amount becomes the product
     * price, iapItem the product name, virtualCurrencyAmount the coin value, and payType the pay
     * channel.
     */
    public void onChargeRequest(String orderId, String iapItem,
                                double amount, String currencyType, double virtualCurrencyAmount, int payType) throws Yodo1CheckSignException {
        YLog.i( TAG + "onChargeRequest call ...");
        check();
        // A fresh object per call, shared by all adapters within that call only.
        Yodo1DMPPay Yodo1DMPPay = new Yodo1DMPPay();
        Yodo1DMPPay.setOrderId(orderId);
        Yodo1DMPPay.setPayChannel(payType);
        Yodo1DMPPay.setProductName(iapItem);
        Yodo1DMPPay.setProductPrice(amount);
        Yodo1DMPPay.setCoin(virtualCurrencyAmount);
        Yodo1DMPPay.setCurrencyType(currencyType);
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().onChargeRequest(Yodo1DMPPay);
            }
        }
    }

    /**
     * Only the order id is set, so adapters must match this success to the earlier request by
     * order id. onChargeFail follows the same pattern.
     */
    public void onChargeSuccess(String orderId) throws Yodo1CheckSignException {
        YLog.i( TAG + "onChargeSuccess call ...");
        check();
        Yodo1DMPPay Yodo1DMPPay = new Yodo1DMPPay();
        Yodo1DMPPay.setOrderId(orderId);

        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().onChargeSuccess(Yodo1DMPPay);
            }
        }
    }

    public void onChargeFail(String orderId) throws Yodo1CheckSignException {
        YLog.i( TAG + "onChargeFail call ...");
        check();
        Yodo1DMPPay Yodo1DMPPay = new Yodo1DMPPay();
        Yodo1DMPPay.setOrderId(orderId);
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().onChargeFail(Yodo1DMPPay);
            }
        }
    }

    /**
     * Reward amount, type and reason are forwarded unchanged to each adapter after the check.
     */
    public void onReward(double amount, int type, String reason) throws Yodo1CheckSignException {
        YLog.i( TAG + "onReward call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().onReward(amount, type, reason);
            }
        }
    }

    /**
     * The loop variable is named item1 because the parameter already uses the name item. onUse
     * below follows the same pattern.
     */
    public void onPurchanse(String item, int amount, double price) throws Yodo1CheckSignException{
        YLog.i( TAG + "onPurchanse call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item1 :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item1.getValue() != null) {
                item1.getValue().onPurchanse(item, amount, price);
            }
        }
    }

    public void onUse(String item, int amount, double price) throws Yodo1CheckSignException {
        YLog.i( TAG + "onUse call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item1 :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item1.getValue() != null) {
                item1.getValue().onUse(item, amount, price);
            }
        }
    }

    /**
     * Forwards the role name unchanged to each adapter after the check.
     */
    public void createRole(String roleName) throws Yodo1CheckSignException {
        YLog.i( TAG + "createRole call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item.getValue() != null) {
                item.getValue().createRole(roleName);
            }
        }
    }

    /*******************************UMeng 扩展********************************************/
    public void onTrack(Context appContext, String eventId) {
        YLog.i( TAG + "onTrack call ...");
        // Looks up the single adapter registered under the enum constant's name. If that adapter
        // is absent, the call does nothing. None of the methods in this group call check().
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (item != null) item.onTrack(appContext, eventId);
    }

    public void saveTrack(String key, String value, Object defaultValue) {
        YLog.i( TAG + "saveTrack call ...");
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (item != null) item.saveTrack(key, value, defaultValue);
    }

    public void submitTrack(Context appContext, String eventId) {
        YLog.i( TAG + "submitTrack call ...");
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (item != null) item.submitTrack(appContext, eventId);
    }

    public void onRegisterSuperProperty(Context appContext, String key, Object value) {
        YLog.i( TAG + "onRegisterSuperProperty call ...");
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (item != null) item.onRegisterSuperProperty(appContext, key, value);
    }

    public void onUnregisterSuperProperty(Context appContext, String key) {
        YLog.i( TAG + "onUnregisterSuperProperty call ...");
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (item != null) item.onUnregisterSuperProperty(appContext, key);
    }

    /**
     * Returns the adapter's value, or null when the adapter is not registered, so callers cannot
     * tell a missing adapter from a missing key.
     */
    public String onGetSuperProperty(Context appContext, String key) {
        YLog.i( TAG + "onGetSuperProperty call ...");
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (item != null) return item.onGetSuperProperty(appContext, key);
        return null;
    }

    /**
     * Returns the adapter's combined property string, or null when the adapter is missing.
     */
    public String onGetSuperPropertys(Context appContext) {
        YLog.i( TAG + "onGetSuperPropertys call ...");
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (item != null) return item.onGetSuperPropertys(appContext);
        return null;
    }

    public void onClearSuperProperties(Context appContext) {
        YLog.i( TAG + "onClearSuperProperties call ...");
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (item != null) item.onClearSuperProperties(appContext);
    }

    /*******************************GA 扩展********************************************/
    public void setCustomDimension01(String value) {
        YLog.i( TAG + "setCustomDimension01 call ...");
        // The three custom-dimension setters each target the same single adapter, with no
        // signature check. A missing adapter makes them no-ops.
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.GameAnalytics.name());
        if (item != null) item.setCustomDimension01(value);
    }

    public void setCustomDimension02(String value) {
        YLog.i( TAG + "setCustomDimension02 call ...");
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.GameAnalytics.name());
        if (item != null) item.setCustomDimension02(value);
    }

    public void setCustomDimension03(String value) {
        YLog.i( TAG + "setCustomDimension03 call ...");
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.GameAnalytics.name());
        if (item != null) item.setCustomDimension03(value);
    }

    /*******************************Appsflyer漏斗事件 扩展********************************************/
    public void onEventAppsflyer(String eventName, Map<String, Object> attributes) throws Yodo1CheckSignException {
        YLog.i( TAG + "onEventAppsflyer call ...");
        // Unlike the other single-adapter extensions, this one is gated by check(), so a signature
        // failure throws before the lookup.
        check();
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.Appsflyer.name());
        // Passes the stored context and casts the attributes to HashMap, as event() does.
        if (item != null) item.onEventAppsflyer(context, eventName, (HashMap) attributes);
    }

    /*******************************Swrve漏斗事件 扩展********************************************/
    public void onEventSwrve(String eventName, Map<String, Object> attributes)
            throws Yodo1CheckSignException {
        YLog.i( TAG + "onEventSwrve call ...");
        // Gated like onEventAppsflyer. The event goes only to the adapter registered under the
        // Swrve enum name.
        check();
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.Swrve.name());
        if (item != null) item.onEventSwrve(context, eventName, (HashMap) attributes);
    }

    public void onUserUpdateSwrve(Map<String, Object> attributes) throws Yodo1CheckSignException {
        YLog.i( TAG + "onUserUpdateSwrve call ...");
        check();
        AdapterAnalyzeBase item = Yodo1AnalyticsAdapterFactory.getInstance().
                getAdapters().get(Yodo1AnalyticsBuilder.DMPType.Swrve.name());
        // No context is passed here, only the attributes cast to HashMap.
        if (item != null) item.onUserUpdateSwrve((HashMap) attributes);
    }

    /**
     * Goes to every registered adapter rather than a single one, with each adapter receiving the
     * same extras map. The price arrives as a String and is forwarded without parsing.
     */
    public void onValidateInAppPurchase(String productId, String receipt, String signature,
                                        String packageName, String price, HashMap<String, String> extras) throws Yodo1CheckSignException {
        YLog.i( TAG + "onValidateInAppPurchase call ...");
        check();
        for (Map.Entry<String, AdapterAnalyzeBase> item1 :
                Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().entrySet()) {
            if (item1.getValue() != null) {
                // The stored context comes from initSDK. The receipt, signature and package name
                // are forwarded unchanged, so any checking of them is left to each adapter.
                item1.getValue().onValidateInAppPurchase(context, productId, receipt,
                        signature, packageName, price, extras);
            }
        }
    }
}
