/*
 * Callback for a share result code, compared with SdkCoreWechat's CODE_ constants.
 */
package com.drateno.sdk.wechat;

public interface Yodo1WXShareCallback {
	void onResult(int code);
}
