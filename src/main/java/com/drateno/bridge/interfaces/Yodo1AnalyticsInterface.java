/*
 * Declares the analytics surface of the Unity bridge. Only getStringParams, getBoolParams and
 * validateInAppPurchase are abstract; every other method is a default that does nothing or returns
 * null. An implementation therefore overrides just the calls it supports, and any other call is
 * silently ignored rather than failing.
 */
package com.drateno.bridge.interfaces;

import org.json.JSONObject;

/**
 * The analytics calls Unity makes on its analytics bridge object. Two bridge versions implement it: the newer one
 * (trackEvent, login, revenue ...) and the older one (missions, charges, super properties ...); each implements its
 * own set, so the calls of the other set do nothing by default.
 */
public interface Yodo1AnalyticsInterface {

    /**
     * The caller's default is handed in so the implementation can return it when the key has no
     * value.
     */
    String getStringParams(String key, String defaultValue);

    boolean getBoolParams(String key, boolean defaultValue);

    /**
     * Also abstract, so both bridge versions must accept a purchase to validate; price and
     * currency arrive as text.
     */
    void validateInAppPurchase(String publicKey, String signature, String purchaseData, String price, String currency);

    // newer bridge
    default String getIdentifiers(boolean isDefaultThinking) { return null; }

    default void trackEvent(String event, String jsonData, boolean isNewThinking) { }

    /**
     * Two login overloads: one takes a user as JSON, the other an account id plus a flag.
     */
    default void login(String userJson) { }

    default void login(String accountId, boolean isNewThinking) { }

    default void logout(boolean isDefaultThinking) { }

    default void userSet(String valuesJson, boolean isDefaultThinking) { }

    default void trackUAEvent(String event, String jsonData) { }

    /**
     * Revenue values, price included, arrive as strings, so any conversion to numbers is up to the
     * implementation.
     */
    default void trackIAPRevenue(String jsonInfo, String jsonMap) { }

    default void trackAdRevenue(String source, String currency, String price, String network, String unit,
                                String place, String jsonMap) { }

    /**
     * These two take a game object and callback, the target pair other bridge calls use for
     * replies; the defaults do nothing, so they never reply.
     */
    default void generateInviteUrlWithLinkGenerator(String jsonData, String gameObject, String callback) { }

    default void logInviteAppsFlyerWithEventData(String jsonData, String gameObject, String callback) { }

    // older bridge
    default void onMissionBegion(String missionId) { }

    default void onMissionCompleted(String missionId) { }

    default void onMissionFailed(String missionId, String failCause) { }

    default void customEvent(String eventId, String kvParams) { }

    default void onTrack(String eventName) { }

    default void customEventAppsflyer(String eventId, String eventParams) { }

    default void customEventSwrve(String eventId, String eventParams) { }

    default void userUpdateSwrve(String userParams) { }

    /**
     * The request carries amounts as doubles and channel as an int, while success and failure take
     * only the rechargeNo that matches them to it.
     */
    default void onRechargeRequest(String rechargeNo, String rechargeAccount, double moneyAmount, String iso,
                                   double coinAmount, int channel) { }

    default void onRechargeSuccess(String rechargeNo) { }

    default void onRechargeFail(String rechargeNo) { }

    default void onPurchanseGamecoin(String item, int itemNumber, double priceInVirtualCurrency) { }

    default void onUseItem(String item, int itemNumber, double priceInVirtualCurrency) { }

    default void onGameReward(double virtualCoinAmount, int reason, String source) { }

    default void createRole(String roleName) { }

    default void setPlayerLevel(int level) { }

    /**
     * Super-property values come in as text whatever type the method name gives, e.g. the int
     * variant takes a String.
     */
    default void onRegisterSuperPropertyWithIntValue(String propertyId, String integerContent) { }

    default void onRegisterSuperProperty(String propertyId, String propertyContent) { }

    default void onRegisterSuperPropertyWithFloatValue(String propertyId, String floatContent) { }

    default void onRegisterSuperPropertyWithDoubleValue(String propertyId, String doubleContent) { }

    default void onUnregisterSuperProperty(String propertyId) { }

    default void onClearSuperProperties() { }

    /**
     * Both getters return null by default, so code reading them must allow for no properties.
     */
    default String onGetSuperProperty(String propertyId) { return null; }

    default String onGetSuperPropertys() { return null; }

    default void onSetGACustomDimension01(String value) { }

    default void onSetGACustomDimension02(String value) { }

    default void onSetGACustomDimension03(String value) { }

    default void gaCustomDimensions(JSONObject dimensions) { }

    default void onValidateInAppPurchase(String productName, String productId, String currencyAmount,
                                         String currencyType, String purchaseID) { }

    /**
     * The on-prefixed charge, event, purchase and reward methods have the same parameters as their
     * unprefixed counterparts; each default is a separate no-op, so overriding one does not cover
     * the other.
     */
    default void onChargeFail(String rechargeNo) { }

    default void onChargeRequest(String rechargeNo, String rechargeAccount, double moneyAmount, String iso,
                                 double coinAmount, int channel) { }

    default void onChargeSuccess(String rechargeNo) { }

    default void onCustomEvent(String eventId, String kvParams) { }

    default void onCustomEventAppsflyer(String eventId, String eventParams) { }

    default void onCustomEventSwrve(String eventId, String eventParams) { }

    default void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) { }

    default void onReward(double virtualCoinAmount, int reason, String source) { }

    default void onUserUpdateSwrve(String userParams) { }

    default void setDoNotSell(boolean doNotSell) { }

    default void setTagForUnderAgeOfConsent(boolean isUnderAgeOfConsent) { }

    default void setUserConsent(boolean userConsent) { }

    /**
     * Saved tracks take their value as text in every variant; submitTrack takes only a payload
     * key.
     */
    default void saveTrackWithEventName(String eventName, String platform, String customEventString) { }

    default void saveTrackWithEventNameIntValue(String eventName, String platform, String customEventInt) { }

    default void saveTrackWithEventNameFloatValue(String eventName, String platform, String customEventFloat) { }

    default void saveTrackWithEventNameDoubleValue(String eventName, String platform, String customEventDouble) { }

    default void submitTrack(String payloadKey) { }
}
