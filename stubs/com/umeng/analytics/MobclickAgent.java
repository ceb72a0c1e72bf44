// Stand-in for the UMeng analytics SDK (9.x, com.umeng.analytics.MobclickAgent): once UMConfigure.init has run it keeps
// the events and the signed-in profile id it is given, where a test can read them. Nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public record Event(String id, Map<String, String> values) {
    }

    private static PageMode pageMode = PageMode.AUTO;
    private static String profileProvider;
    private static String profileId;
    private static final List<Event> events = new ArrayList<>();

    public static synchronized void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onEvent(Context context, String id) {
        onEvent(context, id, null);
    }

    public static synchronized void onEvent(Context context, String id, Map<String, String> values) {
        if (UMConfigure.isInit()) {
            events.add(new Event(id, values == null ? null : new HashMap<>(values)));
        }
    }

    public static synchronized void onProfileSignIn(String id) {
        onProfileSignIn("_adhoc", id);
    }

    public static synchronized void onProfileSignIn(String provider, String id) {
        if (UMConfigure.isInit()) {
            profileProvider = provider;
            profileId = id;
        }
    }

    public static synchronized void onProfileSignOff() {
        profileProvider = null;
        profileId = null;
    }

    /** The app is about to end: what is kept stays kept (there is nothing to send). */
    public static synchronized void onKillProcess(Context context) {
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized String getProfileId() {
        return profileId;
    }
}
