/*
 * Lazily created singleton that holds one pay, one login and one share callback. Each setter
 * replaces the previous callback, and each getter returns null until its setter has been called.
 * ShareAdapterWECHAT.onCreate sets the share callback.
 */
package com.drateno.sdk.wechat;

public class Yodo1WXCallbackFactory {
	private static Yodo1WXCallbackFactory instance;
	
	private Yodo1WXPayCallback payCallback;
	private Yodo1WXLoginCallback loginCallback;
	private Yodo1WXShareCallback shareCallback;
	
	private Yodo1WXCallbackFactory(){}
	
	public static Yodo1WXCallbackFactory getInstance() {
		if (instance == null) {
			instance = new Yodo1WXCallbackFactory();
		}
		return instance;
	}

	public Yodo1WXLoginCallback getLoginCallback() {
		return loginCallback;
	}

	public void setLoginCallback(Yodo1WXLoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	public Yodo1WXPayCallback getPayCallback() {
		return payCallback;
	}

	public void setPayCallback(Yodo1WXPayCallback payCallback) {
		this.payCallback = payCallback;
	}

	public Yodo1WXShareCallback getShareCallback() {
		return shareCallback;
	}

	public void setShareCallback(Yodo1WXShareCallback shareCallback) {
		this.shareCallback = shareCallback;
	}
}
