/*
 * Declares the utility calls the bridge makes: config lookup, community, feedback and web pages,
 * alerts, exit, activation codes, runtime key-value storage, and device and publishing
 * identifiers. It holds no logic of its own.
 */
package com.drateno.bridge.interfaces;

/**
 * What Unity's bridge calls on the Utils part.
 */
public interface Yodo1UtilsInterface {

    String getConfigParameter(String key);

    void moreGame();

    void openCommunity();

    boolean hasCommunity();

    void openBBS();

    void openFeedback();

    void openReviewPage();

    void openWebPage(String url, String valuePaireJson);

    void openWebPage(String url);

    /**
     * Returns nothing, so any answer can only reach the caller through the named object and
     * callback method.
     */
    void showAlert(String title, String message, String positiveButton, String negativeButton, String neutralButton, String objectName, String callbackMethod);

    void exit(String gameObject, String callbackName);

    void verifyActivationcode(String activationCode, String gameObject, String callbackName);

    boolean hasMoreGame();

    void setLocalLanguage(String language);

    void saveToNativeRuntime(String key, String valuePaireJson);

    String getNativeRuntime(String key);

    String getChildPrivacy();

    String getCountryCode();

    String getDeviceId();

    String getPolicyLink();

    String getPublishChannelCode();

    String getSdkcode();

    String getTermsLink();

    String getUserId();

    String getVersion();
}
