/*
 * Shared static config keys and mutable Play Games state for the adapters in this package.
 */
package com.drateno.sdk.basic;

public class GooglePlayConstants {
    public static String publishKeyName = "google_publish_key";
    public static String publishKey = "";
    /**
     * Empty means no player is loaded. loadCurrentPlayer sets it, and the login checks read it.
     */
    public static String playerId = "";

    public static String productIdKey = "productId";
    public static String productNameKey = "productName";
    public static String productDescKey = "productDesc";
    public static String productPriceKey = "productPrice";
    public static String isRepeatedKey = "isRepeated";
    public static String currencyKey = "currency";
    public static String coinKey = "coin";
    public static String fidKey = "fid";
}
