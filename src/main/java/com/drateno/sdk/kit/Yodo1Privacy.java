/*
 * Holds three flags that the game sets and that isReportData combines into one yes-or-no answer.
 * With no setter called the answer is true, since consent starts true and the other two start
 * false. Withdrawn consent, an age restriction or do-not-sell each turn it false.
 */
package com.drateno.sdk.kit;

/**
 * The player's privacy choices as the game set them: consent (given until the game says otherwise), under-age
 * and do-not-sell.
 */
public class Yodo1Privacy {

    private boolean hasUserConsent = true;
    private boolean ageRestrictedUser;
    private boolean doNotSell;

    public boolean isHasUserConsent() {
        return hasUserConsent;
    }

    public void setHasUserConsent(boolean hasUserConsent) {
        this.hasUserConsent = hasUserConsent;
    }

    public boolean isAgeRestrictedUser() {
        return ageRestrictedUser;
    }

    public void setAgeRestrictedUser(boolean ageRestrictedUser) {
        this.ageRestrictedUser = ageRestrictedUser;
    }

    /**
     * doNotSell has no getter; it is read only through isReportData.
     */
    public void setDoNotSell(boolean doNotSell) {
        this.doNotSell = doNotSell;
    }

    /** Data may be reported only with consent, for a player not under age who has not opted out of sale. */
    public boolean isReportData() {
        return hasUserConsent && !ageRestrictedUser && !doNotSell;
    }
}
