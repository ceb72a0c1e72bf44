/*
 * Drives the permission dialogs and the select dialog inside a Robolectric activity. Each callback
 * is written as a string into results in the order it fires, and each test checks both that list
 * and that the dialog closes after a choice. The tests find dialogs through Robolectric's record
 * of the latest one shown. They look up views by resource name through RR.
 */
package com.drateno.android.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.drateno.sdk.adapter.entity.SelectBean;
import com.drateno.sdk.adapter.view.Yodo1SelectDialog;
import com.drateno.sdk.kit.RR;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;
    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void permissionDialogReportsItsButton() {
        // The callback writes code and errorCode as "code/errorCode". The expected "1/0" below
        // means the positive button reports code 1 with error 0.
        Yodo1PermissionDialog.show(activity, (code, errorCode, msg) -> results.add(code + "/" + errorCode));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RR.stringTo(activity, "drateno_string_permisson_hint"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's result may be posted, so the main looper is drained before the next dialog
        // opens. This keeps the order of results fixed.
        shadowOf(Looper.getMainLooper()).idle();

        Yodo1PermissionDialog.showSetting(activity, (code, errorCode, msg) -> results.add("setting " + code));
        Dialog setting = ShadowDialog.getLatestDialog();
        // Child 0 of the content frame is the dialog's own layout. Its second child is the view
        // whose click must report "setting 1" and dismiss the dialog.
        ViewGroup content = (ViewGroup) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(1).performClick();

        assertEquals(List.of("1/0", "setting 1"), results);
        assertFalse(setting.isShowing());
    }

    @Test
    public void selectDialogGivesTheChosenItemAndCloses() {
        ArrayList<SelectBean> choices = new ArrayList<>();
        // Five entries so the grid has several cells. Position 2 is the third name, "Card".
        for (String name : new String[]{"WeChat", "Alipay", "Card", "Carrier", "Coupon"}) {
            choices.add(new SelectBean(name, 0));
        }
        Yodo1SelectDialog select = new Yodo1SelectDialog(activity, choices);
        select.setOnItemSelectListener(position -> results.add("item " + position));
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(RR.id(activity, "drateno_select_gv"));
        // Asks the adapter to build cell 2 directly. The test requires that cell to be a TextView
        // that shows the entry's name.
        View third = grid.getAdapter().getView(2, null, grid);
        assertEquals("Card", ((TextView) third).getText().toString());

        // Position and id are both 2. The listener must hand the position on and close the dialog.
        grid.performItemClick(third, 2, 2);

        assertEquals(List.of("item 2"), results);
        assertFalse(dialog.isShowing());
    }
}
