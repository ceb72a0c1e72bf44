// Stand-in for the AppsFlyer SDK (4.x API): the listener for in-app purchase receipt validation.
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {

    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
