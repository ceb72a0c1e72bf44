package com.drateno.mas.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.utils.Yodo1MasUtils;

import java.util.Locale;

public class Yodo1MasUMPHelper {

    private static final String TAG = "Yodo1MasUMPHelper";

    private ConsentForm consentForm;
    private ConsentInformation consentInformation;
    private static volatile Yodo1MasUMPHelper instance = null;

    private long umpStartTime;
    private String sessionId;

    /**
     * This is double-checked locking. The volatile field ensures other threads see the fully
     * constructed instance, and the lock is taken only on the first call.
     */
    public static Yodo1MasUMPHelper getInstance() {
        if (instance == null) {
            synchronized (Yodo1MasUMPHelper.class) {
                if (instance == null) {
                    instance = new Yodo1MasUMPHelper();
                }
            }
        }
        return instance;
    }

    public void checkUMPGDPRPrivacy(Activity activity, UmpPrivacyCheckListener listener, String sessionId) {

        // The check order matters: the region check runs first, so devices outside the list never
        // need AdMob or UMP at all.
        if (!isEUCountry()) {
            if (listener != null) {
                listener.onCompleted(new UMPError(UMPError.LOCAL_COUNTRY_ISNOT_EU, "Current device's country is not EU country,so no need to check ump logic"), false);
            }
            return;
        }

        if (!isAdmobSDKExist()) {
            if (listener != null) {
                listener.onCompleted(new UMPError(UMPError.ADMOBSDK_NOT_EXIST, "The Admob SDK is not exist,so no need to check ump logic"), false);
            }
            return;
        }

        // The session id and start time are set only after both early exits, so the non-EU and
        // missing-AdMob paths never reach analytics or getDuration. They are instance fields on
        // the singleton, so a second check started before the first finishes overwrites them for
        // both.
        this.sessionId = sessionId;
        this.umpStartTime = System.currentTimeMillis();

        // When the COPPA age restriction is set, the request is tagged as under the age of
        // consent.
        boolean maskAges = Yodo1MasPrivacy.getInstance().getCOPPAAgeRestricted();
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(maskAges);

        ConsentRequestParameters params = paramsBuilder.build();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm(activity, listener);
                        } else {
                            if (listener != null) {
                                listener.onCompleted(new UMPError(UMPError.CONSENTFORM_NOT_AVAILABLE, " The consent form is not available"), false);
                            }

                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        if (listener != null) {
                            // Unlike a form load failure, a failed consent info update is reported
                            // only to the listener and is not tracked in analytics.
                            listener.onCompleted(new UMPError(formError), false);
                        }

                    }
                });
    }

    public void loadForm(final Activity activity, final UmpPrivacyCheckListener listener) {
        UserMessagingPlatform.loadConsentForm(
                activity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        // The loaded form is kept on the singleton, and each load replaces the
                        // previous one.
                        Yodo1MasUMPHelper.this.consentForm = consentForm;
                        // The form is shown only while consent is REQUIRED. The status is read
                        // again after dismissal because showing the form can change it.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    if (formError != null) {
                                        Yodo1MasDataAnalytics.trackUmpPrivacy(null, new UMPError(formError), sessionId, getDuration());
                                    } else {
                                        Yodo1MasDataAnalytics.trackUmpPrivacy(getStringWithStatus(consentInformation.getConsentStatus()), null, sessionId, getDuration());
                                    }
                                    if (listener != null) {
                                        // The listener reports success as true whenever the shown
                                        // form is dismissed, even when dismissal carried a
                                        // FormError, so callers treat any completed display as a
                                        // cue to reload ads.
                                        listener.onCompleted(null, true);
                                    }
                                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                        // App can start requesting ads.
                                    }

                                }
                            });
                        }else{
                            Yodo1MasDataAnalytics.trackUmpPrivacy(getStringWithStatus(consentInformation.getConsentStatus()), null, sessionId, getDuration());

                            if (listener != null) {
                                // Here the form loaded but was not shown because the status is not
                                // REQUIRED (for example NotRequired or Obtained), so success is
                                // false and the status is still sent to analytics.
                                listener.onCompleted(null, false);
                            }
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Handle the error
                        Yodo1MasDataAnalytics.trackUmpPrivacy(null, new UMPError(formError), sessionId, getDuration());

                        if (listener != null) {
                            listener.onCompleted(new UMPError(formError), false);
                        }

                    }
                }
        );
    }

    /**
     * This is the elapsed milliseconds since umpStartTime. For example, a start at 1000 and an end
     * at 3500 gives 2500. If no EU check has run yet, the start time is still 0 and the result is
     * the whole wall-clock time.
     */
    private long getDuration() {
        long umpEndTime = System.currentTimeMillis();
        return umpEndTime - umpStartTime;
    }

    private boolean isAdmobSDKExist() {
        // AdMob is considered present only when this adapter class name is found through
        // Yodo1MasUtils. Without it the UMP flow is skipped entirely.
        return Yodo1MasUtils.isNetworkExist("admob.Yodo1MasAdMobAdapter");
    }

    private boolean isEUCountry() {
        // The region comes from the default Locale, not from the SIM or network, so it follows the
        // user's language settings. An empty country code is never counted as EU.
        String countryCode = Locale.getDefault().getCountry();
        Yodo1MasLog.d(TAG, " Current device countryCode : " + countryCode);

        String[] euCountrys = getEUCountries();
        boolean inEU = false;
        if (!TextUtils.isEmpty(countryCode) && euCountrys.length > 0) {
            for (String item : euCountrys) {
                // Matching is exact and case-sensitive against the two-letter codes in
                // getEUCountries, so the code must already be upper case, such as "FR".
                if (TextUtils.equals(countryCode, item)) {
                    inEU = true;
                    break;
                }
            }
        }
        return inEU;
    }


    /**
     * Locally raised codes are 11 to 13. Codes copied from a FormError come from the UMP library
     * and can use other values. This is a non-static inner class, so each instance keeps a
     * reference to the helper that created it.
     */
    public class UMPError {

        public static final int ADMOBSDK_NOT_EXIST = 11;    //The Admob SDK does not exist in the project
        public static final int CONSENTFORM_NOT_AVAILABLE = 12;    //The consent form is not available temporarily
        public static final int LOCAL_COUNTRY_ISNOT_EU = 13;    //The current country is not EU country

        int code;
        String msg;

        public int getCode() {
            return this.code;
        }

        public String getMsg() {
            return this.msg;
        }

        public UMPError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        /**
         * A null FormError leaves code at 0 and msg at null, and 0 matches none of the local codes
         * 11 to 13.
         */
        public UMPError(FormError formError) {
            if (formError != null) {
                this.code = formError.getErrorCode();
                this.msg = formError.getMessage();
            }
        }
    }

    /**
     * This is called exactly once per check on every path shown, whether that path ends early,
     * succeeds or fails.
     */
    public interface UmpPrivacyCheckListener {
        /**
         * @param umpError : if umpPrivacy check success  this param is null.Otherwise this param is failed reason.
         * @param success  : if you need to reload ad when consent finished ,then this param is true. Otherwise,this param is false.
         */
        void onCompleted(UMPError umpError, boolean success);
    }


    /**
     * The ConsentStatus enum represents whether the user's consent status is known.
     * Static fields:
     * REQUIRED: Indicates that the user location is within a region that requires consent
     * and that the user has not responded.
     * NOT_REQUIRED: Indicates that the user is not required to provide consent.
     * OBTAINED: Indicates that the user's consent was obtained from a previous app session.
     * UNKNOWN: Indicates that the user consent information hasn't been updated for the current app session.
     */
    private String getStringWithStatus(int consentStatus) {
        // Any status outside the four known values also maps to "Unknown", so analytics always
        // gets a non-null label.
        String status = "Unknown";
        switch (consentStatus) {
            case ConsentInformation.ConsentStatus.REQUIRED:
                status = "Required";
                break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                status = "NotRequired";
                break;
            case ConsentInformation.ConsentStatus.OBTAINED:
                status = "Obtained";
                break;
            case ConsentInformation.ConsentStatus.UNKNOWN:
                status = "Unknown";
                break;
        }

        return status;
    }

    private String[] getEUCountries() {
        // A new array is built on every call, so callers may read it freely but changes to it have
        // no lasting effect.
        return new String[]{
                "AL",  //ALBANIA
                "DZ",  //ALGERIA
                "AO",  //ANGOLA
                "AI",  //ANGUILLA
                "AW",  //ARUBA
                "AT",  //AUSTRIA
                "AD",  //ANDORRA
                "AZ",  //AZERBAIJAN
                "BE",  //BELGIUM
                "BJ",  //BENIN
                "BM",  //BERMUDA
                "BA",  //BOSNIA AND HERZEGOWINA
                "BW",  //BOTSWANA
                "IO",  //BRITISH INDIAN OCEAN TERRITORY
                "BG",  //BULGARIA
                "BF",  //BURKINA FASO
                "BI",  //BURUNDI
                "CM",  //CAMEROON
                "KY",  //CAYMAN ISLANDS
                "CF",  //CENTRAL AFRICAN REPUBLIC
                "TD",  //CHAD
                "KM",  //COMOROS
                "CD",  //CONGO, THE DEMOCRATIC REPUBLIC
                "CG",  //CONGO
                "CI",  //COTE D'IVOIRE
                "HR",  //CROATIA
                "CW",  //CURACAO
                "CY",  //CYPRUS
                "CZ",  //CZECH REPUBLIC
                "DK",  //DENMARK
                "DJ",  //DJIBOUTI
                "ER",  //ERITREA
                "EE",  //ESTONIA
                "ET",  //ETHIOPIA
                "FO",  //FAROE ISLANDS
                "FI",  //FINLAND
                "FR",  //FRANCE
                "GF",  //FRENCH GUIANA
                "PF",  //FRENCH POLYNESIA
                "TF",  //FRENCH SOUTHERN TERRITORIES
                "GA",  //GABON
                "GM",  //GAMBIA
                "GE",  //GEORGIA
                "DE",  //GERMANY
                "GH",  //GHANA
                "GI",  //GIBRALTAR
                "GR",  //GREECE
                "GL",  //GREENLAND
                "GP",  //GUADELOUPE
                "GG",  //GUERNSEY
                "GN",  //GUINEA
                "GW",  //GUINEA-BISSAU
                "GY",  //GUYANA
                "HT",  //HAITI
                "HU",  //HUNGARY
                "IS",  //ICELAND
                "IE",  //IRELAND
                "IM",  //ISLE OF MAN
                "IT",  //ITALY
                "JE",  //JERSEY
                "KE",  //KENYA
                "LV",  //LATVIA
                "LS",  //LESOTHO
                "LR",  //LIBERIA
                "LI",  //LIECHTENSTEIN
                "LT",  //LITHUANIA
                "LU",  //LUXEMBOURG
                "MG",  //MADAGASCAR
                "MW",  //MALAWI
                "ML",  //MALI
                "MT",  //MALTA
                "MQ",  //MARTINIQUE
                "MR",  //MAURITANIA
                "MU",  //MAURITIUS
                "YT",  //MAYOTTE
                "MD",  //MOLDOVA, REPUBLIC OF
                "MC",  //MONACO
                "ME",  //MONTENEGRO
                "MS",  //MONTSERRAT
                "MA",  //MOROCCO
                "MZ",  //MOZAMBIQUE
                "NA",  //NAMIBIA
                "NL",  //NETHERLANDS
                "NC",  //NEW CALEDONIA
                "NE",  //NIGER
                "NG",  //NIGERIA
                "NO",  //NORWAY
                "PN",  //PITCAIRN
                "PL",  //POLAND
                "PT",  //PORTUGAL
                "RO",  //ROMANIA
                "RW",  //RWANDA
                "SH",  //SAINT HELENA
                "MF",  //SAINT MARTIN (FRENCH PART)
                "PM",  //SAINT PIERRE AND MIQUELON
                "SM",  //SAN MARINO
                "ST",  //SAO TOME AND PRINCIPE
                "SN",  //SENEGAL
                "RS",  //SERBIA
                "SC",  //SEYCHELLES
                "SL",  //SIERRA LEONE
                "SX",  //SINT MAARTEN
                "SK",  //SLOVAKIA
                "SI",  //SLOVENIA
                "SB",  //SOLOMON ISLANDS
                "SO",  //SOMALIA
                "GS",  //SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS
                "ES",  //SPAIN
                "SR",  //SURINAME
                "SJ",  //SVALBARD
                "SE",  //SWEDEN
                "CH",  //SWITZERLAND
                "TZ",  //TANZANIA
                "TG",  //TOGO
                "TN",  //TUNISIA
                "TC",  //TURKS AND CAICOS ISLANDS
                "UG",  //UGANDA
                "GB",  //UNITED KINGDOM
                "VG",  //VIRGIN ISLANDS, BRITISH
                "WF",  //WALLIS AND FUTUNA ISLANDS
                "ZM",  //ZAMBIA
                "ZW"  //ZIMBABWE
        };
    }
}
