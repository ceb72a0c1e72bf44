/*
 * Callback for a login result, given as an int code and a data string.
 */
package com.drateno.sdk.wechat;

public interface Yodo1WXLoginCallback {
	void onResult(int code, String data);
}
