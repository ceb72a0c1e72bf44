// Stand-in for Unity Ads (com.unity3d.ads.metadata): settings given to the SDK; commit keeps them.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> COMMITTED = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    /** A committed setting, where tests read it. */
    public static Object committed(String key) {
        synchronized (COMMITTED) {
            return COMMITTED.get(key);
        }
    }

    public void commit() {
        synchronized (COMMITTED) {
            COMMITTED.putAll(values);
        }
    }
}
