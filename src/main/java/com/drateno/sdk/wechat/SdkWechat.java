/*
 * Shared WeChat constants: the channel code, the config key for the app id, and the mutable app id
 * that init code writes and WXEntryActivity reads.
 */
package com.drateno.sdk.wechat;

public class SdkWechat {
	public static final String CHANNEL_CODE = "WECHAT";
	
	public static String KEY_WECHAT_APP_ID = "wechat_appid";
	
	public static  String APP_ID = "";
}
