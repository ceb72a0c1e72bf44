// Stand-in for Google's User Messaging Platform (UMP) SDK: consent information, consent form load and show.
// The consent status is kept in the app's SharedPreferences as the SDK keeps it. A user who was never asked needs a
// form (REQUIRED); showing the form stands for the user agreeing to every purpose: the status becomes OBTAINED and the
// IAB TCF keys are written to the default SharedPreferences, where the SDK writes them. Results come on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {

    private static final String PREFS = "com.google.android.ump";
    private static final String KEY_STATUS = "consent_status";
    private static final int INVALID_OPERATION = 3;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new Info(context.getApplicationContext());
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        Info info = new Info(context.getApplicationContext());
        MAIN.post(() -> {
            if (info.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                failureListener.onConsentFormLoadFailure(new FormError(INVALID_OPERATION, "Consent information was not requested"));
            } else {
                successListener.onConsentFormLoadSuccess(new Form(info));
            }
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final class Info implements ConsentInformation {
        private final SharedPreferences prefs;

        Info(Context context) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            // The request parameters, including the under-age tag, are ignored.
            MAIN.post(() -> {
                if (activity == null || activity.isFinishing()) {
                    failureListener.onConsentInfoUpdateFailure(new FormError(INVALID_OPERATION, "No running activity"));
                    return;
                }
                // Any user never asked becomes REQUIRED here, and NOT_REQUIRED is never given; the
                // real SDK decides from its server's answer, such as by the user's region.
                if (getConsentStatus() == ConsentStatus.UNKNOWN) {
                    setStatus(ConsentStatus.REQUIRED);
                }
                successListener.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public boolean isConsentFormAvailable() {
            int status = getConsentStatus();
            return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public int getConsentStatus() {
            return prefs.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
        }

        void setStatus(int status) {
            prefs.edit().putInt(KEY_STATUS, status).commit();
        }
    }

    private static final class Form implements ConsentForm {
        private final Info info;

        Form(Info info) {
            this.info = info;
        }

        @Override
        public void show(Activity activity, OnConsentFormDismissedListener listener) {
            MAIN.post(() -> {
                if (activity == null || activity.isFinishing()) {
                    listener.onConsentFormDismissed(new FormError(INVALID_OPERATION, "No running activity"));
                    return;
                }
                // No form appears: the user is taken to accept every purpose at once, while the
                // real form waits for the user's choices.
                info.setStatus(ConsentInformation.ConsentStatus.OBTAINED);
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putInt("IABTCF_gdprApplies", 1)
                        .putString("IABTCF_PurposeConsents", "11111111111")
                        .commit();
                listener.onConsentFormDismissed(null);
            });
        }
    }
}
