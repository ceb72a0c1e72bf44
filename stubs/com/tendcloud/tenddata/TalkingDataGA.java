// Stand-in for TalkingData Game Analytics (4.0.x, com.tendcloud.tenddata.TalkingDataGA): init keeps the app id and
// channel; it keeps the app id, the events it is given and the page the game is on where a test can read them. Calls before init
// keep nothing. Nothing is sent anywhere.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {

    public record Event(String id, Map<String, Object> values) {
    }

    private static String appId;
    private static String channelId;
    private static String resumedActivity;
    private static final List<Event> events = new ArrayList<>();

    public static synchronized void init(Context context, String id, String channel) {
        appId = id;
        channelId = channel;
    }

    static synchronized boolean isInitialized() {
        return appId != null;
    }

    public static synchronized void onEvent(String id, Map<String, Object> values) {
        if (isInitialized()) {
            events.add(new Event(id, values == null ? null : new HashMap<>(values)));
        }
    }

    public static synchronized void onResume(Activity activity) {
        if (isInitialized()) {
            resumedActivity = activity.getClass().getName();
        }
    }

    public static synchronized void onPause(Activity activity) {
        if (isInitialized() && activity.getClass().getName().equals(resumedActivity)) {
            resumedActivity = null;
        }
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized String getResumedActivity() {
        return resumedActivity;
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
