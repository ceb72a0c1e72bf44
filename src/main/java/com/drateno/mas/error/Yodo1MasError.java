/*
 * An immutable error code and message. toString renders both in JSON form, e.g.
 * {"code":-600201,"message":"No interstitial loaded"}.
 */
package com.drateno.mas.error;

public class Yodo1MasError {

    private final int code;
    private final String message;

    public Yodo1MasError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\"}";
    }
}
