/*
 * Callback for a pay result, given as a single int code.
 */
package com.drateno.sdk.wechat;

public interface Yodo1WXPayCallback {
	void onResult(int code);
}
