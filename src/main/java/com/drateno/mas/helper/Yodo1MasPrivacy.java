/*
 * Singleton that reads the COPPA age-restriction flag from Yodo1MasHelper each time, so consent
 * code has one place to ask.
 */
package com.drateno.mas.helper;

/**
 * The privacy flags as the consent helpers read them.
 */
public class Yodo1MasPrivacy {

    private static final Yodo1MasPrivacy instance = new Yodo1MasPrivacy();

    public static Yodo1MasPrivacy getInstance() {
        return instance;
    }

    public boolean getCOPPAAgeRestricted() {
        return Yodo1MasHelper.getInstance().isCOPPAAgeRestricted();
    }
}
