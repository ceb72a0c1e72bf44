/*
 * Shows an interstitial through the Unity bridge so the ad report helper records it, then drives
 * the report dialog as a user would. A submit with nothing chosen is refused with a toast. Once
 * the last recorded ad and an issue are chosen and an email entered, submit closes the dialog. The
 * report that reaches MasExtraService is read back as JSON and checked field by field. Record and
 * report counts are taken before the dialog opens, so the checks hold whatever earlier tests left
 * behind.
 */
package com.drateno.mas.reportad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.drateno.mas.MasTestSupport;
import com.drateno.mas.R;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.stub.backend.MasExtraService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasAdReportDialogHelperTest {

    @Test
    public void theDialogListsTheShownAdAndSendsTheReportAnEmptyChoiceIsRefused() throws Exception {
        Activity activity = MasTestSupport.freshMas();
        MasTestSupport.initFromUnity(activity, MasTestSupport.APP_KEY);
        MasTestSupport.await(UnityYodo1Mas::interstitialIsReady);
        UnityYodo1Mas.showInterstitial("Game", "onInterstitial");
        // The record is added only after the show is handled, so the test waits for it before
        // counting.
        MasTestSupport.await(() -> !Yodo1MasAdReportHelper.getInstance().getRecords().isEmpty());
        int records = Yodo1MasAdReportHelper.getInstance().getRecords().size();
        int reports = MasExtraService.reports().size();

        Yodo1MasAdReportDialogHelper.getInstance().showPopupToReportAd(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.getWindow().getDecorView();

        view.findViewById(R.id.yodo1mas_reportad_submit).performClick();
        // The dialog must stay open after the refused submit so the choices can still be made.
        assertEquals("Please select the problematic Ad and specify Ad Issues before submitting.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        view.findViewById(R.id.reportad_adtye_slect_layout).performClick();
        PopupMenu ads = ShadowPopupMenu.getLatestPopupMenu();
        // The menu has one item per record and item ids start at 0, so id records - 1 picks the
        // last record; the same number comes back as ad_index.
        assertEquals(records, ads.getMenu().size());
        shadowOf(ads).getOnMenuItemClickListener().onMenuItemClick(ads.getMenu().findItem(records - 1));
        assertEquals("Interstitial video", ((TextView) view.findViewById(R.id.reportad_adtye_slected_tv)).getText().toString());

        view.findViewById(R.id.reportad_issue_type_slect_layout).performClick();
        PopupMenu issues = ShadowPopupMenu.getLatestPopupMenu();
        // The issue item with id 1 is the value the report must carry as issue_type.
        shadowOf(issues).getOnMenuItemClickListener().onMenuItemClick(issues.getMenu().findItem(1));
        ((EditText) view.findViewById(R.id.reportad_emial_et)).setText(" player@example.com ");
        // The email was typed with spaces around it, and the report check below expects it
        // trimmed.
        view.findViewById(R.id.yodo1mas_reportad_submit).performClick();
        assertFalse(dialog.isShowing());

        // The report is sent asynchronously, so the test waits for the count to grow and then
        // reads the entry at the old count, which is the new report.
        MasTestSupport.await(() -> MasExtraService.reports().size() > reports);
        JSONObject report = new JSONObject(MasExtraService.reports().get(reports));
        assertEquals(Yodo1Mas.AdType.Interstitial.getValue(), report.getInt("ad_type"));
        assertEquals(1, report.getInt("issue_type"));
        assertEquals("player@example.com", report.getString("email"));
        // No description was typed, so the key is left out rather than sent empty.
        assertFalse(report.has("description"));
        assertEquals(records - 1, report.getInt("ad_index"));
    }
}
