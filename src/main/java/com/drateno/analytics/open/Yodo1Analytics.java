/*
 * Static facade that turns game-side calls into calls on one shared Yodo1AnalyticsHelper and one
 * shared Yodo1Privacy. Event wrappers log through YLog and then forward their arguments. The
 * custom-event and user-update wrappers first rebuild the caller's map into a new map of string
 * values by way of a JSONObject. The privacy setters change the shared Yodo1Privacy and hand it to
 * the helper again, and initSDK hands it over before the helper starts. The deprecated track,
 * super-property and dimension wrappers forward without catching anything, while the GA setting
 * and the Appsflyer user ID go to the Yodo1AnalyticsBuilder singleton instead of the helper.
 */
package com.drateno.analytics.open;

import android.content.Context;

import com.drateno.analytics.exception.Yodo1CheckSignException;
import com.drateno.analytics.helper.Yodo1AnalyticsHelper;
import com.drateno.analytics.entity.Yodo1GASetting;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public static entry point for analytics calls. Every call goes to the one shared helper from
 * Yodo1AnalyticsHelper.getInstance(), taken when the class loads. Most wrappers log the call, forward the arguments unchanged
 * and print Yodo1CheckSignException failures instead of rethrowing them.
 */
public class Yodo1Analytics {
    /**
     * Taken once at class initialization; the wrappers below use this same reference rather than
     * calling getInstance again, so helper state is shared by every caller in the process.
     */
    private static Yodo1AnalyticsHelper helper = Yodo1AnalyticsHelper.getInstance();

    /**
     * Single privacy object for the process. Each consent setter changes one field on it and
     * passes this same instance to the helper, so a later setter keeps the values set by earlier
     * ones.
     */
    private static Yodo1Privacy privacy = new Yodo1Privacy();

    /**
     * Consent values set through setUserConsent, setTagForUnderAgeOfConsent or setDoNotSell before
     * this call are already stored in the static privacy object, so they are applied when initSDK
     * hands it over.
     */
    public static void initSDK(Context context, String appKey) {
        // Keep this before helper.initSDK(context) so the current privacy state is set first.
        helper.setPrivacy(privacy);
        helper.initSDK(context);
    }

    /**
     * The method returns void and swallows Yodo1CheckSignException, so a caller cannot tell
     * whether the helper refused the level; only the printed stack trace shows it.
     */
    public static void setPlayerLevel(int level) {
        YLog.d("The setPlayerLevel method is called ... level: " + level);
        try {
            helper.setPlayerLevel(level);
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    public static void onPurchase(String itemName, int num, double priceInGameCurrency) {
        YLog.d("The onPurchase method is called ... itemId: " + itemName + ", buyNum: " + num + ", gamecoin: " + priceInGameCurrency);
        try {
            // Forwards to the helper method spelled onPurchanse. The log labels itemName as itemId
            // and the price as gamecoin, but the values logged are the same arguments passed on.
            helper.onPurchanse(itemName, num, priceInGameCurrency);
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the same three arguments as onPurchase to helper.onUse. Only the log label differs,
     * with useNum in place of buyNum.
     */
    public static void onUseItem(String itemName, int num, double priceInGameCurrency) {
        YLog.d("The onUseItem method is called ... itemId: " + itemName + ", useNum: " + num + ", gamecoin: " + priceInGameCurrency);
        try {
            helper.onUse(itemName, num, priceInGameCurrency);
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    /**
     * Argument order differs from onPurchase and onUseItem: the currency amount comes first, then
     * the reward type, then the reason, and the helper receives them in that same order.
     */
    public static void onReward(double priceInGameCurrency, int rewardType, String reason) {
        YLog.d("The onReward method is called ... gamecoin: " + priceInGameCurrency + ", trigger: " + rewardType + ", reason: " + reason);
        try {
            helper.onReward(priceInGameCurrency, rewardType, reason);
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    /**
     * The begin, complete and fail wrappers each forward the mission name as given. Nothing here
     * checks that a begin came before a complete or a fail.
     */
    public static void onMissionBegion(String missionName) {
        YLog.d("The onMissionBegion method is called ... missionId: " + missionName);
        try {
            helper.missionBegin(missionName);
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    public static void onMissionCompleted(String missionName) {
        YLog.d("The onMissionCompleted method is called ... missionId: " + missionName);
        try {
            helper.missionCompleted(missionName);
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    public static void onMissionFailed(String missionName, String cause) {
        YLog.d("The onMissionFailed method is called ... missionId: " + missionName + ", cause: " + cause);
        try {
            helper.missionFailed(missionName, cause);
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    public static void onChargeRequest(String orderId, String product, double currencyAmount, String currencyType, double virtualCurrencyAmount, int eType) {
        // Only orderId and product are logged. The amounts, currency type and eType go to the
        // helper without appearing in the log.
        YLog.d("The onChargeRequest method is called ... orderId: " + orderId + ", itemId: " + product);
        try {
            helper.onChargeRequest(orderId, product, currencyAmount, currencyType, virtualCurrencyAmount, eType);
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    /**
     * onChargeSuccess and onChargeFail take only the orderId given to onChargeRequest; the amounts
     * and currency are not sent again here.
     */
    public static void onChargeSuccess(String orderId) {
        YLog.d("The onChargeSuccess method is called ... orderId: " + orderId);
        try {
            helper.onChargeSuccess(orderId);
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    public static void onChargeFail(String orderId) {
        YLog.d("The onChargeFail method is called ... orderId: " + orderId);
        try {
            helper.onChargeFail(orderId);
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    public static void setAccount(Yodo1DMPAccount account) {
        YLog.d("The setAccount method is called ...");
        try {
            // setAccount, login, logout and createRole catch every Exception. The event wrappers
            // catch only Yodo1CheckSignException, so other runtime exceptions from those reach the
            // caller.
            helper.setAccount(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录，account为账户数据体
     */
    public static void login(Yodo1DMPAccount account) {
        // The account is passed on without a null check here. Any exception the helper throws for
        // it is caught and printed.
        YLog.d("The login method is called ...");
        try {
            helper.login(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出
     */
    public static void logout() {
        YLog.d("The logout method is called ...");
        try {
            helper.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 自定义事件
     *
     * @param eventName 事件的ID
     * @param values    事件的属性
     */
    public static void onCustomEvent(String eventName, Map<String, Object> values) {
        YLog.d("The onCustomEvent method is called ...");
        // A null map and an empty map are handled alike: the helper receives null, not an empty
        // map.
        if (values == null || values.isEmpty()) {
            try {
                // The cast gives the null literal the Map type, so it matches the event parameter
                // that takes Map<String, Object>.
                helper.event(eventName, (Map<String, Object>) null);
            } catch (Yodo1CheckSignException e) {
                e.printStackTrace();
            }
        } else {
            // A new map is built, so the conversion below never changes the caller's map.
            Map<String, Object> properties = new HashMap<>();
            try {
                // Routing through JSONObject turns each value into a string, because Android's
                // getString coerces non-string values. For example {score: 12, win: true} reaches
                // the helper as {score: "12", win: "true"}.
                JSONObject object = new JSONObject(values);
                Iterator it = object.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    properties.put(key, object.getString(key));
                }
                // Reached only after every key has converted. A JSONException on any key jumps to
                // the catch below, and the event is not sent at all, not even with the keys
                // already copied.
                helper.event(eventName, properties);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Yodo1CheckSignException e) {
                e.printStackTrace();
            }
        }
    }

    public static void onCustomEventSwrve(String event, Map<String, Object> properties) {
        YLog.d("The onCustomEventSwrve method is called ...");
        // Follows onCustomEvent's null-or-empty rule and string conversion, but forwards to
        // helper.onEventSwrve.
        if (properties == null || properties.isEmpty()) {
            try {
                helper.onEventSwrve(event, null);
            } catch (Yodo1CheckSignException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> parameters = new HashMap<>();
            try {
                JSONObject object = new JSONObject(properties);
                Iterator it = object.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    parameters.put(key, object.getString(key));
                }
                helper.onEventSwrve(event, parameters);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Yodo1CheckSignException e) {
                e.printStackTrace();
            }
        }
    }

    public static void onCustomEventAppsflyer(String event, Map<String, Object> properties) {
        YLog.d("The onCustomEventAppsflyer method is called ...");
        // Same conversion as onCustomEvent, forwarded through helper.onEventAppsflyer.
        if (properties == null || properties.isEmpty()) {
            try {
                helper.onEventAppsflyer(event, null);
            } catch (Yodo1CheckSignException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> parameters = new HashMap<>();
            try {
                JSONObject object = new JSONObject(properties);
                Iterator it = object.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    parameters.put(key, object.getString(key));
                }
                helper.onEventAppsflyer(event, parameters);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Yodo1CheckSignException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户属性更新接口
     *
     * @param properties
     */
    public static void onUserUpdateSwrve(Map<String, Object> properties) {
        YLog.d("The onUserUpdateSwrve method is called ...");
        // Unlike the event wrappers, a null or empty map sends nothing here: the method returns
        // before the helper is called.
        if (properties == null || properties.isEmpty()) {
            return;
        }
        Map<String, Object> props = new HashMap<>();
        try {
            JSONObject object = new JSONObject(properties);
            Iterator it = object.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                props.put(key, object.getString(key));
            }
            // Reached only if every value converted; a JSONException leaves the user properties
            // unsent.
            helper.onUserUpdateSwrve(props);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用内购买验证
     */
    public static void onValidateInAppPurchase(String publicKey, String sign, String signData, String productID, String currency) {
        // Every argument except productID is written to the debug log. productID is still
        // forwarded to the helper.
        YLog.d("The onValidateInAppPurchase method is called ... publicKey: " + publicKey + ", signature: " + sign + ", purchaseData: " + signData + ", currency: " + currency);
        try {
            // This wrapper always passes null as the sixth helper argument, so callers cannot
            // supply that value through this entry point.
            helper.onValidateInAppPurchase(publicKey, sign, signData, productID, currency, null);
        } catch (Yodo1CheckSignException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建角色
     *
     * @param roleName
     */
    public static void createRole(String roleName) {
        YLog.d("The createRole method is called ... roleName: " + roleName);
        try {
            helper.createRole(roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定appsflyer 用户ID
     *
     * @param customUserID
     */
    public static void bindAppsflyerCustomUserIdToSwrve(String customUserID) {
        YLog.d("The bindAppsflyerCustomUserIdToSwrve method is called ... userID: " + customUserID);
        // Skips the helper and stores the ID on the Yodo1AnalyticsBuilder singleton. There is no
        // try block, so anything it throws reaches the caller.
        Yodo1AnalyticsBuilder.getInstance().setAppsflyerCustomUserID(customUserID);
    }
    /**
     * 下方属性接口被弃用
     * GA的自定义维度的赋值
     */
    @Deprecated
    public static void gaCustomDimensions(Yodo1GASetting gaSetting) {
        YLog.d("The gaCustomDimensions method is called ...");
        // With a null setting none of the five values is written and only an error is logged. With
        // a non-null setting all five getters are read and their results are passed on as
        // returned, null included.
        if (gaSetting != null) {
            Yodo1AnalyticsBuilder.getInstance().setGaResourceCurrencies(gaSetting.getGaResourceCurrencies());
            Yodo1AnalyticsBuilder.getInstance().setGaResourceItemTypes(gaSetting.getGaResourceItemTypes());
            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions01(gaSetting.getGaCustomDimensions01());
            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions02(gaSetting.getGaCustomDimensions02());
            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions03(gaSetting.getGaCustomDimensions03());
        } else {
            YLog.e("Yodo1GASetting为空，GA赋值失败");
        }
    }

    /**
     * 为事件保存一个属性
     *
     * @param name
     * @param attribute
     * @param value
     */
    @Deprecated
    public static void saveTrack(String name, String attribute, Object value) {
        YLog.d("The saveTrack method is called ... eventName: " + name + ", propertyName: " + attribute);
        // From here on the deprecated wrappers have no try block, so any exception from the helper
        // reaches the caller.
        helper.saveTrack(name, attribute, value);
    }


    /**
     * 记录事件
     *
     * @param context
     * @param eventName
     */
    @Deprecated
    public static void onTrack(Context context, String eventName) {
        YLog.d("The onTrack method is called ... eventName: " + eventName);
        helper.onTrack(context, eventName);
    }

    /**
     * 手动提交事件
     *
     * @param context
     * @param eventName
     */
    @Deprecated
    public static void submitTrack(Context context, String eventName) {
        YLog.d("The submitTrack method is called ... eventName: " + eventName);
        helper.submitTrack(context, eventName);
    }

    /**
     * 注册一个全局属性
     *
     * @param context
     * @param name
     * @param json
     */
    @Deprecated
    public static void onRegisterSuperProperty(Context context, String name, Object json) {
        YLog.d("The onRegisterSuperProperty method is called ... propertyName: " + name);
        helper.onRegisterSuperProperty(context, name, json);
    }


    /**
     * 删除一个全局属性
     *
     * @param context
     * @param key
     */
    @Deprecated
    public static void onUnregisterSuperProperty(Context context, String key) {
        YLog.d("The onUnregisterSuperProperty method is called ... propertyName: " + key);
        helper.onUnregisterSuperProperty(context, key);

    }

    /**
     * 获取单个全局属性
     *
     * @param context
     * @param key
     * @return
     */
    @Deprecated
    public static String onGetSuperProperty(Context context, String key) {
        YLog.d("The onGetSuperProperty method is called ... propertyName: " + key);
        // Returns the helper's string as is; the wrapper adds no default for a missing key.
        return helper.onGetSuperProperty(context, key);
    }

    /**
     * 获取全部全局属性
     *
     * @param context
     * @return
     */
    @Deprecated
    public static String onGetSuperPropertys(Context context) {
        YLog.d("The onGetSuperPropertys method is called ...");
        return helper.onGetSuperPropertys(context);
    }

    /**
     * 清除全局属性
     *
     * @param context
     */
    @Deprecated
    public static void onClearSuperProperties(Context context) {
        YLog.d("The onClearSuperProperties method is called ...");
        helper.onClearSuperProperties(context);
    }

    /**
     * 设置自定义维度一
     * GA的自定义维度接口
     *
     * @param dimensionName
     */
    @Deprecated
    public static void setCustomDimension01(String dimensionName) {
        YLog.d("The setCustomDimension01 method is called ... dimension: " + dimensionName);
        helper.setCustomDimension01(dimensionName);
    }

    /**
     * 设置自定义维度二
     * GA的自定义维度接口
     *
     * @param dimensionName
     */
    @Deprecated
    public static void setCustomDimension02(String dimensionName) {
        YLog.d("The setCustomDimension02 method is called ... dimension: " + dimensionName);
        helper.setCustomDimension02(dimensionName);
    }

    /**
     * 设置自定义维度三
     * GA的自定义维度接口
     *
     * @param dimensionName
     */
    @Deprecated
    public static void setCustomDimension03(String dimensionName) {
        YLog.d("The setCustomDimension03 method is called ... dimension: " + dimensionName);
        helper.setCustomDimension03(dimensionName);
    }

    /**
     * 隐私合规设置
     */

    public static void setUserConsent(boolean userConsent) {
        // Changes the shared privacy object, then passes it to the helper again, so the change
        // applies even after initSDK. If called before initSDK, the value is picked up when
        // initSDK hands privacy over.
        privacy.setHasUserConsent(userConsent);
        helper.setPrivacy(privacy);
    }

    public static void setTagForUnderAgeOfConsent(boolean consent) {
        // A true argument marks the user as age-restricted on the shared privacy object. The
        // consent and do-not-sell flags keep their earlier values and are sent along with it.
        privacy.setAgeRestrictedUser(consent);
        helper.setPrivacy(privacy);
    }

    /**
     * CCPA设置
     */
    public static void setDoNotSell(boolean doNotSell) {
        // The CCPA flag follows the same pattern: it is set on the shared privacy object, which is
        // then sent again together with the consent and age flags already stored.
        privacy.setDoNotSell(doNotSell);
        helper.setPrivacy(privacy);
    }

}
