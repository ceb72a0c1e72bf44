// Stand-in for TalkingData Game Analytics (4.0.x): missions (levels) begun, completed or failed. It keeps each
// mission's last state ("begun", "completed", "failed: <cause>"), where a test can read it.
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAMission {

    private static final Map<String, String> states = new HashMap<>();

    public static synchronized void onBegin(String missionId) {
        states.put(missionId, "begun");
    }

    public static synchronized void onCompleted(String missionId) {
        states.put(missionId, "completed");
    }

    public static synchronized void onFailed(String missionId, String cause) {
        states.put(missionId, "failed: " + cause);
    }

    public static synchronized String getState(String missionId) {
        return states.get(missionId);
    }
}
