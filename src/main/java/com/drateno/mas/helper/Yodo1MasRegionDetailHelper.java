/*
 * Keeps one process-wide region record (country, city, GDPR and CCPA flags), seeded from a
 * SharedPreferences cache and then refreshed by a GET request. init must run first: it records the
 * start time and session id, loads any cached JSON into the record, then fires the request. The
 * response callback updates the shared record in place, caches it when the reply parses, notifies
 * the listener and sends an analytics event with the elapsed time. getConsentFlowUserGeography
 * reads the same record, so before the reply arrives it reflects cached or default values.
 */
package com.drateno.mas.helper;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drateno.mas.ExceptionLogger;
import com.drateno.mas.Yodo1MasLog;
import com.drateno.mas.Yodo1MasSdkConfiguration;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.drateno.mas.helper.model.Yodo1MasRegionDetail;
import com.drateno.mas.network.Yodo1MasNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1MasRegionDetailHelper {
    private static final String KEY_REGION_DETAIL_ON_SERVER = "DRATENO_REGION_DETAIL_ON_SERVER";
    private static final String TAG = "[Yodo1MasRegionDetailHelper]";
    private static Yodo1MasRegionDetailHelper instance;
    /**
     * Set at the start of init, and getDuration measures from it, so the tracked duration covers
     * the cache load plus the network round trip.
     */
    private long ipRegionStartTime;
    /**
     * Replaced only by init's cache parse; the server callbacks mutate this object's fields, so
     * any value missing from a reply keeps its cached or default content.
     */
    private Yodo1MasRegionDetail regionDetail = new Yodo1MasRegionDetail();
    private String sessionId;

    public interface RequestRegionListener {
        void onRequestRegionCompleted(String result, int errorCode, String errorMessage);
    }

    public static Yodo1MasRegionDetailHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1MasRegionDetailHelper();
        }
        return instance;
    }

    public void init(Application application, String sessionId, RequestRegionListener requestRegionListener) {
        this.ipRegionStartTime = System.currentTimeMillis();
        this.sessionId = sessionId;
        // A missing key yields null, and an empty string is skipped too, so in both cases the
        // default record stays in place.
        String regionDetailFromCache = getRegionDetailFromCache(application);
        if (!TextUtils.isEmpty(regionDetailFromCache)) {
            this.regionDetail = this.regionDetail.parseFromJson(regionDetailFromCache);
        }
        getRegionDetailFromServer(application, requestRegionListener);
    }

    private String getRegionDetailFromCache(Application application) {
        // Reads from the helper's shared preferences under a fixed key; saveRegionDetailToCache
        // writes to the same key.
        return Yodo1MasHelper.getInstance().getSharedPreferences(application).getString(KEY_REGION_DETAIL_ON_SERVER, null);
    }

    private void cacheRegionDetail(Application application, Yodo1MasRegionDetail detail) {
        if (detail != null) {
            JSONObject json = detail.toJson();
            // If toJson returns null, nothing is written and the previous cache entry stays.
            if (json != null) {
                saveRegionDetailToCache(application, json.toString());
            }
        }
    }

    private void saveRegionDetailToCache(Application application, String str) {
        SharedPreferences.Editor edit = Yodo1MasHelper.getInstance().getSharedPreferences(application).edit();
        edit.putString(KEY_REGION_DETAIL_ON_SERVER, str);
        edit.apply();
    }

    public Yodo1MasRegionDetail getRegionDetail() {
        return this.regionDetail;
    }

    public void getRegionDetailFromServer(Application application, RequestRegionListener requestRegionListener) {
        Yodo1MasNetwork.getInstance().GET("https://sdk-mas.example/v1/ip_info", new Yodo1MasNetwork.ResultCallback() {
            @Override
            public void onSuccess(String result, int code, String message) {
                Yodo1MasLog.d(TAG, "getRegionInfoFromServer result: " + result);
                // A non-200 code or an empty body marks the record FAIL with that code and
                // message; the location fields are left as they were, so cached values survive a
                // failed refresh.
                if (code != 200 || TextUtils.isEmpty(result)) {
                    regionDetail.result = Yodo1MasRegionDetail.RegionRequestResult.FAIL.name;
                    regionDetail.errorCoce = code;
                    regionDetail.errorMessage = message;
                } else {
                    regionDetail.result = Yodo1MasRegionDetail.RegionRequestResult.SUCCESS.name;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Each field is copied only when its key exists; org.json's getString
                        // turns a JSON null into the text "null", which is stored as "unknown".
                        // For example, {"country_code":null} sets countryCode to "unknown", while
                        // an absent key keeps the old value.
                        if (jsonObject.has("country_code")) {
                            String countryCode = jsonObject.getString("country_code");
                            regionDetail.countryCode = !TextUtils.equals("null", countryCode) ? countryCode : "unknown";
                        }

                        if (jsonObject.has("country_name")) {
                            String countryName = jsonObject.getString("country_name");
                            regionDetail.countryName = TextUtils.equals("null", countryName) ? "unknown" : countryName;
                        }
                        if (jsonObject.has("city_code")) {
                            String cityCode = jsonObject.getString("city_code");
                            regionDetail.cityCode = TextUtils.equals("null", cityCode) ? "unknown" : cityCode;
                        }
                        if (jsonObject.has("city_name")) {
                            String cityName = jsonObject.getString("city_name");
                            regionDetail.cityName = TextUtils.equals("null", cityName) ? "unknown" : cityName;
                        }
                        if (jsonObject.has("gdpr_region")) {
                            String gdprRegion = jsonObject.getString("gdpr_region");
                            regionDetail.gdprRgion = TextUtils.equals("null", gdprRegion) ? "unknown" : gdprRegion;
                        }
                        if (jsonObject.has("ccpa_region")) {
                            String ccpaRegion = jsonObject.getString("ccpa_region");
                            regionDetail.ccpaRegion = TextUtils.equals("null", ccpaRegion) ? "unknown" : ccpaRegion;
                        }
                        // The cache is written only after every present field has parsed.
                        cacheRegionDetail(application, regionDetail);
                    } catch (Exception e) {
                        Yodo1MasLog.d(TAG, e.getMessage());
                    }
                }
                // Runs on both branches, so the listener and the analytics event fire once for
                // each successful HTTP callback.
                handleRequestRegionCompleted(requestRegionListener);
            }

            @Override
            public void onError(Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("getRegionInfoFromServer onFailure error: "), TAG);
                // Transport failures set FAIL and the exception message but leave errorCoce
                // unchanged, so it may still hold a code from an earlier reply.
                regionDetail.result = Yodo1MasRegionDetail.RegionRequestResult.FAIL.name;
                regionDetail.errorMessage = e.getMessage();
                handleRequestRegionCompleted(requestRegionListener);
            }
        });
    }

    private void handleRequestRegionCompleted(RequestRegionListener requestRegionListener) {
        // The listener is optional; the analytics event below is tracked whether or not a listener
        // was passed.
        if (!(requestRegionListener == null || this.regionDetail == null)) {
            requestRegionListener.onRequestRegionCompleted(getRegionDetail().result, this.regionDetail.errorCoce, this.regionDetail.errorMessage);
        }
        trackIpRegionEvent();
    }

    /**
     * Returns GDPR only when gdprRgion is exactly "true"; any other value, including null or
     * "unknown", gives OTHER. UNKNOWN is returned only if the record itself is null.
     */
    public Yodo1MasSdkConfiguration.Yodo1MasConsentFlowUserGeography getConsentFlowUserGeography() {
        Yodo1MasSdkConfiguration.Yodo1MasConsentFlowUserGeography consentFlowUserGeography = Yodo1MasSdkConfiguration.Yodo1MasConsentFlowUserGeography.UNKNOWN;
        Yodo1MasRegionDetail detail = this.regionDetail;
        if (detail != null) {
            return TextUtils.equals("true", detail.gdprRgion) ? Yodo1MasSdkConfiguration.Yodo1MasConsentFlowUserGeography.GDPR : Yodo1MasSdkConfiguration.Yodo1MasConsentFlowUserGeography.OTHER;
        }
        return consentFlowUserGeography;
    }

    private void trackIpRegionEvent() {
        if (this.regionDetail != null) {
            JSONObject jsONObject = new JSONObject();
            try {
                // A JSONException midway is only logged, and trackIpRegion still sends whatever
                // fields were already put.
                jsONObject.put("result", this.regionDetail.result);
                jsONObject.put("sessionId", this.sessionId);
                jsONObject.put("duration", getDuration());
                // Success events carry the location fields as a nested regionDetail object; other
                // results carry errorCode only when it is non-zero and the message only when it is
                // non-empty.
                if (TextUtils.equals(Yodo1MasRegionDetail.RegionRequestResult.SUCCESS.name, this.regionDetail.result)) {
                    JSONObject json = new JSONObject();
                    json.put("country_code", this.regionDetail.countryCode);
                    json.put("country_name", this.regionDetail.countryName);
                    json.put("city_code", this.regionDetail.cityCode);
                    json.put("city_name", this.regionDetail.cityName);
                    json.put("gdpr_region", this.regionDetail.gdprRgion);
                    json.put("ccpa_region", this.regionDetail.ccpaRegion);
                    jsONObject.put("regionDetail", json);
                } else {
                    if (this.regionDetail.errorCoce != 0) {
                        jsONObject.put("errorCode", this.regionDetail.errorCoce);
                    }
                    if (!TextUtils.isEmpty(this.regionDetail.errorMessage)) {
                        jsONObject.put("erorMessage", this.regionDetail.errorMessage);
                    }
                }
            } catch (JSONException e) {
                Yodo1MasLog.d(TAG, "trackIpRegionEvent error: " + e.getMessage());
            }
            Yodo1MasDataAnalytics.trackIpRegion(jsONObject);
        }
    }

    /**
     * Milliseconds since init; for example, init at 10000 and completion at 10450 gives 450.
     */
    private long getDuration() {
        return System.currentTimeMillis() - this.ipRegionStartTime;
    }
}
