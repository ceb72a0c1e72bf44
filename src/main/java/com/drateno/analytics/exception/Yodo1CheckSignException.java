package com.drateno.analytics.exception;

/**
 * The app's signature is not one of those the basic config lists ("check_sign"): analytics calls are dropped.
 */
public class Yodo1CheckSignException extends Exception {

    public Yodo1CheckSignException() {
        // The message is the same for every instance, and no cause is attached.
        super("the app's signature is not listed in check_sign");
    }
}
