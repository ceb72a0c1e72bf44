/*
 * Keeps, for the life of the process, a list of shown full-screen ads and posts a user's report
 * about one of them as JSON. addRecord and getRecords share the list under the instance lock.
 * getRecords hands out a copy for the report dialog. sendReport builds the request body from the
 * given records and posts it through Yodo1MasNetwork; the result is only logged.
 */
package com.drateno.mas.reportad;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.network.Yodo1MasNetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a record of each full-screen ad shown in this process and sends a user's report about one of them to the MAS
 * service.
 */
public class Yodo1MasAdReportHelper {

    private static final String TAG = "[Yodo1MasAdReportHelper]";
    private static final String REPORT_URL = "https://sdk-mas.example/v1/report_ad";

    /**
     * Created lazily by getInstance and never released.
     */
    private static Yodo1MasAdReportHelper instance;

    /**
     * Only grows: records are added and never removed, so it holds every ad shown since the
     * process began.
     */
    private final List<Yodo1MasAdRecord> records = new ArrayList<>();

    public static synchronized Yodo1MasAdReportHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1MasAdReportHelper();
        }
        return instance;
    }

    public synchronized void addRecord(Yodo1Mas.AdType adType) {
        Yodo1MasAdRecord record = new Yodo1MasAdRecord();
        // Stores the type's numeric value, so the record needs no enum when it is turned into
        // JSON.
        record.mas_ad_type = adType.getValue();
        record.ad_display_timestamp = System.currentTimeMillis();
        records.add(record);
    }

    public synchronized List<Yodo1MasAdRecord> getRecords() {
        // A copy, so the caller can iterate it while addRecord keeps appending under the lock.
        return new ArrayList<>(records);
    }

    /**
     * Not synchronized: it reads only the list passed in, typically one obtained from getRecords.
     */
    public void sendReport(int adType, int issueType, String email, String desc, List<Yodo1MasAdRecord> adRecords, int adIndex) {
        JSONObject body = new JSONObject();
        try {
            body.put("bundle_id", Yodo1MasHelper.getInstance().getApplication().getPackageName());
            body.put("ad_type", adType);
            body.put("issue_type", issueType);
            // With org.json, putting a null value removes the key, so a null email or description
            // leaves that field out.
            body.put("email", email);
            body.put("description", desc);
            body.put("ad_index", adIndex);
            JSONArray list = new JSONArray();
            for (Yodo1MasAdRecord record : adRecords) {
                JSONObject item = new JSONObject();
                item.put("ad_index", record.ad_index);
                item.put("ad_type", record.mas_ad_type);
                item.put("display_timestamp", record.ad_display_timestamp);
                list.put(item);
            }
            body.put("records", list);
        } catch (JSONException e) {
            Yodo1MasLog.e(TAG, "sendReport: " + e.getMessage());
            return;
        }
        // The outcome is only logged on the main thread; the caller gets no success or failure
        // signal.
        Yodo1MasNetwork.getInstance().POST(REPORT_URL, body.toString(), new Yodo1MasNetwork.ResultCallback() {
            @Override
            public void onSuccess(String result, int code, String message) {
                Yodo1MasLog.d(TAG, "sendReport result: " + code + " " + result);
            }

            @Override
            public void onError(Exception e) {
                Yodo1MasLog.e(TAG, "sendReport error: " + e.getMessage());
            }
        });
    }
}
