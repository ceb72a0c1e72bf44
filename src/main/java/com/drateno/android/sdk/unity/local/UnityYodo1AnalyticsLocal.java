/*
 * Bridges analytics and online-config calls to Android code, with the log text naming Unity as the
 * caller. The two getters read a remote parameter through YOnlineConfigUtils and substitute the
 * caller's default when the value is absent or unusable. Most other methods pass their arguments
 * unchanged to a static method of UnityYodo1Analytics, sometimes under a different name, and many
 * log the call first. The class has no fields, so calls share no state here and may come in any
 * order.
 */
package com.drateno.android.sdk.unity.local;

import android.text.TextUtils;

import com.drateno.analytics.unity.UnityYodo1Analytics;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;
import com.drateno.sdk.kit.YLog;

import java.util.Locale;

import org.json.JSONObject;

public class UnityYodo1AnalyticsLocal implements Yodo1AnalyticsInterface {

	@Override
	public String getStringParams(String key, String defaultParam) {
		YLog.i("Yodo1SDK, Unity call Android --- StringParams ...");
		String param = YOnlineConfigUtils.getYodo1OnlineConfigParams(key);
		return TextUtils.isEmpty(param) ? defaultParam : param;
	}
	
	@Override
	public boolean getBoolParams(String key, boolean defaultParam) {
		YLog.i("Yodo1SDK, Unity call Android --- getBoolParams ...");
		String onOrOff = YOnlineConfigUtils.getYodo1OnlineConfigParams(key);
		// The emptiness check runs before trim() so a null value is never dereferenced. The value
		// is trimmed and lower-cased before comparing, so " ON " becomes "on" and returns true,
		// while "Off" returns false. Any other value, such as "1", "yes", "" or null, falls
		// through to defaultParam.
		if (!TextUtils.isEmpty(onOrOff) && "on".equals(onOrOff.trim().toLowerCase(Locale.getDefault()))) {
			// 开
			return true;
		} else if (!TextUtils.isEmpty(onOrOff) && "off".equals(onOrOff.trim().toLowerCase(Locale.getDefault()))) {
			// 关
			return false;
		} else {
			return defaultParam;
		}
	}
	
	@Override
	public void onMissionBegion(String missionId) {
		YLog.i("Yodo1SDK, Unity call Android --- onMissionBegion ...");
		// The mission calls forward missionId, plus failCause for a failure, untouched. No pairing
		// of begin with completed or failed is checked here.
		UnityYodo1Analytics.onMissionBegion(missionId);
	}

	@Override
	public void onMissionCompleted(String missionId) {
		YLog.i("Yodo1SDK, Unity call Android --- onMissionCompleted ...");
		UnityYodo1Analytics.onMissionCompleted(missionId);
	}

	@Override
	public void onMissionFailed(String missionId, String failCause) {
		YLog.i("Yodo1SDK, Unity call Android --- onMissionFailed ...");
		UnityYodo1Analytics.onMissionFailed(missionId, failCause);
	}

	@Override
	public void customEvent(String eventId, String kvParams) {
		YLog.i("Yodo1SDK, Unity call Android --- customEvent ...");
		// kvParams stays a plain string. It is not parsed or validated before
		// UnityYodo1Analytics.onCustomEvent receives it.
		UnityYodo1Analytics.onCustomEvent(eventId, kvParams);
	}
	
	// 收集数据接口
	@Override
	public void onTrack(String eventName) {
		// This call forwards with no log line, unlike most of the event methods above.
		UnityYodo1Analytics.onTrack(eventName);
	}
	
	@Override
	public void customEventAppsflyer(String eventId, String eventParams) {
		YLog.i("Yodo1SDK, Unity call Android --- customEventAppsflyer ...");
		// The Appsflyer and Swrve variants reach separate UnityYodo1Analytics methods, so each
		// event goes only to the target named in the call.
		UnityYodo1Analytics.onCustomEventAppsflyer(eventId, eventParams);
	}

	@Override
	public void customEventSwrve(String eventId, String eventParams) {
		YLog.i("Yodo1SDK, Unity call Android --- customEventSwrve ...");
		UnityYodo1Analytics.onCustomEventSwrve(eventId, eventParams);
	}

	@Override
	public void userUpdateSwrve(String userParams) {
		YLog.i("Yodo1SDK, Unity call Android --- userUpdateSwrve ...");
		UnityYodo1Analytics.onUserUpdateSwrve(userParams);
	}

	@Override
	public void onRechargeRequest(String rechargeNo, String rechargeAccount,
			double moneyAmount, String iso, double coinAmount, int channel) {
		YLog.i("Yodo1SDK, Unity call Android --- onRechargeRequest ...");
		// The interface's onRechargeRequest name maps to UnityYodo1Analytics.onChargeRequest. All
		// six arguments keep their order, including moneyAmount, the iso string and the channel
		// int.
		UnityYodo1Analytics.onChargeRequest(rechargeNo, rechargeAccount, moneyAmount, iso, coinAmount, channel);
	}

	@Override
	public void onRechargeSuccess(String rechargeNo) {
		YLog.i("Yodo1SDK, Unity call Android --- onRechargeSuccess ...");
		UnityYodo1Analytics.onChargeSuccess(rechargeNo);
	}

	@Override
	public void onRechargeFail(String rechargeNo) {
		YLog.i("Yodo1SDK, Unity call Android --- onRechargeFail ...");
		UnityYodo1Analytics.onChargeFail(rechargeNo);
	}

	@Override
	public void onPurchanseGamecoin(String item, int itemNumber, double priceInVirtualCurrency) {
		YLog.i("Yodo1SDK, Unity call Android --- onPurchanseGamecoin ...");
		// onPurchanseGamecoin is routed to UnityYodo1Analytics.onPurchase with item, count and
		// virtual price in the same order.
		UnityYodo1Analytics.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}

	@Override
	public void onUseItem(String item, int itemNumber, double priceInVirtualCurrency) {
		YLog.i("Yodo1SDK, Unity call Android --- onUseItem ...");
		UnityYodo1Analytics.onUseItem(item, itemNumber, priceInVirtualCurrency);
	}

	@Override
	public void onGameReward(double virtualCoinAmount,int reason, String source) {
		YLog.i("Yodo1SDK, Unity call Android --- onGameReward ...");
		// onGameReward maps to UnityYodo1Analytics.onReward. The reason int and source string are
		// passed as given.
		UnityYodo1Analytics.onReward(virtualCoinAmount,reason,source);
	}

	@Override
	public void createRole(String rolename) {
		YLog.i("call Yodo1AnalyticsLocal createRole ...");
		// The log text here differs from the other methods' "Unity call Android" prefix. Anyone
		// searching logs for that prefix will not match this call.
		UnityYodo1Analytics.createRole(rolename);
	}

	@Override
	public void setPlayerLevel(int level) {
		YLog.i("Yodo1SDK, Unity call Android --- setPlayerLevel ...");
		UnityYodo1Analytics.setPlayerLevel(level);
	}

	@Override
	public void onRegisterSuperPropertyWithIntValue(String propertyId, String integerContent) {
		// Each register variant takes its value as a String, even the int, float and double ones.
		// No parsing happens in this class, so a malformed number is passed along as text.
		UnityYodo1Analytics.onRegisterSuperPropertyWithIntValue(propertyId, integerContent);
	}

	@Override
	public void onRegisterSuperProperty(String propertyId, String propertyContent) {
		UnityYodo1Analytics.onRegisterSuperProperty(propertyId, propertyContent);
	}

	@Override
	public void onRegisterSuperPropertyWithFloatValue(String propertyId, String floatContent) {
		UnityYodo1Analytics.onRegisterSuperPropertyWithFloatValue(propertyId, floatContent);
	}

	@Override
	public void onRegisterSuperPropertyWithDoubleValue(String propertyId, String doubleContent) {
		UnityYodo1Analytics.onRegisterSuperPropertyWithDoubleValue(propertyId, doubleContent);
	}

	@Override
	public void onUnregisterSuperProperty(String propertyId) {
		UnityYodo1Analytics.onUnregisterSuperProperty(propertyId);
	}

	@Override
	public void onClearSuperProperties() {
		UnityYodo1Analytics.onClearSuperProperties();
	}

	@Override
	public String onGetSuperProperty(String propertyId) {
		// Both getters return UnityYodo1Analytics's result directly, with no default substituted
		// when it is null.
		return UnityYodo1Analytics.onGetSuperProperty(propertyId);
	}

	@Override
	public String onGetSuperPropertys() {
		return UnityYodo1Analytics.onGetSuperPropertys();
	}

	@Override
	public void  onSetGACustomDimension01(String value)
	{
		// Each of the three dimension setters writes one fixed slot, matching the number in the
		// method name.
		UnityYodo1Analytics.onSetGACustomDimension01(value);
	}

	@Override
	public void  onSetGACustomDimension02(String value)
	{
		UnityYodo1Analytics.onSetGACustomDimension02(value);
	}

	@Override
	public void  onSetGACustomDimension03(String value)
	{
		UnityYodo1Analytics.onSetGACustomDimension03(value);
	}

	@Override
	public void gaCustomDimensions(JSONObject jXposedGADimensions)
	{

	}

	@Override
	public void validateInAppPurchase(String productName, String productId,
			String currencyAmount, String currencyType, String purchaseID) {
		// Amount and currency arrive as strings and are passed to
		// UnityYodo1Analytics.onValidateInAppPurchase without conversion.
		UnityYodo1Analytics.onValidateInAppPurchase(productName, productId, currencyAmount, currencyType, purchaseID);
	}

	@Override
	public void onValidateInAppPurchase(String productName, String productId,
			String currencyAmount, String currencyType, String purchaseID) {

	}

	@Override
	public void onChargeFail(String rechargeNo) {

	}

	@Override
	public void onChargeRequest(String rechargeNo, String rechargeAccount,
			double moneyAmount, String iso, double coinAmount, int channel) {

	}

	@Override
	public void onChargeSuccess(String rechargeNo) {

	}

	@Override
	public void onCustomEvent(String eventId, String kvParams) {

	}

	@Override
	public void onCustomEventAppsflyer(String eventId, String eventParams) {

	}

	@Override
	public void onCustomEventSwrve(String eventId, String eventParams) {

	}

	@Override
	public void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {

	}

	@Override
	public void onReward(double virtualCoinAmount, int reason, String source) {

	}

	@Override
	public void onUserUpdateSwrve(String userParams) {

	}

	@Override
	public void setDoNotSell(boolean doNotSell) {

	}

	@Override
	public void setTagForUnderAgeOfConsent(boolean isUnderAgeOfConsent) {

	}

	@Override
	public void setUserConsent(boolean userConsent) {

	}

	@Override
	public void saveTrackWithEventName(String eventName, String platform, String customEventString) {
		// The four saveTrack variants differ only in the value's intended type. All of them take
		// the value as a String keyed by eventName and platform.
		UnityYodo1Analytics.saveTrackWithEventName(eventName, platform, customEventString);
	}

	@Override
	public void saveTrackWithEventNameIntValue(String eventName, String platform, String customEventInt) {
		UnityYodo1Analytics.saveTrackWithEventNameIntValue(eventName, platform, customEventInt);
	}

	@Override
	public void saveTrackWithEventNameFloatValue(String eventName, String platform, String customEventFloat) {
		UnityYodo1Analytics.saveTrackWithEventNameFloatValue(eventName, platform, customEventFloat);
	}

	@Override
	public void saveTrackWithEventNameDoubleValue(String eventName, String platform, String customEventDouble) {
		UnityYodo1Analytics.saveTrackWithEventNameDoubleValue(eventName, platform, customEventDouble);
	}

	@Override
	public void submitTrack(String payloadKey) {
		// Only the payloadKey is passed, so whatever is sent is chosen by UnityYodo1Analytics from
		// that key.
		UnityYodo1Analytics.submitTrack(payloadKey);
	}
}
