/*
 * Runs MAS init with the backend giving Germany as the client country, waits for UMP consent to
 * become OBTAINED, and then checks what checkUMPGDPRPrivacy answers. The first test also checks
 * that the consent string in default preferences is the one InMobi received. It then repeats the
 * region lookup as US and expects NOT_EU_COUNTRY with no form, while a form stays available. The
 * second test starts two checks at once and requires both callbacks. The country is reset after
 * every test so it does not carry into later ones.
 */
package com.drateno.mas.ump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.drateno.mas.MasTestSupport;
import com.drateno.mas.helper.Yodo1MasRegionDetailHelper;
import com.drateno.stub.backend.MasExtraService;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.inmobi.sdk.InMobiSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasUMPHelperTest {

    @After
    public void tearDown() {
        MasExtraService.setClientCountry(null);
    }

    private static Activity initWithConsentGivenInGermany() throws Exception {
        Activity activity = MasTestSupport.freshMas();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(activity);
        // The country is set before initFromUnity so that init's region lookup sees Germany.
        MasExtraService.setClientCountry("DE");
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        // The consent status changes after initFromUnity returns, so the test waits for OBTAINED
        // before anything reads it.
        MasTestSupport.await(() -> consent.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED);
        return activity;
    }

    @Test
    public void theConsentFormShowsAtInitInAGdprRegionAndNotElsewhere() throws Exception {
        Activity activity = initWithConsentGivenInGermany();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(activity);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
        // the consent given reaches the networks init started
        assertEquals(PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_PurposeConsents", null),
                InMobiSdk.getGDPRConsent().getString("gdpr_consent"));

        Object[] result = new Object[2];
        Yodo1MasUMPHelper.getInstance().checkUMPGDPRPrivacy(activity, (error, hasForm) -> {
            result[0] = error;
            result[1] = hasForm;
        }, "de-again");
        MasTestSupport.await(() -> result[1] != null);
        assertNull(result[0]);
        // Consent was already given, so the repeated check reports no error and no form to show.
        assertFalse((Boolean) result[1]);

        MasExtraService.setClientCountry("US");
        boolean[] looked = new boolean[1];
        // Repeating the region lookup with the country now US is what makes the next check see a
        // non-EU region.
        Yodo1MasRegionDetailHelper.getInstance().init(activity.getApplication(), "us", (r, code, message) -> looked[0] = true);
        MasTestSupport.await(() -> looked[0]);
        // result[1] is cleared so the wait below can end only on the second answer.
        result[1] = null;
        Yodo1MasUMPHelper.getInstance().checkUMPGDPRPrivacy(activity, (error, hasForm) -> {
            result[0] = error;
            result[1] = hasForm;
        }, "us");
        MasTestSupport.await(() -> result[1] != null);
        assertEquals(Yodo1MasUMPHelper.Yodo1MasUMPError.NOT_EU_COUNTRY, ((Yodo1MasUMPHelper.Yodo1MasUMPError) result[0]).getCode());
        assertFalse((Boolean) result[1]);
        // A consent form stays available even though the check declined to show it outside the EU.
        assertTrue(consent.isConsentFormAvailable());
    }

    @Test
    public void twoChecksAtOnceBothAnswer() throws Exception {
        Activity activity = initWithConsentGivenInGermany();

        List<Boolean> answers = new ArrayList<>();
        // Both checks start before either has answered, and each callback must still fire once;
        // both report no form because consent was already given.
        Yodo1MasUMPHelper.getInstance().checkUMPGDPRPrivacy(activity, (error, hasForm) -> answers.add(hasForm), "first");
        Yodo1MasUMPHelper.getInstance().checkUMPGDPRPrivacy(activity, (error, hasForm) -> answers.add(hasForm), "second");
        MasTestSupport.await(() -> answers.size() == 2);

        assertEquals(List.of(false, false), answers);
    }
}
