/*
 * Holds the region fields reported for the device's IP and turns them into, and back out of, a
 * JSON object with snake_case keys that serves as a cached form. toJson and parseFromJson use the
 * same seven keys, so a detail written by one can be read back by the other. errorCoce and
 * errorMessage are not part of that form, so they come back unset.
 */
package com.drateno.mas.helper.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The region of the device's IP as the MAS service reports it.
 */
public class Yodo1MasRegionDetail {

    public enum RegionRequestResult {
        SUCCESS("success"),
        FAIL("fail");

        /**
         * The lowercase string form of each result value.
         */
        public final String name;

        RegionRequestResult(String name) {
            this.name = name;
        }
    }

    public String result;
    public String countryCode;
    public String countryName;
    public String cityCode;
    public String cityName;
    public String gdprRgion;
    public String ccpaRegion;
    public int errorCoce;
    public String errorMessage;

    /**
     * A detail read from its cached JSON form; an unreadable cache gives an empty detail.
     */
    public Yodo1MasRegionDetail parseFromJson(String jsonString) {
        // A fresh object is built and returned; the instance this method is called on is left
        // unchanged.
        Yodo1MasRegionDetail detail = new Yodo1MasRegionDetail();
        try {
            JSONObject json = new JSONObject(jsonString);
            // optString with a null fallback gives null for a missing key, and toJson leaves out
            // null fields, so a null field such as cityName comes back as null.
            detail.result = json.optString("result", null);
            detail.countryCode = json.optString("country_code", null);
            detail.countryName = json.optString("country_name", null);
            detail.cityCode = json.optString("city_code", null);
            detail.cityName = json.optString("city_name", null);
            detail.gdprRgion = json.optString("gdpr_region", null);
            detail.ccpaRegion = json.optString("ccpa_region", null);
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so unreadable input gives a detail
            // with every field null.
            return detail;
        }
        return detail;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("country_code", countryCode);
            json.put("country_name", countryName);
            json.put("city_code", cityCode);
            json.put("city_name", cityName);
            json.put("gdpr_region", gdprRgion);
            json.put("ccpa_region", ccpaRegion);
        } catch (JSONException e) {
            // If any put throws, the whole result is null rather than a partly filled object.
            return null;
        }
        return json;
    }
}
