/*
 * Mutable record of one product query's diagnostics. It holds facts about the device's store plus
 * three step results (init check, pre-query check and detail query), each with its own result,
 * error code and message.
 */
package com.drateno.sdk.adapter.entity;

/** What a product query found out about the store on the device, step by step. */
public class IAPQueryTrackData {
    public long startTime;
    public long duration_ms;
    public String pay_channel_code;
    public boolean is_gms_available;
    public String gms_version;
    public boolean is_from_playstore;
    public boolean is_playstore_installed;
    public boolean is_playstore_enabled;
    public String playstore_version;
    public String result;
    public InitCheckResult init_check;
    public PreQueryCheckResult pre_query_check;
    public QueryProductDetailResult query_product_detail;

    public enum QueryProgressResult {
        SUCCESS("success"), FAIL("fail");

        /**
         * Lower-case text form, for example "success", matching the string result fields.
         */
        public final String name;

        QueryProgressResult(String name) {
            this.name = name;
        }
    }

    /**
     * The three step classes share one shape but are distinct types, so one step's result cannot
     * be stored in another step's field.
     */
    public static class InitCheckResult {
        public String result;
        public String error_code;
        public String error_message;
    }

    public static class PreQueryCheckResult {
        public String result;
        public String error_code;
        public String error_message;
    }

    public static class QueryProductDetailResult {
        public String result;
        public String error_code;
        public String error_message;
    }
}
