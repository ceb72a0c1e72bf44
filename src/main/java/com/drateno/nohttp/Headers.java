/*
 * Ordered multimap from header names to values, plus the status code when the headers belong to a
 * response. Names are kept with the case they were given in, so every lookup except Content-Type
 * is case-sensitive.
 */
package com.drateno.nohttp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request or response headers by name; a response's headers also carry its status code.
 */
public class Headers {

    private final Map<String, List<String>> values = new LinkedHashMap<>();
    private int responseCode;

    public void set(String name, String value) {
        List<String> list = new ArrayList<>();
        list.add(value);
        // Replaces all earlier values of that name with this single value, whereas add appends to
        // them.
        values.put(name, list);
    }

    public void add(String name, String value) {
        List<String> list = values.get(name);
        if (list == null) {
            list = new ArrayList<>();
            values.put(name, list);
        }
        list.add(value);
    }

    public Map<String, List<String>> toMap() {
        // The live map, not a copy: changes made through it change these headers.
        return values;
    }

    public String getContentType() {
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            // Matched ignoring case; when several values were added, the first one is returned.
            if ("Content-Type".equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, List<String>> entry : values.entrySet()) {
                json.put(entry.getKey(), new JSONArray(entry.getValue()));
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
