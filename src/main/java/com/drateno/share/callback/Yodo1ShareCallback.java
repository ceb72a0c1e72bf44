/*
 * Receives one share outcome: a result code, a message and the target it was for.
 */
package com.drateno.share.callback;

import com.drateno.share.constants.Yodo1SNSType;

public interface Yodo1ShareCallback {
    void onResult(int code, String msg, Yodo1SNSType type);
}
