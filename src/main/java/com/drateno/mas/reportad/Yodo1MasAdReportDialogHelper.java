/*
 * Shows a modal dialog where the user picks one recorded ad and an issue type, can add an email
 * and a description, and submits them through Yodo1MasAdReportHelper.sendReport.
 * showPopupToReportAd checks the activity state and SDK initialization, then reads the ad records
 * and builds two PopupMenus. The ad menu's listener stores the chosen record in a one-element
 * array, and the issue menu's listener stores the issue value as a tag on its TextView. The submit
 * button reads both back. Two formatting helpers turn each record's ad type and display timestamp
 * into menu labels.
 */
package com.drateno.mas.reportad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drateno.mas.R;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.utils.RR;

import java.util.List;

public class Yodo1MasAdReportDialogHelper {

    //BlackScreen - 黑屏
    //WhiteScreen - 白屏
    //NonCloseable - 无法关闭
    //Crashed when displays - 展示时崩溃
    //Size not fit - 尺寸不合适
    //Not skippable - 不可跳过
    //Content Inappropriate - 内容不当
    //Rewards not granted - 奖励未发放
    //Other - 其他
    public enum IssueType {
        /**
         * The int value becomes the issue menu item id, and that id is the issue type passed to
         * sendReport; nameRes is the string resource shown as the item label.
         */
        BLACKSCREEN(1, R.string.drateno_mas_menu_issue_blackscreen),
        WHITESCREEN(2, R.string.drateno_mas_menu_issue_whitescreen),
        NONCLOSEABLE(3, R.string.drateno_mas_menu_issue_noncloseable),
        CRASHEDWHENDISPLAY(4, R.string.drateno_mas_menu_issue_gamecrash),
        SIZENOTFIT(5, R.string.drateno_mas_menu_issue_adsizenotfit),
        NOTSKIPPABLE(6, R.string.drateno_mas_menu_issue_adnotskip),
        CONTENTINAPPROPRIATE(7, R.string.drateno_mas_menu_issue_adcontent),
        REWARDSNOTGRANTED(8, R.string.drateno_mas_menu_issue_rvnotgranted),
        Others(9, R.string.drateno_mas_menu_issue_others);

        private final int value;
        private final int nameRes;

        IssueType(int value, int nameRes) {
            this.value = value;
            this.nameRes = nameRes;
        }

        public int getNameRes() {
            return nameRes;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static Yodo1MasAdReportDialogHelper instance;

    public static Yodo1MasAdReportDialogHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1MasAdReportDialogHelper();
        }
        return instance;
    }

    /**
     * Does nothing but log if the activity is null, finishing or destroyed, or if the SDK is not
     * initialized. If there are no records, it shows a toast and returns without building a
     * dialog.
     */
    public void showPopupToReportAd(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Yodo1MasLog.e("Cannot show report ad dialog: activity is null or not in a valid state");
            return;
        }
        // The application context is used for toasts, resources, view lookups and popup menus. The
        // activity is used only for the dialog builder and for inflating the layout.
        Context context = Yodo1MasHelper.getInstance().getApplication();
        if (!Yodo1MasHelper.getInstance().isInit()) {
            Yodo1MasLog.e("Please initialize the MAS SDK first");
            return;
        }

        List<Yodo1MasAdRecord> adRecords = Yodo1MasAdReportHelper.getInstance().getRecords();

        if (adRecords == null || adRecords.size() == 0) {
            Toast.makeText(context, "No ads to report.", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);

        View view = inflater.inflate(RR.layout(activity, "drateno_mas_reportad_dialog"), null);

        // The custom view is put on the dialog window after show(). setCancelable(false) stops the
        // back key and outside touches from closing the dialog, so only the cancel and submit
        // buttons dismiss it.
        Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        Resources res = context.getResources();
        // The width is the smaller of 90% of the screen and the screen minus 24dp on each side.
        // Example: 1080px at density 3 gives a 72px margin, so the choice is min(936, 972) =
        // 936px.
        int screenWidth = res.getDisplayMetrics().widthPixels;
        int margin = (int) (24 * res.getDisplayMetrics().density);
        int maxWidth = screenWidth - margin * 2;
        int targetWidth = (int) (screenWidth * 0.9f);
        int dialogWidth = Math.min(maxWidth, targetWidth);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dialogWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        // Clearing these window flags lets the EditText fields take focus and bring up the soft
        // keyboard inside the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // For input field, set soft keyboard config
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ViewGroup adtypeSelectLayout = view.findViewById(RR.id(context, "reportad_adtye_slect_layout"));
        TextView adTypeTv = view.findViewById(RR.id(context, "reportad_adtye_slected_tv"));
        ViewGroup adissueTypeSelectLayout = view.findViewById(RR.id(context, "reportad_issue_type_slect_layout"));
        TextView adIssueTypeTv = view.findViewById(RR.id(context, "reportad_issue_type_slected_tv"));

        // Ad Type Select
        final Yodo1MasAdRecord[] selectedAdRecord = {null};
        // Records are added in reverse, so the last record in the list appears at the top. Each
        // record's list position is written into ad_index and used as its menu item id, so the
        // click listener can match the item back to its record.
        PopupMenu popupMenu = new PopupMenu(context, adtypeSelectLayout);
        Menu subMenu = popupMenu.getMenu();
        // Add menu item
        for (int i = adRecords.size() - 1; i >= 0; i--) {
            Yodo1MasAdRecord adRecord = adRecords.get(i);
            adRecord.ad_index = i;
            String itemName = getFormatAdTypeStr(adRecord.mas_ad_type) + getFormatDisplayTimeStr(adRecord.ad_display_timestamp);
            subMenu.add(0, adRecord.ad_index, 0, itemName);
        }

        //Set custom ui menu item
        for (int i = adRecords.size() - 1; i >= 0; i--) {
            // This loop visits every index, so each title is rebuilt as a SpannableString shrunk
            // to 85% text size.
            MenuItem menuItem = subMenu.getItem(i);
            SpannableString spanString = new SpannableString(menuItem.getTitle().toString());
            int end = spanString.length();
            spanString.setSpan(new RelativeSizeSpan(0.85f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItem.setTitle(spanString);
        }

        //init Ad Menu Click Event Listener
        MenuInflater adSelectMenuInflater = popupMenu.getMenuInflater();
        // Items defined in this menu resource are added to the same menu after the generated ones.
        adSelectMenuInflater.inflate(R.menu.reportad_adtype_menu, popupMenu.getMenu());

        adtypeSelectLayout.setOnClickListener(v -> popupMenu.show());
        // The clicked item id is compared with each record's ad_index. The matching record becomes
        // the selection, and its type label, without the time part, is shown.
        popupMenu.setOnMenuItemClickListener(item -> {
            int clickedId = item.getItemId();
            for (Yodo1MasAdRecord adRecord : adRecords) {
                if (adRecord.ad_index == clickedId) {
                    selectedAdRecord[0] = adRecord;
                    adTypeTv.setText(getFormatAdTypeStr(adRecord.mas_ad_type));
                }
            }

            return false;
        });


        // Issue Type Select
        PopupMenu IssueTypeMenu = new PopupMenu(context, adissueTypeSelectLayout);
        Menu issueSubMenu = IssueTypeMenu.getMenu();
        // Item ids are the IssueType values 1 to 9, so the id read in the click listener is the
        // issue code itself.
        for (IssueType item : IssueType.values()) {
            String info = context.getString(item.getNameRes());
            issueSubMenu.add(0, item.getValue(), 0, info);
        }
        //init Issue Menu Click Event Listener
        MenuInflater issueTypeInflater = IssueTypeMenu.getMenuInflater();
        issueTypeInflater.inflate(R.menu.reportad_adissue_menu, IssueTypeMenu.getMenu());

        adissueTypeSelectLayout.setOnClickListener(v -> IssueTypeMenu.show());
        IssueTypeMenu.setOnMenuItemClickListener(item -> {
            int clickedId = item.getItemId();
            CharSequence title = item.getTitle();

            // The tag stays null until an issue is picked, which is how submit detects that no
            // issue was chosen.
            adIssueTypeTv.setTag(clickedId);
            adIssueTypeTv.setText(title);
            return false;
        });


        // Init email,desc illustration if needed.
        EditText emailEt = view.findViewById(RR.id(context, "reportad_emial_et"));
        EditText reportDescEt = view.findViewById(RR.id(context, "reportad_desc_et"));

        // UI Event control
        TextView reportadCancelTv = view.findViewById(RR.id(context, "yodo1mas_reportad_cancel"));
        TextView reportadSubmitTv = view.findViewById(RR.id(context, "yodo1mas_reportad_submit"));

        reportadCancelTv.setOnClickListener(v -> dialog.dismiss());
        reportadSubmitTv.setOnClickListener(v -> {
            // Both an ad and an issue must be chosen. Otherwise a toast is shown and the dialog
            // stays open.
            if (selectedAdRecord[0] == null || adIssueTypeTv.getTag() == null) {
                Toast.makeText(context, "Please select the problematic Ad and specify Ad Issues before submitting.", Toast.LENGTH_SHORT).show();
                return;
            }

            dialog.dismiss();
            // Email and description are trimmed, and empty results are sent as null. The full
            // record list and the selected record's index go along with the report.
            int adIssueType = (int) adIssueTypeTv.getTag();
            String email = emailEt.getText().toString().trim();
            String reportDesc = reportDescEt.getText().toString().trim();

            Yodo1MasAdReportHelper.getInstance().sendReport(selectedAdRecord[0].mas_ad_type, adIssueType,
                    TextUtils.isEmpty(email) ? null : email,
                    TextUtils.isEmpty(reportDesc) ? null : reportDesc, adRecords, selectedAdRecord[0].ad_index);
        });
    }

    /**
     * A zero timestamp returns an empty string, so the label shows only the ad type. Otherwise the
     * age is measured against the current clock and reported in the largest unit below the next
     * threshold.
     */
    private String getFormatDisplayTimeStr(long timestamp) {
        // Time Format
        if (timestamp == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append(": Displayed ");
        long deltaInMS = System.currentTimeMillis() - timestamp;
        // The units come from whole-number long division, so each count is rounded down. Example:
        // 150,000 ms is under 3,600,000, so it gives 150000/1000/60 = 2, shown as "2 minutes ago";
        // 59,999 ms gives "59 seconds ago".
        long deltaInSeconds = deltaInMS / 1000;
        long deltaInMinutes = deltaInMS / 1000 / 60;
        long deltaInHours = deltaInMS / 1000 / 60 / 60;
        long deltaInDays = deltaInMS / 1000 / 60 / 60 / 24;
        if (deltaInMS < 60000) {  //in 60s
            sb.append((int) Math.ceil(deltaInSeconds)).append(" seconds ago");
        } else if (deltaInMS < 3600000) { // in 1 hour
            sb.append((int) Math.ceil(deltaInMinutes)).append(" minutes ago");

        } else if (deltaInMS < 86400000) { // in 24 hours
            sb.append((int) Math.ceil(deltaInHours)).append(" hours ago");
        } else {// in days
            sb.append((int) Math.ceil(deltaInDays)).append(" days ago");
        }

        return sb.toString();

    }

    /**
     * Maps a MAS ad type value to an English label. Any other value returns null.
     */
    private String getFormatAdTypeStr(int adType) {
        if (Yodo1Mas.AdType.Interstitial.getValue() == adType) {
            return "Interstitial video";
        } else if (Yodo1Mas.AdType.Reward.getValue() == adType) {
            return "Rewarded video";
        } else if (Yodo1Mas.AdType.RewardedInterstitial.getValue() == adType) {
            return "Rewarded Interstitial";
        } else if (Yodo1Mas.AdType.AppOpen.getValue() == adType) {
            return "App open video";
        }
        return null;
    }


    // Callback
    public interface Yodo1MasReportAdinfoCallback {
        /**
         * Takes the same values the submit button passes to sendReport: the ad type, the issue
         * value, an optional email and description, the record list and the chosen record's index.
         */
        void onSubmit(int selectedAdType, int selectedAdIssueType,
                      @Nullable String userEmail, @Nullable String description, @NonNull List<Yodo1MasAdRecord> adRecords, int adIndex);

        void onCancle();
    }

}
