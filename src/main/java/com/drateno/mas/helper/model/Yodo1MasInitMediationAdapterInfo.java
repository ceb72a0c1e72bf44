/*
 * Each entry pairs a platform name with its app id and key.
 */
package com.drateno.mas.helper.model;

/**
 * A mediation platform entry of the init config.
 */
public class Yodo1MasInitMediationAdapterInfo {
    public String name;
    public String app_id;
    public String app_key;
}
