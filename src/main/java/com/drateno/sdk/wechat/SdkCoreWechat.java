/*
 * Lazily created singleton that builds one IWXAPI and registers it under the configured app id,
 * also storing that id in SdkWechat.APP_ID. Later init calls return the same api without reading
 * the config again.
 */
package com.drateno.sdk.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

public class SdkCoreWechat {
	/**
	 * Result codes checked by ShareAdapterWECHAT's share bridge: 1 success, 2 cancel, anything
	 * else failure.
	 */
	public static final int CODE_FAILED = 0;
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_CANCEL = 2;
	
	public static final int TYPE_PAY = 0;
	public static final int TYPE_SHARE = 1;
	public static final int TYPE_LOGIN = 2;
	
	private static SdkCoreWechat instance;
	private IWXAPI wxapi;
	private boolean isInit = false;
	
	private SdkCoreWechat(){}
	
	public static SdkCoreWechat getInstance() {
		if (instance == null) {
			instance = new SdkCoreWechat();
		}
		return instance;
	}
	
	public IWXAPI init(Activity context) {
		// The api is built only on the first call, or again if it was lost; the activity passed
		// then is the one it is created with.
		if (!isInit || wxapi == null) {
			SdkWechat.APP_ID = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(SdkWechat.KEY_WECHAT_APP_ID);
			// The third argument asks the SDK to check the WeChat app's signature.
			wxapi = WXAPIFactory.createWXAPI(context, SdkWechat.APP_ID, true);
			wxapi.registerApp(SdkWechat.APP_ID);
			isInit = true;
		}
		return wxapi;
	}
}
