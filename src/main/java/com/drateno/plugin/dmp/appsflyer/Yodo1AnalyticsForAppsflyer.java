/*
 * Connects the AppsFlyer SDK to the AdapterAnalyzeBase analytics interface, so the host's
 * lifecycle, event and purchase callbacks reach the AppsFlyerLib singleton. All setup happens in
 * onCreate. It stores the dev key in the static AppsflyerConfig.AF_dev_key, picks a customer user
 * ID, initializes the SDK, and then starts or stops tracking based on the privacy settings. The
 * customer user ID comes first from a reflective lookup in getSwrveUserId, then from the builder.
 * Event and purchase methods forward to the same singleton that onCreate configures.
 */
package com.drateno.plugin.dmp.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Yodo1AnalyticsForAppsflyer extends AdapterAnalyzeBase {

    @Override
    public String getSDKVesion() {
        // Reports the version of the linked AppsFlyer SDK, not of this adapter.
        return AppsFlyerLib.getInstance().getSdkVersion();
    }

    @Override
    public String getAnalyzeCode() {
        return "Appsflyer";
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onGoogleChargeSuccess(Context context, String publicKey, String signature, String
            purchaseData, String price, String currency, HashMap<String, String>
                                              additionalParameters) {
        YLog.d("Yodo1AnalyticsForAppsflyer.onGoogleChargeSuccess");
        // Forwards every argument unchanged, so a Google Play charge is validated and tracked in
        // one AppsFlyer call.
        onValidateInAppPurchase(context, publicKey, signature, purchaseData, price, currency,
                additionalParameters);
    }

    public void appflyerEvent(Context context, String eventName, HashMap<String, Object>
            eventValues) {
        YLog.d("Yodo1AnalyticsForAppsflyer.appflyerEvent");
        // Passes the application context instead of the caller's context, unlike onEventAppsflyer,
        // which forwards the context as given.
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), eventName,
                eventValues);
    }

    @Override
    public void onCreate(Activity activity) {
        // 获取基础配置
        AppsflyerConfig.AF_dev_key = Yodo1PropertiesUtils.getInstance().getBasicConfigValue
                ("appsflyer_dev_key");
        // 安装事件 & 打开事件监听
        AppsFlyerConversionListener conversionDataListener = new
                AppsFlyerConversionListener() {
                    @Override
                    public void onInstallConversionDataLoaded(Map<String,
                            String> conversionData) {
                        YLog.d("AppsFlyerConversionListener. onInstallConversionDataLoaded");
                    }

                    @Override
                    public void onInstallConversionFailure(String error) {
                        YLog.d("AppsFlyerConversionListener. onInstallConversionFailure");
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String,
                            String> conversionData) {
                        YLog.d("AppsFlyerConversionListener. onAppOpenAttribution");
                    }

                    @Override
                    public void onAttributionFailure(String error) {
                        YLog.d("AppsFlyerConversionListener. onAttributionFailure");
                    }
                };
        // 用户设置填充
        String userId = getSwrveUserId();
        YLog.d("Yodo1AnalyticsForAppsflyer -0- customUserId:" + userId);
        // The reflective lookup is tried first. If it yields null or an empty string, the
        // builder's AppsFlyer custom ID is used instead. For example, when the looked-up class is
        // absent, getSwrveUserId returns null and the fallback applies.
        if (TextUtils.isEmpty(userId)) {
            userId = Yodo1AnalyticsBuilder.getInstance().getAppsflyerCustomUserID();
            YLog.d("Yodo1AnalyticsForAppsflyer -1- customUserId:" + userId);
        }
        // If both sources are empty, no customer user ID is set at all, rather than an empty one.
        if (!TextUtils.isEmpty(userId)) {
            AppsFlyerLib.getInstance().setCustomerUserId(userId);
        }
        // Init runs after the customer ID is chosen and before tracking is started or stopped
        // below.
        AppsFlyerLib.getInstance().init(AppsflyerConfig.AF_dev_key, conversionDataListener);
        // IMEI and Android ID collection is switched off in every case, whatever the privacy
        // settings.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);

        Yodo1Privacy privacy = getPrivacy();
        // Tracking stops only when privacy is non-null and the user is age-restricted or has not
        // consented. For example, consent true and not age-restricted starts tracking, while
        // consent false stops it. A null privacy object falls through to startTracking.
        if(null != privacy && (privacy.isAgeRestrictedUser() || !privacy.isHasUserConsent())) {
            AppsFlyerLib.getInstance().stopTracking(true, activity);
        } else {
            // The cast requires the application context to be an Application instance; otherwise a
            // ClassCastException is thrown.
            AppsFlyerLib.getInstance().startTracking((Application) activity.getApplicationContext
                    ());
        }
    }

    /**
     * This callback and those through onNewIntent are left empty; all SDK setup happens in
     * onCreate.
     */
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
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onEventAppsflyer(Context context, String eventName, HashMap<String,
            Object> eventValues) {
        YLog.d("Yodo1AnalyticsForAppsflyer.onEventAppsflyer");
        // Event names and values reach AppsFlyer unchanged; no keys are added or renamed here.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
    }

    @Override
    public void onValidateInAppPurchase(Context context, String publicKey, String signature,
                                        String purchaseData, String price,
                                        String currency, HashMap<String, String> additionalParameters) {
        YLog.d("Yodo1AnalyticsForAppsflyer.onValidateInAppPurchase");
        // The validator listener is registered before validateAndTrackInAppPurchase, so the result
        // callback has a receiver. Each call registers a fresh listener that only logs the
        // outcome.
        AppsFlyerLib.getInstance().registerValidatorListener(context, new
                AppsFlyerInAppPurchaseValidatorListener() {
                    @Override
                    public void onValidateInApp() {
                        YLog.d("Appsflyer  onValidateInApp success");
                    }

                    @Override
                    public void onValidateInAppFailure(String errorMessage) {
                        YLog.d("Appsflyer onValidateInAppFailure called " + errorMessage);
                    }
                });
        AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(context, publicKey, signature,
                purchaseData, price, currency, additionalParameters);
    }

    // 获取应用配置的Swrve UserId
    private String getSwrveUserId() {
        // Resolves the class by name at runtime, so this adapter compiles and runs whether or not
        // that class is on the classpath.
        YLog.d("Yodo1AnalyticsForAppsflyer  getSwrveUserId");

        String userId = null;
        try {
            Class<?> clazz = Class.forName("com.drateno.plugin.dmp.swrve" +
                    ".Yodo1AnalyticsForSwrve");
            Method method = clazz.getMethod("getUserId");
            // Needs a public no-arg constructor and a public no-arg getUserId. A missing class or
            // method, a failed construction, or a null return (toString then throws) all land in
            // the catch and leave userId null.
            userId = method.invoke(clazz.newInstance()).toString();
        } catch (Exception e) {
            YLog.d("Drateno 没有引入Swrve统计");
        }
        // A null result makes onCreate fall back to the builder's ID through its isEmpty check.
        return userId;
    }
}
