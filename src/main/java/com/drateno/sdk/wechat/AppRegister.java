/*
 * Broadcast receiver that reloads the WeChat app id from config into SdkWechat.APP_ID and
 * registers that id with WeChat.
 */
package com.drateno.sdk.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SdkWechat.APP_ID = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(SdkWechat.KEY_WECHAT_APP_ID);
		// Created without an id; the id is given to registerApp instead.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(SdkWechat.APP_ID);
	}
}
