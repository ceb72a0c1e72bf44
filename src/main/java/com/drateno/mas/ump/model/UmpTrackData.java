/*
 * Plain mutable record for one consent check's tracking event. Each of the three nested results
 * holds one step's outcome text, error code and message, and stays null until it is set.
 */
package com.drateno.mas.ump.model;

/**
 * What one UMP consent check did, step by step, for its tracking event.
 */
public class UmpTrackData {
    public String sessionId;
    public String umpOnLocal;
    public String umpOnServer;
    /**
     * Boxed, so these can also be null, which is distinct from false.
     */
    public Boolean isEUCountry;
    public Boolean isAdmobSDKExist;
    public RequestConsentInfoUpdateResult requestConsentInfoUpdate;
    public LoadFormResult loadForm;
    public ShowFormResult showForm;
    public String userInteracted;
    public String userPurposeConsents;

    public static class RequestConsentInfoUpdateResult {
        public String result;
        public boolean isUmpFormAvailable;
        public int errorCode;
        public String errorMessage;
    }

    public static class LoadFormResult {
        public String result;
        public String consentStatus;
        public int errorCode;
        public String errorMessage;
    }

    public static class ShowFormResult {
        public String result;
        public String consentStatus;
        public int errorCode;
        public String errorMessage;
    }

    public enum UmpProgressResult {
        SUCCESS("success"),
        FAIL("fail");

        /**
         * Lower-case text such as "success"; the name() method still returns the upper-case
         * constant.
         */
        public final String name;

        UmpProgressResult(String name) {
            this.name = name;
        }
    }
}
