/*
 * Holds only the consent-flow geography enum, whose values are UNKNOWN, GDPR and OTHER.
 */
package com.drateno.mas;

public class Yodo1MasSdkConfiguration {

    public enum Yodo1MasConsentFlowUserGeography {
        UNKNOWN,
        GDPR,
        OTHER
    }
}
