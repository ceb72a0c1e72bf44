package com.drateno.plugin.dmp.appsflyer;

/**
 * AppsFlyer settings read from the basic config at start-up.
 */
public class AppsflyerConfig {

    /** The app's AppsFlyer dev key (basic config "appsflyer_dev_key"). */
    public static String AF_dev_key;
}
