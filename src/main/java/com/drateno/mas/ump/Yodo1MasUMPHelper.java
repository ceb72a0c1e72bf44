/*
 * Runs a Google UMP consent check for GDPR and records one analytics event per check.
 * checkUMPGDPRPrivacy passes a chain of gates (UMP enabled, EU region, AdMob present) and then
 * asks the UMP library to refresh consent info. On success, loadForm loads the consent form and
 * shows it only when consent is required. Every exit, whether an early gate, a library failure or
 * a dismissed form, ends in handleUmpCompleted, which notifies the listener and then turns the
 * accumulated UmpTrackData into JSON for Yodo1MasDataAnalytics. The singleton holds the consent
 * information, the current trace and the start time across these asynchronous callbacks, so
 * loadForm relies on state set by a prior check.
 */
package com.drateno.mas.ump;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.helper.Yodo1MasPrivacy;
import com.drateno.mas.helper.Yodo1MasRegionDetailHelper;
import com.drateno.mas.helper.model.Yodo1MasRegionDetail;
import com.drateno.mas.ump.model.UmpTrackData;
import com.drateno.mas.ump.util.Yodo1MasUmpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1MasUMPHelper {

    /**
     * Log tag used when building the tracking JSON fails in handleUmpCompleted.
     */
    private final static String TAG = "Yodo1MasUMPHelper";

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile Yodo1MasUMPHelper instance;

    /**
     * Set when the consent info update is requested, and read again by every later callback,
     * including those in loadForm, to get the current consent status.
     */
    private ConsentInformation consentInformation;

    /**
     * Trace of the check in progress: each stage fills in its own section, and handleUmpCompleted
     * serializes it and then resets it to null.
     */
    private UmpTrackData umpTrackData;
    private long umpStartTime;

    /**
     * Milliseconds since umpStartTime, which the latest checkUMPGDPRPrivacy call sets. For
     * example, a start at 10000 and a completion at 10350 gives 350.
     */
    private long getDuration() {
        return System.currentTimeMillis() - umpStartTime;
    }

    /**
     * Lazily creates the single shared helper. The second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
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

    /**
     * 检索并显示用户消息收集表单（如果需要）。
     *
     * @param activity  当前 activity
     * @param listener  异步回调
     * @param sessionId 会话 id
     */
    public void checkUMPGDPRPrivacy(Activity activity, UmpPrivacyCheckListener listener, String sessionId) {

        // The start time and trace data live on the shared singleton. Starting a second check
        // before the first completes overwrites them, so each check's callbacks put back their
        // own trace before writing into it.
        umpStartTime = System.currentTimeMillis();

        // Kept in a final local so the callbacks below can put this check's trace back into the
        // shared field.
        final UmpTrackData trackData = new UmpTrackData();
        umpTrackData = trackData;
        umpTrackData.sessionId = sessionId;
        //1、umpLocal
        String umpLocalValue = Yodo1MasUmpUtil.getUmpLocalValue();
        //2、umpServer
        String umpOnServerValue = Yodo1MasUmpUtil.getUmpServerValue(activity.getApplication());
        umpTrackData.umpOnLocal = umpLocalValue;
        umpTrackData.umpOnServer = umpOnServerValue;

        boolean umpEnable = Yodo1MasUmpUtil.isUmpEnable(activity.getApplication());
        if (!umpEnable) {
            // Both raw values go into the message, so the listener can see which setting turned
            // UMP off.
            Yodo1MasUMPError error = new Yodo1MasUMPError(Yodo1MasUMPError.UMP_DISABLED, "Ump is disabled, umpOnLocal is " + umpLocalValue + " umpOnServer is " + umpOnServerValue);
            handleUmpCompleted(listener, error, false);
            return;
        }

        //3、检查调用方是属于EU
        boolean isEUCountry = false;
        // Only a region detail whose gdprRgion is exactly the string "true" counts as EU. A
        // missing detail or any other value takes the not-EU exit.
        Yodo1MasRegionDetail detail = Yodo1MasRegionDetailHelper.getInstance().getRegionDetail();
        if (detail != null && TextUtils.equals("true", detail.gdprRgion)) {
            isEUCountry = true;
        }

        // The field can stay null, and handleUmpCompleted omits it when null. So a check that
        // stops at the disabled gate sends only sessionId, duration, umpOnLocal and umpOnServer.
        umpTrackData.isEUCountry = isEUCountry;

        if (!isEUCountry) {
            Yodo1MasUMPError error = new Yodo1MasUMPError(Yodo1MasUMPError.NOT_EU_COUNTRY, "Current device's country is not EU country,so no need to check ump logic");
            handleUmpCompleted(listener, error, false);
            return;
        }

        boolean isAdmobSDKExist = Yodo1MasUmpUtil.isAdmobSDKExist();
        // Recorded before the gate, so an event for a check ending here shows isAdmobSDKExist
        // false alongside isEUCountry true.
        umpTrackData.isAdmobSDKExist = isAdmobSDKExist;
        if (!isAdmobSDKExist) {
            Yodo1MasUMPError error = new Yodo1MasUMPError(Yodo1MasUMPError.ADMOB_NOT_EXIST, "The Admob SDK is not exist,so no need to check ump logic");
            handleUmpCompleted(listener, error, false);
            return;
        }

        // The COPPA age-restricted flag becomes UMP's under-age-of-consent tag in the request.
        boolean coppaAgeRestricted = Yodo1MasPrivacy.getInstance().getCOPPAAgeRestricted();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(coppaAgeRestricted)
                .build();

        // Created before the request so that handleUmpCompleted reports a requestConsentInfoUpdate
        // section whichever callback fires.
        umpTrackData.requestConsentInfoUpdate = new UmpTrackData.RequestConsentInfoUpdateResult();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        umpTrackData = trackData;

                        umpTrackData.requestConsentInfoUpdate.result = UmpTrackData.UmpProgressResult.SUCCESS.name;
                        umpTrackData.requestConsentInfoUpdate.isUmpFormAvailable = consentInformation.isConsentFormAvailable();

                        // When a form is available, loadForm continues the same trace. Otherwise
                        // the check ends with CONSENT_FORM_UNAVAILABLE and hasForm false.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm(activity, listener);
                        } else {
                            Yodo1MasUMPError error = new Yodo1MasUMPError(Yodo1MasUMPError.CONSENT_FORM_UNAVAILABLE, " The consent form is not available");
                            handleUmpCompleted(listener, error, false);
                        }
                    }
                }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        umpTrackData = trackData;
                        umpTrackData.requestConsentInfoUpdate.result = UmpTrackData.UmpProgressResult.FAIL.name;
                        // formError may be null. The error fields then keep their defaults, and
                        // the error passed on has code 0 and msg null.
                        if (formError != null) {
                            umpTrackData.requestConsentInfoUpdate.errorCode = formError.getErrorCode();
                            umpTrackData.requestConsentInfoUpdate.errorMessage = formError.getMessage();
                        }
                        handleUmpCompleted(listener, new Yodo1MasUMPError(formError), false);
                    }
                });
    }

    /**
     * Loads the consent form and shows it only when the status is REQUIRED. Otherwise it records
     * the current status and IAB purpose consents and completes without showing. It expects
     * umpTrackData and consentInformation to have been set by checkUMPGDPRPrivacy, because its
     * first line writes into the trace.
     */
    public void loadForm(Activity activity, UmpPrivacyCheckListener listener) {

        umpTrackData.loadForm = new UmpTrackData.LoadFormResult();
        // Captures the trace this form load belongs to, so each callback below can restore it into
        // the shared field before writing.
        final UmpTrackData trackData = umpTrackData;
        UserMessagingPlatform.loadConsentForm(activity, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                umpTrackData = trackData;

                umpTrackData.loadForm.result = UmpTrackData.UmpProgressResult.SUCCESS.name;
                // Stored as a name from getStringWithStatus, which is the form the tracking event
                // uses.
                umpTrackData.loadForm.consentStatus = getStringWithStatus(consentInformation.getConsentStatus());

                //展示UMP 表单,仅在表单是必需的情况下
                int consentStatus = consentInformation.getConsentStatus();
                // Only REQUIRED shows the form. NOT_REQUIRED, OBTAINED or UNKNOWN go straight to
                // completion with hasForm false.
                if (consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    // Created only here, so the event has a showForm section just when the form
                    // was actually displayed.
                    umpTrackData.showForm = new UmpTrackData.ShowFormResult();
                    consentForm.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(FormError formError) {
                            umpTrackData = trackData;

                            umpTrackData.showForm.consentStatus = getStringWithStatus(consentInformation.getConsentStatus());
                            // A dismissal error marks showForm as failed and skips reading
                            // userInteracted and userPurposeConsents, so the event carries
                            // neither.
                            if (formError != null) {

                                umpTrackData.showForm.result = UmpTrackData.UmpProgressResult.FAIL.name;
                                umpTrackData.showForm.errorCode = formError.getErrorCode();
                                umpTrackData.showForm.errorMessage = formError.getMessage();
                            } else {

                                umpTrackData.showForm.result = UmpTrackData.UmpProgressResult.SUCCESS.name;
                                umpTrackData.userInteracted = getStringWithStatus(consentInformation.getConsentStatus());
                                umpTrackData.userPurposeConsents = Yodo1MasUmpUtil.getUmpValueByIAB(activity);
                            }
                            // hasForm is true whenever the form was shown, even if the dismissal
                            // reported an error, and the listener gets a null error either way.
                            handleUmpCompleted(listener, null, true);

                            consentInformation.getConsentStatus();
                        }
                    });
                } else {
                    // With no form shown, the status and IAB consents are read right after
                    // loading, so the event still reports what the user's stored consent is.
                    umpTrackData.userInteracted = getStringWithStatus(consentInformation.getConsentStatus());
                    umpTrackData.userPurposeConsents = Yodo1MasUmpUtil.getUmpValueByIAB(activity);
                    handleUmpCompleted(listener, null, false);
                }
            }
        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                umpTrackData = trackData;

                // A load failure ends the check here with hasForm false and no showForm section in
                // the event.
                umpTrackData.loadForm.result = UmpTrackData.UmpProgressResult.FAIL.name;
                if (formError != null) {

                    umpTrackData.loadForm.errorCode = formError.getErrorCode();
                    umpTrackData.loadForm.errorMessage = formError.getMessage();
                }
                handleUmpCompleted(listener, new Yodo1MasUMPError(formError), false);
            }
        });
    }

    /**
     * Outcome passed to the listener. The negative constants mark the helper's own early exits,
     * while the FormError constructor copies the library's code and message.
     */
    public static class Yodo1MasUMPError {

        public final static int UMP_DISABLED = -700000;
        public final static int NOT_EU_COUNTRY = -700001;
        public final static int ADMOB_NOT_EXIST = -700002;
        public final static int CONSENT_FORM_UNAVAILABLE = -700003;

        public int code;
        public String msg;

        public Yodo1MasUMPError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        /**
         * With a null error, code stays 0 and msg stays null.
         */
        public Yodo1MasUMPError(FormError error) {
            if (error != null) {
                this.code = error.getErrorCode();
                this.msg = error.getMessage();
            }
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Receives a check's outcome. A null error means consent info was refreshed and the form was
     * loaded, and hasForm is true only when the form was displayed.
     */
    public interface UmpPrivacyCheckListener {

        void onCompleted(Yodo1MasUMPError error, boolean hasForm);

    }

    /**
     * The listener is notified before any tracking, so it is called even when no trace remains or
     * JSON building fails.
     */
    private void handleUmpCompleted(UmpPrivacyCheckListener listener, Yodo1MasUMPError error, boolean hasForm) {
        if (listener != null) {
            listener.onCompleted(error, hasForm);
        }

        // A null trace means this check's event was already sent and cleared, so nothing is
        // tracked twice.
        if (umpTrackData == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionId", umpTrackData.sessionId);
            jsonObject.put("duration", getDuration());
            jsonObject.put("umpOnLocal", umpTrackData.umpOnLocal);
            jsonObject.put("umpOnServer", umpTrackData.umpOnServer);

            if (umpTrackData.isEUCountry != null) {
                jsonObject.put("isEUCountry", umpTrackData.isEUCountry);
            }
            if (umpTrackData.isAdmobSDKExist != null) {
                jsonObject.put("isAdmobSDKExist", umpTrackData.isAdmobSDKExist);
            }

            if (umpTrackData.requestConsentInfoUpdate != null) {
                JSONObject consentInfoUpdateObj = new JSONObject();
                consentInfoUpdateObj.put("result", umpTrackData.requestConsentInfoUpdate.result);
                // Each stage section carries its success detail only when result equals the
                // SUCCESS name. Any other result, including null, writes errorCode and
                // errorMessage instead.
                if (UmpTrackData.UmpProgressResult.SUCCESS.name.equals(umpTrackData.requestConsentInfoUpdate.result)) {
                    consentInfoUpdateObj.put("isUmpFormAvailable", umpTrackData.requestConsentInfoUpdate.isUmpFormAvailable);
                } else {
                    consentInfoUpdateObj.put("errorCode", umpTrackData.requestConsentInfoUpdate.errorCode);
                    consentInfoUpdateObj.put("errorMessage", umpTrackData.requestConsentInfoUpdate.errorMessage);
                }
                jsonObject.put("requestConsentInfoUpdate", consentInfoUpdateObj);
            }
            if (umpTrackData.loadForm != null) {
                JSONObject loadFormObj = new JSONObject();
                loadFormObj.put("result", umpTrackData.loadForm.result);
                if (UmpTrackData.UmpProgressResult.SUCCESS.name.equals(umpTrackData.loadForm.result)) {
                    loadFormObj.put("consentStatus", umpTrackData.loadForm.consentStatus);
                } else {
                    loadFormObj.put("errorCode", umpTrackData.loadForm.errorCode);
                    loadFormObj.put("errorMessage", umpTrackData.loadForm.errorMessage);
                }
                jsonObject.put("loadForm", loadFormObj);
            }
            if (umpTrackData.showForm != null) {
                JSONObject showFormObj = new JSONObject();
                showFormObj.put("result", umpTrackData.showForm.result);
                if (UmpTrackData.UmpProgressResult.SUCCESS.name.equals(umpTrackData.showForm.result)) {
                    showFormObj.put("consentStatus", umpTrackData.showForm.consentStatus);
                } else {
                    showFormObj.put("errorCode", umpTrackData.showForm.errorCode);
                    showFormObj.put("errorMessage", umpTrackData.showForm.errorMessage);
                }
                jsonObject.put("showForm", showFormObj);
            }
            // userInteracted is set only on paths that read the final status, so it is left out
            // when empty.
            if (!TextUtils.isEmpty(umpTrackData.userInteracted)) {
                jsonObject.put("userInteracted", umpTrackData.userInteracted);
            }
            // userPurposeConsents is written whenever it is non-null, as returned by the IAB
            // lookup.
            if (umpTrackData.userPurposeConsents != null) {
                jsonObject.put("userPurposeConsents", umpTrackData.userPurposeConsents);
            }

            Yodo1MasDataAnalytics.trackUmpPrivacy(jsonObject);
            // The trace is cleared only after tracking succeeds. On a JSONException the failure is
            // just logged and the trace stays set.
            umpTrackData = null;
        } catch (JSONException e) {
            Yodo1MasLog.d(TAG, "handleUmpCompleted: track event error: " + e.getMessage());
        }
    }

    /**
     * Maps the UMP ConsentStatus integers to names: 1 is NotRequired, 2 is Required, 3 is
     * Obtained, and anything else, including 0, becomes Unknown.
     */
    private String getStringWithStatus(int status) {
        String formattedString;
        switch (status) {
            case 1:
                formattedString = "NotRequired";
                break;
            case 2:
                formattedString = "Required";
                break;
            case 3:
                formattedString = "Obtained";
                break;
            default:
                formattedString = "Unknown";
                break;
        }
        return formattedString;
    }
}
